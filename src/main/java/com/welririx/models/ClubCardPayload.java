/*
 * Gson model for one club card holding its number and its balance points, the points read from the
 * key balancePoints and kept as a String.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class ClubCardPayload {

    @SerializedName("clubcardnumber")
    private String clubCardNumber;

    @SerializedName("balancePoints")
    private String clubCardPoints;

    public String getClubCardNumber() {
        return clubCardNumber;
    }

    public String getClubCardPoints() {
        return clubCardPoints;
    }
}
