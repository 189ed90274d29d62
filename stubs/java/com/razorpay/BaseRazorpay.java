// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public class BaseRazorpay {
    public interface PaymentMethodsCallback {
        void onPaymentMethodsReceived(String result);
        void onError(String error);
    }

    public interface ValidationListener extends com.razorpay.ValidationListener {}
}
