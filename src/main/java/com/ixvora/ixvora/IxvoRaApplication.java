/*
 * Application subclass whose onCreate calls register, which sets up the referrer component and
 * hooks activity lifecycle callbacks.
 */
package com.ixvora.ixvora;

import android.app.Application;
import android.util.Log;

public class IxvoRaApplication extends Application {
    private static Application sCallbacksApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("IR-A", "onCreate()!!!");
        register(this);
    }

    /**
     * Public and static, so another Application can call it instead. A failure during
     * initialisation is logged and does not stop the callback registration below.
     */
    public static void register(Application application) {
        try {
            ReferrerInitializer initializer = ReferrerInitializer.getInstance(application.getApplicationContext());
            if (!initializer.isInitialized()) {
                initializer.initialize();
            }
        } catch (Exception e) {
            Log.e("IR-A", "Error1 = " + e);
        }
        // The static field makes a repeat call with the same application skip adding a second
        // callback object.
        if (sCallbacksApplication != application) {
            sCallbacksApplication = application;
            application.registerActivityLifecycleCallbacks(new IRActivityLifecycleCallbacks());
        }
    }
}
