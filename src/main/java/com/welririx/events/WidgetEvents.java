/*
 * Posts CleverTap "Banner Click" custom events for offer and brand banners. Both methods build the
 * same five-entry map and send it through UtilityMethods.postCleverTapCustomEvent.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

/* This Clas Contains Widget Event Methods Related To Clevertap*/
public class WidgetEvents {
    /*========================== CLEVERTAP EVENTS ==========================*/
    public static void CTOfferBannerClick(Context context, String offerId, String source, String storeId) {
        // User Source to be sent
        HashMap<String, Object> hashMap = new HashMap<>();
        // The offer ID is stored under both "banner name" and "Special Deal". storeId comes from
        // the caller, not from preferences.
        hashMap.put("Event Name", "Banner Click");
        hashMap.put("banner name", offerId);
        hashMap.put("Special Deal", offerId);
        hashMap.put("Source", source);
        hashMap.put("Store ID", storeId);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    /**
     * Builds the same keys as the offer banner event, with brandId in both banner fields, so only
     * the values tell a brand click from an offer click.
     */
    public static void CTBrandBannerClick(Context context, String brandId, String source, String storeId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Banner Click");
        hashMap.put("banner name", brandId);
        hashMap.put("Special Deal", brandId);
        hashMap.put("Source", source);
        hashMap.put("Store ID", storeId);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

}
