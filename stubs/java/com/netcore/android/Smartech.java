// Stand-in for Netcore Smartech SDK (smartech-sdk, not served): engagement tracking calls are no-ops.
package com.netcore.android;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Smartech {

    private static final Smartech INSTANCE = new Smartech();

    public static Smartech getInstance(WeakReference<Context> context) {
        return INSTANCE;
    }

    public void trackAppInstall() {
    }

    public void trackAppUpdate() {
    }

    public void login(String identity) {
    }

    public void setUserIdentity(String identity) {
    }

    public void updateUserProfile(HashMap<String, Object> profile) {
    }

    public void logoutAndClearUserIdentity(boolean clearIdentity) {
    }
}
