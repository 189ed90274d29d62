package com.welririx.juspay.model;

import java.util.ArrayList;

/**
 * Payment page banners (v2/juspay/banners).
 */
public class PaymentBannerResponse {
    private int flag;
    private ArrayList<PaymentBanner> banners;

    public int getFlag() {
        return flag;
    }

    public ArrayList<PaymentBanner> getBanners() {
        return banners;
    }

}
