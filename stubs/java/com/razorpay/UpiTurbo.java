// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// A payment gateway: every UPI Turbo call answers with an error (no linked account), unless a test
// sets linkedAccounts (then they are listed and can be delinked) and balance.
package com.razorpay;

import android.app.Activity;
import com.razorpay.upi.AccountBalance;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Empty;
import com.razorpay.upi.Error;
import com.razorpay.upi.UpiAccount;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class UpiTurbo {
    /** Accounts linked to the customer's number; null (Turbo not available) unless a test sets them. */
    public static List<UpiAccount> linkedAccounts;
    /** Balance of a linked account in paise; null answers an error. Set only by tests. */
    public static Long balance;

    public UpiTurbo(Activity activity) {}

    private static Error notAvailable() {
        return new Error("TURBO_NOT_AVAILABLE", "UPI Turbo is not available");
    }

    public void getLinkedUpiAccounts(String customerMobile, UpiTurboResultListener listener) {
        if (linkedAccounts == null) listener.onError(notAvailable());
        else listener.onSuccess(new ArrayList<>(linkedAccounts));
    }

    public void linkNewUpiAccount(String customerMobile, UpiTurboLinkAccountListener listener) {
        UpiTurboLinkAction action = UpiTurboLinkAction.STATUS;
        action.setData(null);
        action.setError(notAvailable());
        listener.onResponse(action);
    }

    public void changeUpiPin(Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    @SuppressWarnings("unchecked")
    public void getBalance(Object upiAccount, Callback<?> callback) {
        if (balance == null || linkedAccounts == null || !linkedAccounts.contains(upiAccount)) callback.onFailure(notAvailable());
        else try {
            ((Callback<Object>) callback).onSuccess(AccountBalance.toObject(new JSONObject().put("id", "bal").put("balance", balance).put("currency", "INR")));
        } catch (org.json.JSONException e) {
            callback.onFailure(notAvailable());
        }
    }

    public void resetUpiPin(Object card, Object upiAccount, Callback<?> callback) { callback.onFailure(notAvailable()); }

    @SuppressWarnings("unchecked")
    public void delink(Object upiAccount, Callback<?> callback) {
        if (linkedAccounts != null && linkedAccounts.remove(upiAccount)) ((Callback<Object>) callback).onSuccess(new Empty());
        else callback.onFailure(notAvailable());
    }

    public void onPermissionsRequestResult() {}

    public void destroy() {}
}
