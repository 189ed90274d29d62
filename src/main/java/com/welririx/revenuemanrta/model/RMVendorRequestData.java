/*
 * Request body for a vendor campaign, adding vendor and ad unit IDs with fixed defaults and
 * reporting "vendor" as the type.
 */
package com.welririx.revenuemanrta.model;

import com.google.gson.annotations.SerializedName;

public class RMVendorRequestData extends RMRequestData {

    @SerializedName("data-mp-vendor-id")
    public String venderId = "33";

    @SerializedName("data-mp-adunit-id")
    public String adUnitId = "83";

    @Override
    public String getCampaignType() {
        return "vendor";
    }

}
