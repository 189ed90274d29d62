// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import android.content.Context;
import android.util.Base64;
import java.util.Locale;

public class BaseUtils {
    public static String getGenericPaymentErrorResponse(String description) {
        return getGenericPaymentErrorResponse("BAD_REQUEST_ERROR", description, null);
    }

    public static String getGenericPaymentErrorResponse(String code, String description, String field) {
        try {
            return new org.json.JSONObject().put("error", new org.json.JSONObject()
                    .put("code", code).put("description", description).put("field", field)).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }

    /** The merchant key the checkout was last made with (new Razorpay(activity, key)). */
    static String keyId;

    public static String getKeyId(Context context) { return keyId; }
    public static String getCellularNetworkType(Context context) { return "unknown"; }
    public static String getDataNetworkType(Context context) { return "unknown"; }
    public static String getLocale() { return Locale.getDefault().toString(); }

    public static String constructBasicAuth(String key) {
        return Base64.encodeToString((key + ":").getBytes(), Base64.NO_WRAP);
    }
}
