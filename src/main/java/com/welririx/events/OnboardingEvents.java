/*
 * Reports each step of the login and signup flow as a HashMap of labelled values passed to
 * UtilityMethods.postCleverTapCustomEvent. The steps are popup shown, signup or login started, OTP
 * screen, and OTP, signup or login success. Unlike OmniChannelEvents, nothing is read from
 * preferences. The "Store ID" key and any mode or source come only from the caller, so each call
 * reports exactly what it is given, nulls included.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class OnboardingEvents {


    public static void CTOpen(Context context,String storeId,String source){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Login Popup Open");
        hashMap.put("Store ID",storeId);
        hashMap.put("Source",source);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    /**
     * Carries Mode and Source, while CTSignUpSuccess carries Mode only, so the source is recorded
     * just at the start of signup.
     */
    public static void CTSignUpStarted(Context context,String storeId,String mode,String source){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Signup Started");
        hashMap.put("Store ID",storeId);
        hashMap.put("Mode",mode);
        hashMap.put("Source",source);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    /**
     * OTP events carry no Source; CTOTPSuccess below drops Mode as well, leaving only the store id
     * beside the event name.
     */
    public static void CTOTPOpen(Context context,String storeId,String mode){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","OTP Open");
        hashMap.put("Store ID",storeId);
        hashMap.put("Mode",mode);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    public static void CTOTPSuccess(Context context,String storeId){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","OTP Success");
        hashMap.put("Store ID",storeId);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);
    }

    public static void CTSignUpSuccess(Context context,String storeId,String mode){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Signup Success");
        hashMap.put("Store ID",storeId);
        hashMap.put("Mode",mode);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    /**
     * Login start and success carry the same three keys, so passing the same mode and source to
     * both yields payloads that differ only in the event name.
     */
    public static void CTLoginStarted(Context context,String storeId,String mode,String source){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Login Started");
        hashMap.put("Store ID",storeId);
        hashMap.put("Mode",mode);
        hashMap.put("Source",source);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }

    public static void CTLoginSuccess(Context context,String storeId,String mode,String source){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("Event Name","Login Success");
        hashMap.put("Store ID",storeId);
        hashMap.put("Mode",mode);
        hashMap.put("Source",source);
        UtilityMethods.postCleverTapCustomEvent(context,hashMap);

    }
}
