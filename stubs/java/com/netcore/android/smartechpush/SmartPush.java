// Stand-in for Netcore Smartech push (smartech-push, not served): push registration is a no-op.
package com.netcore.android.smartechpush;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SmartPush {

    private static final SmartPush INSTANCE = new SmartPush();

    public static SmartPush getInstance(WeakReference<Context> context) {
        return INSTANCE;
    }

    public void setDevicePushToken(String token) {
    }
}
