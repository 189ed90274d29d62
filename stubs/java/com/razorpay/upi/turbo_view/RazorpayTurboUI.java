// Stand-in for the Razorpay Turbo UI SDK (com.razorpay:turbo-ui; not served).
// A payment gateway: every call answers with an error.
package com.razorpay.upi.turbo_view;

import android.app.Activity;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Empty;
import com.razorpay.upi.Error;
import com.razorpay.upi.PayRequest;
import com.razorpay.upi.TPVBankAccount;
import com.razorpay.upi.TPVEnabledAccounts;
import com.razorpay.upi.TPVProtocol;
import com.razorpay.upi.Transaction;
import com.razorpay.upi.UpiAccount;
import java.util.HashMap;
import java.util.List;

public class RazorpayTurboUI {
    private static final RazorpayTurboUI INSTANCE = new RazorpayTurboUI();

    public static RazorpayTurboUI getInstance() { return INSTANCE; }

    public static TPVProtocol getTPVInstance() { return new Tpv(); }

    static Error notAvailable() { return new Error("TURBO_UI_NOT_AVAILABLE", "UPI Turbo UI is not available"); }

    public void init(Activity activity, String keyId, String customerMobile, String localOrderId, String orderId,
                     String customerId, Callback<Empty> callback) {
        callback.onFailure(notAvailable());
    }

    public void setAccentColor(String color) {}

    public void getUpiAccounts(Callback<List<UpiAccount>> callback) { callback.onFailure(notAvailable()); }

    public void manageUpiAccounts(Activity activity) {}

    public void linkNewUpiAccount(Activity activity, String amountInDisplayFormat, Callback<HashMap<String, Object>> callback) {
        callback.onFailure(notAvailable());
    }

    public void pay(Activity activity, PayRequest payRequest, Callback<Transaction> callback) {
        callback.onFailure(notAvailable());
    }

    static class Tpv implements TPVProtocol {
        public TPVProtocol setCustomerId(String customerId) { return this; }
        public TPVProtocol getPreference(Callback<Empty> callback) { callback.onFailure(notAvailable()); return this; }
        public void getLinkedUpiAccounts(boolean isFilter, Callback<TPVEnabledAccounts> callback) { callback.onFailure(notAvailable()); }
        public void linkNewUpiAccount(Callback<HashMap<String, Object>> callback) { callback.onFailure(notAvailable()); }
        public TPVProtocol setTPVAccount(TPVBankAccount tpvBankAccount) { return this; }
        public TPVProtocol setOrderID(String orderId) { return this; }
        public TPVProtocol setAmountToDisplay(String amountToDisplay) { return this; }
        public TPVProtocol setActivity(Activity activity) { return this; }
        public TPVProtocol setMobileNumber(String mobile) { return this; }
    }
}
