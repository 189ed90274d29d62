// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.HashMap;
import org.json.JSONObject;

public interface RzpPlugin {
    RzpPluginCompatibilityResponse isCompatible(String sdkType, int versionCode, String versionName);
    void isRegistered(Context context);
    void isRegistered(Context context, RzpPluginRegisterCallback registerCallback);
    boolean doesHandlePayload(String merchantApiKey, JSONObject payload, Activity activity);
    void processPayment(String merchantApiKey, JSONObject payload, Activity activity, RzpInternalCallback callback);
    void processPayment(String merchantApiKey, HashMap<String, Object> payload, Activity activity, RzpInternalCallback callback);
    void onActivityResult(String merchantApiKey, int requestCode, int resultCode, Intent data);
}
