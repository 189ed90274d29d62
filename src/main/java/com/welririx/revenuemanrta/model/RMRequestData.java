/*
 * Shared JSON body for campaign requests, which Gson writes field by field; each subclass supplies
 * its campaign type and may add its own keys.
 */
package com.welririx.revenuemanrta.model;

import com.google.gson.annotations.SerializedName;
import com.welririx.preference.WelriRixPreference;

public abstract class RMRequestData {

    /**
     * Private and unannotated, but Gson still writes it, under the key api_key.
     */
    private String api_key = "YOUR_API_KEY";

    /**
     * The advertising ID is read once, when the object is constructed.
     */
    public String mid = WelriRixPreference.getAdvertisingId();

    @SerializedName("class")
    public String requestType = "rm_campaign_display";

    @SerializedName("data-mp-no-products")
    public String noProducts = "1";

    @SerializedName("data-mp-res")
    public String dataResponse = "json";

    // Initialised from the subclass override while the object is being constructed
    @SerializedName("data-mp-campaign-type")
    private String campaignType = getCampaignType();

    @SerializedName("data-mp-size")
    public String size = "300x250";

    public String getMid() {
        return mid;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getNoProducts() {
        return noProducts;
    }

    public String getSize() {
        return size;
    }

    public String getApiKey() {
        return api_key;
    }

    /**
     * Called from a field initializer before subclass fields are set, so overrides must return a
     * constant and not read their own fields.
     */
    public abstract String getCampaignType();

}
