package com.welririx.juspay.model;

/**
 * Razorpay order of a checkout: its status ("paid" once charged).
 */
public class RazorpayOrderData {
    public String status;
}
