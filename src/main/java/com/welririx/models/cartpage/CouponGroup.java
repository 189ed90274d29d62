/*
 * Gson target for a coupon group: a title plus lists of rule IDs, category IDs and brands, all
 * kept as strings.
 */
package com.welririx.models.cartpage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponGroup {
    @SerializedName("title")
    public String title;

    @SerializedName("rule_ids")
    public List<String> ruleIds;

    @SerializedName("category_ids")
    public List<String> categoryIds;

    @SerializedName("brands")
    public List<String> brands;
}
