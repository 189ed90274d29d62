/*
 * Describes a banner unit with its display settings, a list of BannerModel items under the JSON
 * key items, and string constants naming pages and banner types. getPosition and getGrid_span turn
 * unusable values into 1.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class CTBanner {

    public String unitId;
    public String position;
    public String title;
    public String title_bg;
    public String footer_bg;
    public String action;
    public int height;
    public int auto_scroll;
    public String bg;
    public String banner_name;
    private int grid_span;

    /**
     * Starts as an empty list rather than null when the object is built by its constructor.
     */
    @SerializedName("items")
    public ArrayList<BannerModel> bannerModels = new ArrayList<>();


    /**
     * Parses position with UtilityMethods.parseInt, passing 5 as the second argument, then turns
     * any result of 0 or below into 1; a parsed 3 returns 3, and a parsed -2 returns 1.
     */
    public int getPosition() {

        int pos = UtilityMethods.parseInt(position, 5);
        if (pos <= 0) {
            return 1;
        }else {
            return pos;
        }
    }

    /**
     * An unset span of 0 returns 1; any other value, negatives included, is returned as stored.
     */
    public int getGrid_span() {
        if (grid_span == 0) {
            return 1;
        }

        return grid_span;
    }

    public void setGrid_span(int grid_span) {
        this.grid_span = grid_span;
    }

    /**
     * Each constant's value equals its name, so a comparison against an incoming string is an
     * exact match.
     */
    public interface PAGE {
        String HOME = "HOME";
        String CATEGORY = "CATEGORY";
        String SUB_CATEGORY = "SUB_CATEGORY";
        String SEARCH = "SEARCH";
        String CART = "CART";
        String ORDER_SUCCESS = "ORDER_SUCCESS";
    }

    public interface BANNER_TYPE {
        String LARGE_BANNER = "LARGE_BANNER";
        String MEDIUM_BANNER = "MEDIUM_BANNER";
        String NARROW_BANNER = "NARROW_BANNER";

        String TALL_BANNER = "TALL_BANNER";

        String MEDIUM_BANNER_2 = "MEDIUM_BANNER_2";
        String NARROW_BANNER_2 = "NARROW_BANNER_2";
        String TALL_BANNER_2 = "TALL_BANNER_2";

        String GRID_BANNER = "GRID_BANNER";
        String GRID_BANNER_2 = "GRID_BANNER_2";

        String TOP_BANNER = "TOP_BANNER";

        String BOTTOM_BANNER = "BOTTOM_BANNER";

    }


}
