package com.welririx.juspay.model;

import java.util.List;

/**
 * Payment modes offered for the cart, with their methods and offers.
 */
public class JuspayPaymentOfferResponse {
    private int flag;
    private String Result;
    private List<JuspayModeOffer> data;

    public int getFlag() {
        return flag;
    }

    public String getResult() {
        return Result;
    }

    public List<JuspayModeOffer> getData() {
        return data;
    }

}
