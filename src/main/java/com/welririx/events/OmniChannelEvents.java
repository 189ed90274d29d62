/*
 * Builds one analytics event for each user action around stores, vouchers, scanning and the club
 * card. Each method fills a fresh HashMap keyed by display-style labels and passes it, with the
 * caller's Context, to UtilityMethods.postCleverTapCustomEvent. Every method sets "Event Name" to
 * a fixed label. All methods except storeSelected also stamp "Store Page Id" from
 * WelriRixPreference at call time. No state is kept between calls, so the methods can run in any
 * order, and source or reason strings go into the map as given, null included, since HashMap
 * accepts null values.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class OmniChannelEvents {


    /**
     * Carries no Source key, unlike the open events that take a source, so the payload is only the
     * event label and the saved store page id.
     */
    public static void storeOfferOpen(Context context) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","SLP offer");
        // Store Page Id is read from WelriRixPreference at the moment of the call, so it reflects
        // whichever store is saved then.
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    public static void storeSelectionOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Store Selection Open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    /**
     * Takes the store id from the caller rather than from WelriRixPreference, so the event reports
     * the store just picked whatever is currently saved; storeSelected(ctx, "42") sends Store Page
     * Id "42" even if the preference still holds another id.
     */
    public static void storeSelected(Context context,String storeId) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Store Selected");
        hashMap.put("Store Page Id",storeId);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }


    /**
     * Reports the preference's store page id as it stands when the skip happens.
     */
    public static void storeSelectionSkipped(Context context) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Store selection skipped");
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }


    /**
     * Same payload shape as the other open-with-source events: event label, caller's Source and
     * saved store page id.
     */
    public  static void winVoucherOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Win Voucher open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    public static void voucherVaultOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Voucher Vault open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    public static void storeLocatorOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Store locator open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    public static void scanOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Scan open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    public static void clubCardOpen(Context context) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Clubcard Open");
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }


    /**
     * scanType is lower-cased before sending, so "QR" and "qr" report the same Code Type; a null
     * scanType throws NullPointerException here before anything is posted, and toLowerCase()
     * follows the device's default locale.
     */
    public static void scanSuccess(Context context,String scanType,String scanValue) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Scan Success");
        hashMap.put("Code Type",scanType.toLowerCase());
        // The scanned value is sent unchanged, with no trimming or length limit applied here.
        hashMap.put("Code Value",scanValue);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    /**
     * Only the caller's reason string describes the failure; no scan type or value is attached.
     */
    public static void scanFailure(Context context,String failureReason) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Scan Failure");
        hashMap.put("Reason",failureReason);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    public static void onVoucherOpen(Context context,String source) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Voucher open");
        hashMap.put("Source",source);
        hashMap.put("Store Page Id",WelriRixPreference.getStorePageId());
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }


}
