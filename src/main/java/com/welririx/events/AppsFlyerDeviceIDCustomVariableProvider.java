/*
 * Tag Manager custom variable provider that reads the static MyApplication.appsFlyerDeviceID on
 * each call. It logs and returns the ID when it is set and returns null otherwise; the incoming
 * map is ignored.
 */
package com.welririx.events;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.welririx.MyApplication;
import com.welririx.utils.MyLog;

import java.util.Map;

public class AppsFlyerDeviceIDCustomVariableProvider implements CustomVariableProvider {
    @Override
    public String getValue(Map<String, Object> map) {
        String appsFlyerDeviceID = MyApplication.appsFlyerDeviceID;
        if (appsFlyerDeviceID != null) {
            MyLog.d("AppsFlyer", "Device ID: " + appsFlyerDeviceID);
            return appsFlyerDeviceID;
        }
        return null;
    }
}
