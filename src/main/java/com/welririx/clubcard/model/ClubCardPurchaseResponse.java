/*
 * Models the reply to a club card purchase request: a result string, a list of ClubCardData
 * entries and an integer flag, all filled by Gson. Parcelling writes the result, the list and the
 * flag in that order and rebuilds the list through ClubCardData.CREATOR, so the whole reply,
 * nested payloads included, can pass between components.
 */
package com.welririx.clubcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClubCardPurchaseResponse implements Parcelable {

    @SerializedName("Result")
    @Expose
    private String result;

    @SerializedName("clubcardData")
    @Expose
    private List<ClubCardData> clubCardData = new ArrayList<>();

    @SerializedName("flag")
    @Expose
    private int flag;

    /**
     * Must read in the order writeToParcel writes. A null list written by writeTypedList reads
     * back as null, and getClubCardData turns that into an empty list.
     */
    protected ClubCardPurchaseResponse(Parcel in) {
        result = in.readString();
        clubCardData = in.createTypedArrayList(ClubCardData.CREATOR);
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeTypedList(clubCardData);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClubCardPurchaseResponse> CREATOR = new Creator<ClubCardPurchaseResponse>() {
        @Override
        public ClubCardPurchaseResponse createFromParcel(Parcel in) {
            return new ClubCardPurchaseResponse(in);
        }

        @Override
        public ClubCardPurchaseResponse[] newArray(int size) {
            return new ClubCardPurchaseResponse[size];
        }
    };

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Never returns null. A null list, whether from setClubCardData(null), parsing or
     * unparcelling, is replaced by a new empty list that is stored, so callers can add to it.
     */
    public List<ClubCardData> getClubCardData() {
        if (clubCardData == null)
            clubCardData = new ArrayList<>();
        return clubCardData;
    }

    public void setClubCardData(List<ClubCardData> clubCardData) {
        this.clubCardData = clubCardData;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


}
