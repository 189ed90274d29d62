package com.welririx.juspay.model;

/**
 * Banner shown on the payment page.
 */
public class PaymentBanner {
    private String image;

    public String getImage() {
        return image;
    }

}
