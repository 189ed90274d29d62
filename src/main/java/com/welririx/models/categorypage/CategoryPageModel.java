/*
 * Holds the Gson-parsed response for a category page: result and flag, deal types, category
 * details, brand data, a sign-in banner, five product-list sections, a popular-products block, the
 * top banners, and an image base URL. It is a plain read-only holder with no Parcelable support.
 * Gson matches each field by its annotation, so the getters placed above the fields are fine.
 */
package com.welririx.models.categorypage;

import com.google.gson.annotations.SerializedName;
import com.welririx.bean.homeresponse.CategoryBean;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.bean.homeresponse.SignInBannerModel;
import com.welririx.models.BannerModel;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.ProductListResponseModel;

import java.util.List;

public class CategoryPageModel {
    @SerializedName("Result")
    private String result;

    @SerializedName("deal_type")
    private List<DealType> dealTypeList;

    public String getResult() {
        return result;
    }

    public List<DealType> getDealTypeList() {
        return dealTypeList;
    }

    /**
     * Returns the list filled from the getSubCategoryBannerTop key.
     */
    public List<BannerModel> getBannerModelList() {
        return categoryBannerModelList;
    }

    public PopularProductListModel getPopularProductListModel() {
        return popularProductListModel;
    }

    public CategoryBean getCategoryBean() {
        return categoryBean;
    }

    /**
     * These getters map to the keys topSaversBestSolr, topSaversBogoSolr, topSellersSolr,
     * topSaversBuyMoreSolr and topSaversSaveMaxSolr. The getter names differ from the keys.
     */
    public ProductListResponseModel getProductListBestPriceEver() {
        return productListBestPriceEver;
    }

    public ProductListResponseModel getProductListBOGO() {
        return productListBOGO;
    }

    public ProductListResponseModel getProductListTopSeller() {
        return productListTopSeller;
    }

    public ProductListResponseModel getProductListBuyMore() {
        return productListBuyMore;
    }

    public ProductListResponseModel getProductListSaveMax() {
        return productListSaveMax;
    }

    /**
     * signInBanner has a getter near the end of the class, together with brand and urlImg.
     */
    @SerializedName("signInBanner")
    private SignInBannerModel signInBannerModel;

    public int getFlag() {
        return flag;
    }

    @SerializedName("flag")
    private int flag;

    /**
     * The capitalized JSON key Category fills categoryBean.
     */
    @SerializedName("Category")
    private CategoryBean categoryBean;

    @SerializedName("brand")
    private BrandResponseModel brandResponseModel;

    @SerializedName("topSaversBestSolr")
    private ProductListResponseModel productListBestPriceEver;

    @SerializedName("topSaversBogoSolr")
    private ProductListResponseModel productListBOGO;

    @SerializedName("topSellersSolr")
    private ProductListResponseModel productListTopSeller;

    @SerializedName("topSaversBuyMoreSolr")
    private ProductListResponseModel productListBuyMore;

    @SerializedName("topSaversSaveMaxSolr")
    private ProductListResponseModel productListSaveMax;

    /**
     * popularProductList is a wrapper object, not a list; its ProductList entries sit one level
     * deeper.
     */
    @SerializedName("popularProductList")
    private PopularProductListModel popularProductListModel;

    @SerializedName("getSubCategoryBannerTop")
    private List<BannerModel> categoryBannerModelList;

    @SerializedName("urlImg")
    private String imageBaseURL;

    public SignInBannerModel getSignInBannerModel() {
        return signInBannerModel;
    }

    public BrandResponseModel getBrandResponseModel() {
        return brandResponseModel;
    }

    public String getImageBaseURL() {
        return imageBaseURL;
    }
}
