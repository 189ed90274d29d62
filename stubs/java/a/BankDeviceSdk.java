package a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import core.ResultCallback;

/**
 * Stands in for the bank's device SDK (not served): the library on the phone that reads the SIMs, sends the
 * device-binding SMS and holds the UPI PIN, which the UPI SDK's wrapper reaches through NetworkWrapper.sdk. It answers
 * from what this device has, on the main thread as the library does: init reports back; a permission check succeeds
 * when the listed permissions are granted; reading the SIMs fails when the device has no SIM; every other request
 * fails, as the bank's library that would carry it out is not on this device.
 */
public class BankDeviceSdk implements NetworkSdk {
    private final Context context;

    public BankDeviceSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void init(Activity activity, ResultCallback.ActivityResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onResult);
    }

    @Override
    public void send(JSONObject payload, ResultCallback callback) {
        String action = payload.optString("action");
        com.razorpay.upi.Error error;
        if (("GET_PERMISSION".equals(action) || "CHECK_PERMISSION".equals(action))) {
            error = granted(payload.optJSONObject("content")) ? null
                    : new com.razorpay.upi.Error("PERMISSION_DENIED", "Phone and SMS permissions are not granted");
        } else if ("GET_SIM_DETAILS".equals(action) && !hasSim()) {
            error = new com.razorpay.upi.Error("NO_SIM_FOUND", "No SIM card found on this device");
        } else {
            error = new com.razorpay.upi.Error("BANK_SDK_UNAVAILABLE", "The bank's UPI library is not available on this device");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) callback.onSuccess(payload);
            else callback.onFailure(error);
        });
    }

    private boolean granted(JSONObject content) {
        JSONArray permissions = content == null ? null : content.optJSONArray("permission");
        for (int i = 0; permissions != null && i < permissions.length(); i++)
            if (context.checkSelfPermission(permissions.optString(i)) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    private boolean hasSim() {
        try {
            List<?> active = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
            return active != null && !active.isEmpty();
        } catch (SecurityException e) { // the phone permission is not granted: no SIM can be read
            return false;
        }
    }
}
