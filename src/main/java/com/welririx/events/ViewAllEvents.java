package com.welririx.events;

import android.content.Context;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

/* This class contains Viewall Events Related to CleverTap*/
public class ViewAllEvents {
    /*========================== CLEVER TAP EVENTS ==========================*/
    public static void CTViewAllOpen(Context context, String pageTitle, String screenName, String pageType) {
        // Store ID is read from WelriRixPreference, not from an argument. The whole map is posted
        // as one CleverTap custom event.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Special Page");
        hashMap.put("Name", pageTitle);
        hashMap.put("Page Type", pageType);
        hashMap.put("Source", screenName);
        hashMap.put("Store ID", WelriRixPreference.getStoreId());
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }
}
