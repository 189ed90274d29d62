/*
 * Sends two profile-screen analytics events, each built as a fresh map and posted through
 * postCleverTapCustomEvent, with no shared state.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class ProfileEvents {


    public static void CTProfileOpen(Context context, String storeId){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Profile Open");
        param.put("Store ID", storeId);
        UtilityMethods.postCleverTapCustomEvent(context,param);
    }

    /**
     * Posts a "Reordered" event with the order ID, value and store ID; the method argument is sent
     * under the "Source" key.
     */
    public static void CTShopFromOrder(Context context, String orderId, String orderValue, String storeId, String method){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Reordered");
        param.put("Order ID", orderId);
        param.put("Value", orderValue);
        param.put("Source", method);
        param.put("Store ID", storeId);

        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
}
