/*
 * Gson model of the home screen response, where each JSON section (banners, streaming data,
 * categories, deal types, special deals, testimonials, wallet balance and more) maps to one field
 * through @SerializedName. Most sections are read through getters, but testimonial and toast_msg
 * are public fields read directly. getHomeDynamic is the only method with logic.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.BannerModel;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.FreshCategory;
import com.welririx.models.StreamingData;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeResponseBean {

    /**
     * This public field has no getter. The nested TestimonialModelResponse carries its own list
     * under a second "testimonial" key.
     */
    @SerializedName("testimonial")
    public TestimonialModelResponse testimonial;

    @SerializedName("banner")
    private List<BannerModel> bannerHomeList;

    @SerializedName("streaming_data")
    private StreamingData streaming_data;

    @SerializedName("reinforce")
    private String reinforce;

    @SerializedName("fresh_category")
    private FreshCategory freshCategory;

    public List<BannerModel> getBannerHomeList() {
        return bannerHomeList;
    }

    /**
     * Returns the "reinforce" value, even though the getter's name differs from both the field and
     * the key.
     */
    public String getTataReinforce() {
        return reinforce;
    }

    public void setBannerHomeList(List<BannerModel> bannerHomeList) {
        this.bannerHomeList = bannerHomeList;
    }

    @SerializedName("smartBasketImage")
    private SmartBasketImage smartBasketImage;
    /**
     * The capitalized "Category" key holds the root of a three-level tree: CategoryBean, then
     * CategoryRootList, then CategoryModel, with each level under a "children" key.
     */
    @SerializedName("Category")
    private CategoryBean categoryBean;

    @SerializedName("urlImg")
    private String categoryLevelOneBaseImageURL;
    @SerializedName("signInBanner")
    private SignInBannerModel signInBannerModel;

    /**
     * "brandStore" and "homeIntent" are both parsed as BrandResponseModel, so the two sections
     * must share that shape.
     */
    @SerializedName("brandStore")
    private BrandResponseModel brandResponseModel;

    @SerializedName("homeIntent")
    private BrandResponseModel intentResponseModel;
    @SerializedName("referEarnText")
    private ReferAndEarnTextModel referAndEarnTextModel;

    /**
     * The wallet balance is kept as a string and has only a getter, so any arithmetic on the
     * amount must parse it first.
     */
    @SerializedName("walletBalance")
    private String walletBalance;

    /**
     * "deal_type" and "new_deal_type" are separate lists of DealType, each with its own getter,
     * and either is null when its key is absent.
     */
    @SerializedName("deal_type")
    private ArrayList<DealType> dealTypes;

    @SerializedName("new_deal_type")
    private ArrayList<DealType> newDealType;


    @SerializedName("home_dynamic")
    private ArrayList<String> homeDynamic;

    /**
     * This getter sits above its field and returns the parsed "specialdeal" list, which is null if
     * the key is absent.
     */
    public ArrayList<SpecialDealBean> getSpecialdeal() {
        return specialdeal;
    }

    @SerializedName("specialdeal")
    private ArrayList<SpecialDealBean> specialdeal;

    public ArrayList<DealType> getDealTypes() {
        return dealTypes;
    }


    public ArrayList<DealType> getNewDealTypes() {
        return newDealType;
    }



    /**
     * When StringUtils.isEmpty reports the list empty, a new empty ArrayList is returned instead
     * of the field. That list is not stored back, so items added to it are not kept.
     */
    public List<String> getHomeDynamic() {
        if(StringUtils.isEmpty(homeDynamic)) return new ArrayList<>();
        return homeDynamic;
    }

    @SerializedName("toast_msg")
    public String toast_msg;

    public SmartBasketImage getSmartBasketImage() {
        return smartBasketImage;
    }

    public void setSmartBasketImage(SmartBasketImage smartBasketImage) {
        this.smartBasketImage = smartBasketImage;
    }

    public CategoryBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }


    public String getCategoryLevelOneBaseImageURL() {
        return categoryLevelOneBaseImageURL;
    }

    public void setCategoryLevelOneBaseImageURL(String categoryLevelOneBaseImageURL) {
        this.categoryLevelOneBaseImageURL = categoryLevelOneBaseImageURL;
    }

    public SignInBannerModel getSignInBannerModel() {
        return signInBannerModel;
    }

    public void setSignInBannerModel(SignInBannerModel signInBannerModel) {
        this.signInBannerModel = signInBannerModel;
    }

    public BrandResponseModel getBrandResponseModel() {
        return brandResponseModel;
    }

    public void setBrandResponseModel(BrandResponseModel brandResponseModel) {
        this.brandResponseModel = brandResponseModel;
    }

    public BrandResponseModel getIntentResponseModel() {
        return intentResponseModel;
    }

    public void setIntentResponseModel(BrandResponseModel intentResponseModel) {
        this.intentResponseModel = intentResponseModel;
    }

    public ReferAndEarnTextModel getReferAndEarnTextModel() {
        return referAndEarnTextModel;
    }

    public void setReferAndEarnTextModel(ReferAndEarnTextModel referAndEarnTextModel) {
        this.referAndEarnTextModel = referAndEarnTextModel;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public FreshCategory getFreshCategory() {
        return freshCategory;
    }

    public void setFreshCategory(FreshCategory freshCategory) {
        this.freshCategory = freshCategory;
    }

    public StreamingData getStreaming_data() {
        return streaming_data;
    }

    public void setStreaming_data(StreamingData streaming_data) {
        this.streaming_data = streaming_data;
    }
}
