/*
 * Builds card-flow analytics events. Each static method fills a new HashMap whose "Event Name"
 * entry fixes the event and whose other keys carry the caller's arguments, then passes it to
 * UtilityMethods.postCleverTapCustomEvent. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class CardEvents {

    public static void CardRegisterScreen(Context context, String source) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Card Register Screen");
        // User type is read from WelriRixPreference at call time, so it is whatever group is
        // stored when this event fires.
        eventMap.put("User type", WelriRixPreference.getGroupName());
        eventMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CardAttempt(Context context, String type, String status, String amount) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Card Attempt");
        eventMap.put("Card type", type);
        // The status argument is sent under the "Coupon Code" key. CardSuccessfullyAdded and
        // CardFailed use the same mapping, so keep all three aligned.
        eventMap.put("Coupon Code", status);
        eventMap.put("Amount", amount);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CardSuccessfullyAdded(Context context, String type, String status, String amount) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Card Successfully Added");
        eventMap.put("Card type", type);
        eventMap.put("Coupon Code", status);
        eventMap.put("Amount", amount);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CardFailed(Context context, String type, String status, String amount, String reason) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Card Failed");
        eventMap.put("Card type", type);
        eventMap.put("Coupon Code", status);
        eventMap.put("Amount", amount);
        eventMap.put("Message", reason);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

}
