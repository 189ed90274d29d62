/*
 * Sends order-history analytics. Each method fills a new HashMap with an "Event Name" and the
 * order fields handed in. It adds "Customer Id" from WelriRixPreference only while isUserLogin()
 * reports a logged-in user, then posts the map through UtilityMethods.postCleverTapCustomEvent.
 * Login state and user id are read at the moment of each call, so an event fired after logout
 * carries no Customer Id. Four of the five methods share the event name "My Order" and differ only
 * in the other keys they add.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class OrderEvents {


    /**
     * Sends only the event label and, when logged in, the customer id; no order fields are
     * involved at list level.
     */
    public static void CTOrderList(Context context) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","My Order");
        if(WelriRixPreference.isUserLogin()){
            hashMap.put("Customer Id", WelriRixPreference.getUserId());
        }
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    public static void CTOrderDetail(Context context, String orderId ,String orderStatus ,String serviceType ,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","My Order");
        hashMap.put("Order ID",orderId);
        hashMap.put("Order Status",orderStatus);
        hashMap.put("Source",source);
        hashMap.put("Service Type",serviceType);

        // The guard keeps the Customer Id key absent for a guest instead of putting whatever
        // getUserId returns then.
        if(WelriRixPreference.isUserLogin()){
            hashMap.put("Customer Id", WelriRixPreference.getUserId());
        }
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    /**
     * The only method here with its own event name, "Call Executive"; its other keys match
     * CTOrderDetail.
     */
    public static void CTCallExecutive(Context context, String orderId, String orderStatus,String serviceType ,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Call Executive");
        hashMap.put("Order ID",orderId);
        hashMap.put("Order Status",orderStatus);
        hashMap.put("Source",source);
        hashMap.put("Service Type",serviceType);

        if(WelriRixPreference.isUserLogin()){
            hashMap.put("Customer Id", WelriRixPreference.getUserId());
        }
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    /**
     * Differs from CTOrderDetail only by having no Source key, since both use the "My Order"
     * label.
     */
    public static void CTCancelOrderTap(Context context, String orderId, String orderStatus,String serviceType) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","My Order");
        hashMap.put("Order ID",orderId);
        hashMap.put("Order Status",orderStatus);
        hashMap.put("Service Type",serviceType);

        if(WelriRixPreference.isUserLogin()){
            hashMap.put("Customer Id", WelriRixPreference.getUserId());
        }
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    /**
     * The order amount stays the String passed in, so no number formatting or rounding happens
     * here; cancelKey and cancelReason are sent as two separate keys.
     */
    public static void CTCancelOrderConfirm(Context context, String orderId, String orderStatus ,String orderAmt ,String paymentMode ,String cancelKey,String cancelReason ,String serviceType ) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","My Order");
        hashMap.put("Order ID",orderId);
        hashMap.put("Order Status",orderStatus);
        hashMap.put("Order Amount",orderAmt);
        hashMap.put("Payment Mode",paymentMode);
        hashMap.put("Service Type",serviceType);
        hashMap.put("Cancel Key",cancelKey);
        hashMap.put("Cancel Reason",cancelReason);

        if(WelriRixPreference.isUserLogin()){
            hashMap.put("Customer Id", WelriRixPreference.getUserId());
        }
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }
}
