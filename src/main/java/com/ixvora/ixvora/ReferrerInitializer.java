package com.ixvora.ixvora;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvora.ixvora.utils.IRConfig;

/**
 * One per process. initialize reads the app's referral settings (app id and campaign id from
 * resources) and counts the app open; it runs once, whatever the number of register calls.
 */
public class ReferrerInitializer {
    static final String PREFS = "ixvora_referral";
    private static ReferrerInitializer instance;

    private final Context context;
    private boolean initialized;
    private String appId;

    private ReferrerInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReferrerInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new ReferrerInitializer(context);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        IRConfig config = new IRConfig(context);
        int appIdRes = config.getStringResId("ir_appId");
        appId = appIdRes != 0 ? context.getString(appIdRes) : "";
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("app_opens", prefs.getInt("app_opens", 0) + 1).apply();
        initialized = true;
        Log.i("IR-RI", "initialized, app id '" + appId + "'");
    }

    public String getAppId() {
        return appId;
    }
}
