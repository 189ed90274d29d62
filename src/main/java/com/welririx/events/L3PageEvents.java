/*
 * Builds custom-event maps for the filter flow on a category listing: opening the filter, applying
 * it and resetting it. Each method fills a fresh HashMap keyed by display names and passes it to
 * UtilityMethods.postCleverTapCustomEvent. The three methods share no state and can be called in
 * any order.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class L3PageEvents {

    /**
     * Each level of the category path, L1 to L3, is sent as an ID paired with a name, and values
     * are put into the map as given.
     */
    public static void sendFilterOpenEvent(Context context, String catId1, String catName1,
                                         String catId2, String catName2,
                                         String catId3, String catName3){
        HashMap<String, Object> locationOpen = new HashMap<>();
        locationOpen.put("Event Name", "Filter Open");
        // Page Type is always mapped from the fixed name "SubCategoryActivity", not from the
        // context's class, so every caller reports the same page.
        locationOpen.put("Page Type", UtilityMethods.mapPackageNameToLocation("SubCategoryActivity"));
        locationOpen.put("Category L1 ID", catId1 );
        locationOpen.put("Category L1", catName1);
        locationOpen.put("Category L2 ID", catId2);
        locationOpen.put("Category L2", catName2);
        locationOpen.put("Category L3 ID", catId3);
        locationOpen.put("Category L3", catName3);

        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

    /**
     * Carries the same category keys as the open event but no Page Type. The four filter
     * selections arrive as already serialised JSON strings.
     */
    public static void sendFilterAppliedEvent(Context context,
                                              String catId1, String catName1,
                                              String catId2, String catName2,
                                              String catId3, String catName3,
                                              String brandJsonString, String discountJsonString, String priceJsonString, String sortJsonString){
        HashMap<String, Object> locationOpen = new HashMap<>();
        locationOpen.put("Event Name", "Filter Applied");
        locationOpen.put("Category L1 ID", catId1);
        locationOpen.put("Category L1", catName1);
        locationOpen.put("Category L2 ID", catId2);
        locationOpen.put("Category L2", catName2);
        locationOpen.put("Category L3 ID", catId3);
        locationOpen.put("Category L3", catName3);
        // An empty selection is sent as "NA" rather than left out, so every applied event carries
        // all four filter keys; for example, an empty priceJsonString gives Price "NA".
        locationOpen.put("Brand", StringUtils.isNotEmpty(brandJsonString) ? brandJsonString : "NA");
        locationOpen.put("Price", StringUtils.isNotEmpty(priceJsonString) ? priceJsonString : "NA");
        locationOpen.put("Sort Type", StringUtils.isNotEmpty(sortJsonString) ? sortJsonString : "NA");
        locationOpen.put("Discount", StringUtils.isNotEmpty(discountJsonString) ? discountJsonString : "NA");

        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);

    }

    /**
     * Only the four filter keys are sent, with the same "NA" fallback; no category path is
     * attached to a reset.
     */
    public static void sendFilterResetEvent(Context context, String brandJsonString, String discountJsonString, String priceJsonString, String sortJsonString){
        HashMap<String, Object> locationOpen = new HashMap<>();
        locationOpen.put("Event Name", "Filter Reset");
        locationOpen.put("Brand", StringUtils.isNotEmpty(brandJsonString) ? brandJsonString : "NA");
        locationOpen.put("Price", StringUtils.isNotEmpty(priceJsonString) ? priceJsonString : "NA");
        locationOpen.put("Sort Type", StringUtils.isNotEmpty(sortJsonString) ? sortJsonString : "NA");
        locationOpen.put("Discount", StringUtils.isNotEmpty(discountJsonString) ? discountJsonString : "NA");

        // The map is built and posted within one call, so each reset produces exactly one event.
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

}
