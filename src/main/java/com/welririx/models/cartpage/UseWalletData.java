package com.welririx.models.cartpage;

/**
 * One dated wallet amount (bonus, cashback or refund) with its expiry.
 */
public class UseWalletData {
    private String amount;
    private String end_date;

    public String getAmount() {
        return amount;
    }

    public String getEnd_date() {
        return end_date;
    }

}
