package com.welririx;

import android.app.Application;
import android.content.Context;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.FacebookSdk;
import com.welririx.utils.InviteReferralHelper;

/**
 * The application: holds the context that preferences, requests and events read before any screen runs,
 * and the AppsFlyer device id that the home screen saves for the tag manager.
 */
public class MyApplication extends Application {
    public static Context context;
    public static String appsFlyerDeviceID;

    @Override
    public void onCreate() {
        // CleverTap follows the current activity from here (the home screen asks for push permission through it)
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        context = getApplicationContext();
        // Started here because the host merges no library manifest, so the SDK's own start provider never runs.
        FacebookSdk.sdkInitialize(this);
        InviteReferralHelper.register(this);
    }
}
