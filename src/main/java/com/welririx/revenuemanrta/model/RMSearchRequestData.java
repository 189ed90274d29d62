/*
 * Request body for a search campaign, adding the search value and reporting "search" as the
 * campaign type.
 */
package com.welririx.revenuemanrta.model;

import com.google.gson.annotations.SerializedName;

public class RMSearchRequestData extends RMRequestData {

    @SerializedName("data-mp-search-value")
    public String searchValue = "hand wash";

    @Override
    public String getCampaignType() {
        return "search";
    }
}
