/*
 * Holds the home screen's native banner slots and floating-button settings, parsed from a string
 * key-value map. fillFromHashMap turns each known key's value into a CTBanner with Gson and copies
 * the three fab values as plain strings. serUnitId then stamps one unit ID onto every banner that
 * was filled, so it should run after filling. getFabSize maps the size letter to a width number.
 */
package com.welririx.events;

import com.google.gson.Gson;
import com.welririx.models.CTBanner;
import com.welririx.utils.StringUtils;

import java.util.HashMap;

public class CTHomeNativeBanner {
    /**
     * Each banner field is named after the map key it is read from, and it stays null when that
     * key never appears.
     */
    public CTBanner large_banner;
    public CTBanner own_banner;
    public CTBanner featured_category;
    public CTBanner top_banner;
    public CTBanner bottom_banner;
    public CTBanner tall_banner;
    public CTBanner grid_banner;
    public CTBanner medium_banner;
    public CTBanner narrow_banner;

    public CTBanner narrow_banner_2;
    public CTBanner grid_banner_2;
    public CTBanner medium_banner_2;
    public CTBanner tall_banner_2;
    /**
     * Raw strings taken straight from the map, with no parsing.
     */
    public String fab_image;
    public String fab_link;
    public String fab_size;

    /**
     * Only keys present in the map are touched, so a later call with fewer keys keeps the earlier
     * values. A key mapped to null sets its banner to null, since Gson returns null for null
     * input. Malformed JSON makes Gson throw, which leaves the later keys unread while the fields
     * already set keep their new values.
     */
    public void fillFromHashMap(HashMap<String, String> kvPair) {
        if (kvPair.containsKey("large_banner"))
            large_banner = new Gson().fromJson(kvPair.get("large_banner"), CTBanner.class);
        if (kvPair.containsKey("own_banner"))
            own_banner = new Gson().fromJson(kvPair.get("own_banner"), CTBanner.class);
        if (kvPair.containsKey("featured_category"))
            featured_category = new Gson().fromJson(kvPair.get("featured_category"), CTBanner.class);
        if (kvPair.containsKey("top_banner"))
            top_banner = new Gson().fromJson(kvPair.get("top_banner"), CTBanner.class);
        if (kvPair.containsKey("bottom_banner"))
            bottom_banner = new Gson().fromJson(kvPair.get("bottom_banner"), CTBanner.class);
        if (kvPair.containsKey("grid_banner"))
            grid_banner = new Gson().fromJson(kvPair.get("grid_banner"), CTBanner.class);
        if (kvPair.containsKey("medium_banner"))
            medium_banner = new Gson().fromJson(kvPair.get("medium_banner"), CTBanner.class);
        if (kvPair.containsKey("narrow_banner"))
            narrow_banner = new Gson().fromJson(kvPair.get("narrow_banner"), CTBanner.class);
        if (kvPair.containsKey("tall_banner"))
            tall_banner = new Gson().fromJson(kvPair.get("tall_banner"), CTBanner.class);

        if (kvPair.containsKey("grid_banner_2"))
            grid_banner_2 = new Gson().fromJson(kvPair.get("grid_banner_2"), CTBanner.class);
        if (kvPair.containsKey("medium_banner_2"))
            medium_banner_2 = new Gson().fromJson(kvPair.get("medium_banner_2"), CTBanner.class);
        if (kvPair.containsKey("narrow_banner_2"))
            narrow_banner_2 = new Gson().fromJson(kvPair.get("narrow_banner_2"), CTBanner.class);
        if (kvPair.containsKey("tall_banner_2"))
            tall_banner_2 = new Gson().fromJson(kvPair.get("tall_banner_2"), CTBanner.class);
        if (kvPair.containsKey("fab_image"))
            fab_image = kvPair.get("fab_image");
        if (kvPair.containsKey("fab_link"))
            fab_link = kvPair.get("fab_link");
        if (kvPair.containsKey("fab_size"))
            fab_size = kvPair.get("fab_size");
    }

    /**
     * Skips null slots, so only banners filled earlier receive the unit ID. All thirteen banner
     * fields are covered, including own_banner.
     */
    public void serUnitId(String unitId) {
        if (large_banner != null)
            large_banner.unitId = unitId;
        if (featured_category != null)
            featured_category.unitId = unitId;
        if (top_banner != null)
            top_banner.unitId = unitId;
        if (bottom_banner != null)
            bottom_banner.unitId = unitId;
        if (grid_banner != null)
            grid_banner.unitId = unitId;
        if (medium_banner != null)
            medium_banner.unitId = unitId;
        if (narrow_banner != null)
            narrow_banner.unitId = unitId;
        if (tall_banner != null)
            tall_banner.unitId = unitId;

        if (grid_banner_2 != null)
            grid_banner_2.unitId = unitId;
        if (medium_banner_2 != null)
            medium_banner_2.unitId = unitId;
        if (narrow_banner_2 != null)
            narrow_banner_2.unitId = unitId;
        if (tall_banner_2 != null)
            tall_banner_2.unitId = unitId;
        if (own_banner != null)
            own_banner.unitId = unitId;
    }

    /**
     * Starts at 60. When a size is set, "s" gives 60, "m" gives 80 and "l" gives 120, ignoring
     * case, so "M" yields 80. Any other value, such as "xl", leaves 60.
     */
    public int getFabSize() {
        int w = 60;
        if (StringUtils.isNotEmpty(fab_size)) {
            if (fab_size.equalsIgnoreCase("s"))
                w = 60;
            else if (fab_size.equalsIgnoreCase("m"))
                w = 80;
            else if (fab_size.equalsIgnoreCase("l"))
                w = 120;
        }
        return w;
    }

}
