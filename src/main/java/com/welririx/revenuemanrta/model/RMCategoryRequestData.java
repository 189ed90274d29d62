/*
 * Request body for a category campaign, adding the category name and reporting "category" as the
 * campaign type.
 */
package com.welririx.revenuemanrta.model;

import com.google.gson.annotations.SerializedName;

public class RMCategoryRequestData extends RMRequestData {

    @SerializedName("data-mp-category-name")
    public String categoryName = "Branded Food";

    @Override
    public String getCampaignType() {
        return "category";
    }
}
