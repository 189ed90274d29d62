/*
 * Holds one purchase-history entry that Gson reads from JSON: the loyalty card, the store, the
 * invoice number, date and amount, the points earned, lapsed and burnt on it, and whether it was
 * adjusted and why. The class has only getters, so its values come solely from deserialisation.
 */
package com.welririx.models.cctransactiondetail;

import com.google.gson.annotations.SerializedName;

public class CCTransactionDetailModel {
    @SerializedName("loyaltyCardNo")
    private String loyaltyCardNumber;
    @SerializedName("adjustmentFlag")
    private boolean adjustmentFlag;
    @SerializedName("store")
    private String store;
    @SerializedName("reasonForAdjustment")
    private String reasonForAdjustment;
    @SerializedName("invoiceDate")
    private String invoiceDate;
    /**
     * This JSON key is all lower case, unlike the camel-case keys around it. Gson matches the key
     * exactly, so a payload that sends invoiceNumber leaves this field null.
     */
    @SerializedName("invoicenumber")
    private String invoiceNumber;
    @SerializedName("invoiceAmount")
    private String invoiceAmount;
    @SerializedName("pointsEarned")
    private String pointsEarned;
    @SerializedName("pointsLapsed")
    private String pointsLapsed;
    @SerializedName("pointsBurnt")
    private String pointsBurnt;


    public boolean isAdjustmentFlag() {
        return adjustmentFlag;
    }

    public String getStore() {
        return store;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getPointsEarned() {
        return pointsEarned;
    }

    public String getPointsLapsed() {
        return pointsLapsed;
    }

    public String getPointsBurnt() {
        return pointsBurnt;
    }

    public String getReasonForAdjustment() {
        return reasonForAdjustment;
    }
}
