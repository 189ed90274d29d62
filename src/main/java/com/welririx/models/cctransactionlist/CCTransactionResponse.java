/*
 * The top-level transaction-list response that Gson builds: a result string, an integer flag, the
 * card numbers with their balance points, and the CCTransactionHistory entries. It has only
 * getters, and any field absent from the JSON stays null or 0.
 */
package com.welririx.models.cctransactionlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCTransactionResponse {
    @SerializedName("Result")
    private String result;
    @SerializedName("flag")
    private int flag;
    @SerializedName("clubcardnumber")
    private List<ClubCardNumberDetail> cardNumber;
    @SerializedName("history")
    private List<CCTransactionHistory> cardHistory;

    public String getResult() {
        return result;
    }

    public int getFlag() {
        return flag;
    }

    public List<ClubCardNumberDetail> getCardNumberDetails() {
        return cardNumber;
    }

    public List<CCTransactionHistory> getCardHistory() {
        return cardHistory;
    }
}
