/*
 * Tag Manager custom variable provider that logs a debug line and returns the same literal string
 * on every call, ignoring the map it receives.
 */
package com.welririx.events;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.welririx.utils.MyLog;

import java.util.Map;

public class AppsFlyerDevIDCustomVariableProvider implements CustomVariableProvider {
    @Override
    public String getValue(Map<String, Object> map) {
        MyLog.d("AppsFlyer", "Logged AppsFlyer Dev Key");
        return "YOUR_APPSFLYER_DEV_KEY";
    }
}
