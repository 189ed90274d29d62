/*
 * Carries one points line item that Gson reads, and the same shape serves the credited, lapsed and
 * consumed lists. transactionType has no SerializedName, so it stays 0 until setTransactionType is
 * called, unless the JSON has a key with that exact name.
 */
package com.welririx.models.cctransactionlist;

import com.google.gson.annotations.SerializedName;

public class CCPointsData {
    /**
     * Gson fills this from shopping_dates, or from Points_apply_date or Points_lapsation_date when
     * one of those keys appears instead.
     */
    @SerializedName(alternate = {"Points_apply_date","Points_lapsation_date"},value ="shopping_dates")
    private String shoppingDate;
    @SerializedName("invoices")
    private String invoiceID;
    @SerializedName("shopping_amount")
    private String shoppingAmount;
    /**
     * Takes burnt, earned or lapsed points from whichever of the three keys is present.
     */
    @SerializedName(alternate = {"Points_earned_for_the_month","points_lapsed_for_the_month",},value = "points_burnt_for_invoice")
    private String pointsValue;
    @SerializedName("store")
    private String store;

    private int transactionType;

    public String getStore() {
        return store;
    }

    public String getShoppingDate() {
        return shoppingDate;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public String getShoppingAmount() {
        return shoppingAmount;
    }

    public String getPointsValue() {
        return pointsValue;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
}
