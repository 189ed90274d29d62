/*
 * Sends custom events for tapping the notification bell and for reading a notification, each as a
 * fresh HashMap passed to postCleverTapCustomEvent with no shared state.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class NotificationEvents {

    public static void notificationTap(Context context, String source) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Notification Bell Tap");
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);

    }

    /**
     * Name is the notification name supplied by the caller, sent alongside Source.
     */
    public static void notificationRead(Context context, String name, String source) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Notification Read");
        hashMap.put("Source", source);
        hashMap.put("Name", name);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }
}
