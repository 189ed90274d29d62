// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public interface RzpInternalCallback {
    void onPaymentSuccess(String response);
    void onPaymentError(int code, String response);
}
