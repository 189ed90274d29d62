// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import android.app.Activity;

public interface RzpTurboExternalPlugin {
    void initTurboSdk(Activity activity, String customerMobile);
    void getLinkedUpiAccountsCheckout(Activity activity, String customerMobile, String color, Object listener, String orderId);
    void preloadUpiAccountsCheckout(Activity activity, String customerMobile);
    void linkNewUpiAccountCheckout(Activity activity, String customerMobile, String color, String amountInDisplayFormat, Object listener, String orderId, boolean triggeredByMerchant);
    void manageUpiAccounts(Activity activity, String customerMobile, String color, Object listener);
    void manageUpiAccountsCustom(Activity activity, String customerMobile, Object listener);
    void getLinkedUpiAccounts(Activity activity, String customerMobile, Object listener);
    void linkNewUpiAccount(Activity activity, String customerMobile, Object listener, String color);
    void linkNewTPVUpiAccount(Activity activity, String customerMobile, String orderId, Object tpvBankAccount, String customerId, Object listener);
    void getLinkedTPVUpiAccounts(Activity activity, String customerMobile, String orderId, Object listener);
    void delink(Object upiAccount, Object callback);
    void changeUpiPin(Object upiAccount, Object callback);
    void getBalance(Object upiAccount, Object callback);
    void resetUpiPin(Object card, Object upiAccount, Object callback);
    void onPermissionsRequestResult();
    void destroy();
}
