/*
 * Holds one club card entry that Gson reads from JSON: the card number and balance as text, plus a
 * nested payload with the purchase history. It is Parcelable, so an entry can travel in an Intent
 * or Bundle, and its three fields are written and read in one fixed order.
 */
package com.welririx.clubcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubCardData implements Parcelable{

    @SerializedName("clubcardnumber")
    @Expose
    private String clubcardnumber;
    @SerializedName("balance")
    @Expose
    private String balance;

    @SerializedName("payload")
    @Expose
    private PayloadDatum payloadData = null;

    public String getClubcardnumber() {
        return clubcardnumber;
    }

    public void setClubcardnumber(String clubcardnumber) {
        this.clubcardnumber = clubcardnumber;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * shifts every later value. The payload is read with PayloadDatum's class loader and comes
     * back null if null was written.
     */
    protected ClubCardData(Parcel in) {
        clubcardnumber = in.readString();
        balance = in.readString();
        payloadData = in.readParcelable(PayloadDatum.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clubcardnumber);
        dest.writeString(balance);
        dest.writeParcelable(payloadData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClubCardData> CREATOR = new Creator<ClubCardData>() {
        @Override
        public ClubCardData createFromParcel(Parcel in) {
            return new ClubCardData(in);
        }

        @Override
        public ClubCardData[] newArray(int size) {
            return new ClubCardData[size];
        }
    };

    public PayloadDatum getPayloadData() {
        return payloadData;
    }

    public void setPayloadData(PayloadDatum payloadData) {
        this.payloadData = payloadData;
    }
}
