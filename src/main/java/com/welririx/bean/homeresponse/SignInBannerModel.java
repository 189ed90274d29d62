/*
 * Text for a sign-in banner read by Gson, where the keys "header", "body" and "buttonText" are
 * stored under longer field names and exposed through getters and setters.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;

public class SignInBannerModel {
    @SerializedName("header")
    private String bannerHeader;

    @SerializedName("body")
    private String bannerBody;

    /**
     * The key here is camelCase "buttonText", while SmartBasketImage reads the lower-case
     * "buttontext".
     */
    @SerializedName("buttonText")
    private String bannerButtonText;

    public String getBannerHeader() {
        return bannerHeader;
    }

    public void setBannerHeader(String bannerHeader) {
        this.bannerHeader = bannerHeader;
    }

    public String getBannerBody() {
        return bannerBody;
    }

    public void setBannerBody(String bannerBody) {
        this.bannerBody = bannerBody;
    }

    public String getBannerButtonText() {
        return bannerButtonText;
    }

    public void setBannerButtonText(String bannerButtonText) {
        this.bannerButtonText = bannerButtonText;
    }
}
