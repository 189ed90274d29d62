/*
 * Holds the top, bottom and zero banners for a subcategory, parsed from the JSON values of a
 * key-value map. serUnitId then copies one unit ID onto each banner that was filled, so it should
 * run after filling.
 */
package com.welririx.events;

import com.google.gson.Gson;
import com.welririx.models.CTBanner;

import java.util.HashMap;

public class CTSubCategoryNativeBanner {
    public CTBanner top_banner;
    public CTBanner bottom_banner;
    public CTBanner zero_banner;

    /**
     * Each of the three keys is optional, and a missing key keeps that field's current value. A
     * key mapped to null sets its banner to null.
     */
    public void fillFromHashMap(HashMap<String, String> kvPair) {
        if (kvPair.containsKey("top_banner"))
            top_banner = new Gson().fromJson(kvPair.get("top_banner"), CTBanner.class);
        if (kvPair.containsKey("zero_banner"))
            zero_banner = new Gson().fromJson(kvPair.get("zero_banner"), CTBanner.class);
        if (kvPair.containsKey("bottom_banner"))
            bottom_banner = new Gson().fromJson(kvPair.get("bottom_banner"), CTBanner.class);
    }

    public void serUnitId(String unitId) {
        if (zero_banner != null)
            zero_banner.unitId = unitId;
        if (top_banner != null)
            top_banner.unitId = unitId;
        if (bottom_banner != null)
            bottom_banner.unitId = unitId;
    }
}
