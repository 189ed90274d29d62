// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public class PaymentData {
    private final String paymentId;

    public PaymentData(String paymentId) { this.paymentId = paymentId; }

    public String getPaymentId() { return paymentId; }
}
