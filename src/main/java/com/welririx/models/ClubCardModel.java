/*
 * Gson model for a club-card lookup result holding a mobile number, an int from the key flag, a
 * token and a list of card payloads, exposed through getters only.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClubCardModel {

    @SerializedName("mobile")
    private String mobileNumber;

    /**
     * Stored as a raw int, and the callers of getRegisteredFlag decide what each value means.
     */
    @SerializedName("flag")
    private int registeredFlag;

    @SerializedName("token")
    private String clubCardToken;

    @SerializedName("payload")
    private ArrayList<ClubCardPayload> clubCardPayload;

    public int getRegisteredFlag() {
        return registeredFlag;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getClubCardToken() {
        return clubCardToken;
    }

    public ArrayList<ClubCardPayload> getClubCardPayload() {
        return clubCardPayload;
    }
}
