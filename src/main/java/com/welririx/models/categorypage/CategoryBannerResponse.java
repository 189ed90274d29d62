/*
 * Holds the Gson-parsed response for a category banner screen: result and flag, deal types, brand
 * data, the top banner list, and an image base URL string. It is read-only here, with only
 * getters.
 */
package com.welririx.models.categorypage;

import com.google.gson.annotations.SerializedName;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.models.BannerModel;
import com.welririx.models.BrandResponseModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryBannerResponse {

    @SerializedName("Result")
    private String result;

    @SerializedName("deal_type")
    private List<DealType> dealTypeList;

    @SerializedName("flag")
    private int flag;

    @SerializedName("brand")
    private BrandResponseModel brandResponseModel;

    /**
     * The JSON key getSubCategoryBannerTop fills this list, which is exposed as
     * getBannerModelList.
     */
    @SerializedName("getSubCategoryBannerTop")
    private ArrayList<BannerModel> categoryBannerModelList;

    /**
     * The urlImg value is returned by getImageBaseURL.
     */
    @SerializedName("urlImg")
    private String imageBaseURL;


    public String getResult() {
        return result;
    }

    public List<DealType> getDealTypeList() {
        return dealTypeList;
    }

    public ArrayList<BannerModel> getBannerModelList() {
        return categoryBannerModelList;
    }

    public int getFlag() {
        return flag;
    }

    public BrandResponseModel getBrandResponseModel() {
        return brandResponseModel;
    }

    public String getImageBaseURL() {
        return imageBaseURL;
    }
}
