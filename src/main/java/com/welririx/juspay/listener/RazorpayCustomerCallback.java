package com.welririx.juspay.listener;

import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;

/**
 * Result of fetching the Razorpay customer of the user.
 */
public interface RazorpayCustomerCallback {
    void onSuccess(RazorpayCustomer razorpayCustomer);

    void onFailure();
}
