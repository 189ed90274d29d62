package com.welririx.bean.checkout;

/**
 * Razorpay entry of the payment-method block.
 */
public class Razorpay {
}
