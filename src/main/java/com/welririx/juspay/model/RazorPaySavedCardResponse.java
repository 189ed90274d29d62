package com.welririx.juspay.model;

import java.util.List;

/**
 * Saved Razorpay cards of the customer (v1/payment/getcustomersavedcards).
 */
public class RazorPaySavedCardResponse {
    private int flag;
    private List<RazorPaySavedCardData> data;

    public int getFlag() {
        return flag;
    }

    public List<RazorPaySavedCardData> getSavedCardData() {
        return data;
    }
}
