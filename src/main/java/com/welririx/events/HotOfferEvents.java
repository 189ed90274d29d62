/*
 * Sends the offer-page analytics event: one static call puts the "Offer Page" name, the offer id
 * and the store id into a new map and posts it through UtilityMethods.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class HotOfferEvents {

    public static void CTOpen(Context context, String id, String storeId) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_HOT_OFFER);
        event.put(CleverTapConstants.OFFER_ID, id);
        event.put(CleverTapConstants.STORE_ID, storeId);

        UtilityMethods.postCleverTapCustomEvent(context, event);
    }
}
