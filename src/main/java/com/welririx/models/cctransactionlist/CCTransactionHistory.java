/*
 * Describes one loyalty card's history in the transaction list: its card number, whether it was
 * adjusted and why, and the ClubCardPayloadData entries that Gson reads from the payloadData
 * array.
 */
package com.welririx.models.cctransactionlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCTransactionHistory {

    @SerializedName("loyaltyCardNo")
    private String cardNumber;
    @SerializedName("adjustmentFlag")
    private boolean isAdjusted;
    @SerializedName("reasonForAdjustment")
    private String reasonForAdjustment;
    @SerializedName("payloadData")
    private List<ClubCardPayloadData> clubCardPayload;

    public String getCardNumber() {
        return cardNumber;
    }

    public boolean isAdjusted() {
        return isAdjusted;
    }

    public String getReasonForAdjustment() {
        return reasonForAdjustment;
    }

    public List<ClubCardPayloadData> getClubCardPayload() {
        return clubCardPayload;
    }
}
