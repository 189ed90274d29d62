// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);
    void onPaymentError(int code, String response);
}
