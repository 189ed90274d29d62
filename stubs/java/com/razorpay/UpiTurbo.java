// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// The host's part of UPI Turbo: it creates the bundled Turbo plug-in (com.razorpay.RazorpayTurbo), registers it,
// and hands each call on to it with the activity it was made for. The plug-in answers through its own host
// stand-ins (the NPCI library, the gateway's server).
package com.razorpay;

import android.app.Activity;
import com.razorpay.upi.Callback;

public class UpiTurbo {
    private final Activity activity;
    private RzpTurboExternalPlugin plugin;

    public UpiTurbo(Activity activity) {
        this.activity = activity;
        RazorpayTurbo turbo = new RazorpayTurbo();
        turbo.isRegistered(activity, registered -> {
            if (registered) plugin = turbo;
        });
    }

    public void getLinkedUpiAccounts(String customerMobile, UpiTurboResultListener listener) {
        plugin.getLinkedUpiAccounts(activity, customerMobile, listener);
    }

    public void linkNewUpiAccount(String customerMobile, UpiTurboLinkAccountListener listener) {
        plugin.linkNewUpiAccount(activity, customerMobile, listener, null);
    }

    public void changeUpiPin(Object upiAccount, Callback<?> callback) { plugin.changeUpiPin(upiAccount, callback); }

    public void getBalance(Object upiAccount, Callback<?> callback) { plugin.getBalance(upiAccount, callback); }

    public void resetUpiPin(Object card, Object upiAccount, Callback<?> callback) { plugin.resetUpiPin(card, upiAccount, callback); }

    public void delink(Object upiAccount, Callback<?> callback) { plugin.delink(upiAccount, callback); }

    public void onPermissionsRequestResult() { plugin.onPermissionsRequestResult(); }

    public void destroy() { plugin.destroy(); }
}
