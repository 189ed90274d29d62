// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import org.json.JSONObject;

public interface GenericPluginCallback {
    void onSuccess(Object data);
    void onError(JSONObject error);
}
