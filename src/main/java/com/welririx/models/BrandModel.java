/*
 * Gson model for a brand tile with a name, link and image URL, plus two fields the app sets
 * itself: the tile's position and whether its impression was reported.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class BrandModel {

    @SerializedName(value = "name")
    private String brandName;
    @SerializedName(value = "linkurl")
    private String brandLinkURL;
    @SerializedName(value = "imageurl")
    private String brandImageURL;

    /**
     * No JSON key maps to this or the next field, so bannerPosition stays 0 and hasSendImpression
     * stays false until their setters are called.
     */
    private int bannerPosition;
    private boolean hasSendImpression;

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLinkURL() {
        return brandLinkURL;
    }

    public String getBrandImageURL() {
        return brandImageURL;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public boolean hasSendImpression() {
        return hasSendImpression;
    }

    public void setHasSendImpression(boolean hasSendImpression) {
        this.hasSendImpression = hasSendImpression;
    }
}
