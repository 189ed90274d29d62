/*
 * Pairs a club card number with its balance points, both kept as the strings that Gson reads from
 * clubcard and balancepoints.
 */
package com.welririx.models.cctransactionlist;

import com.google.gson.annotations.SerializedName;

public class ClubCardNumberDetail {

    @SerializedName("clubcard")
    private String clubCardNumber;
    @SerializedName("balancepoints")
    private String clubCardBalancePoints;

    public String getClubCardNumber() {
        return clubCardNumber;
    }

    public String getClubCardBalancePoints() {
        return clubCardBalancePoints;
    }
}
