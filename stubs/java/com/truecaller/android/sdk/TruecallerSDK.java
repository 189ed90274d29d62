// Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk), which is not served: Truecaller is never
// installed here, so the SDK reports itself unusable and a profile request fails.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TruecallerSDK {
    /** Error type the real SDK uses when Truecaller is not installed or not usable. */
    public static final int ERROR_TYPE_NOT_USABLE = 15;
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            throw new RuntimeException("TruecallerSDK not initialised");
        }
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        scope.callback.onFailureProfileShared(new TrueError(ERROR_TYPE_NOT_USABLE));
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
