// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// A payment gateway: every UPI Turbo call answers with an error (no linked account).
package com.razorpay;

import android.app.Activity;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Error;

public class UpiTurbo {
    public UpiTurbo(Activity activity) {}

    private static Error notAvailable() {
        return new Error("TURBO_NOT_AVAILABLE", "UPI Turbo is not available");
    }

    public void getLinkedUpiAccounts(String customerMobile, UpiTurboResultListener listener) {
        listener.onError(notAvailable());
    }

    public void linkNewUpiAccount(String customerMobile, UpiTurboLinkAccountListener listener) {
        UpiTurboLinkAction action = UpiTurboLinkAction.STATUS;
        action.setData(null);
        action.setError(notAvailable());
        listener.onResponse(action);
    }

    public void changeUpiPin(Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    public void getBalance(Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    public void resetUpiPin(Object card, Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    public void delink(Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    public void onPermissionsRequestResult() {}

    public void destroy() {}
}
