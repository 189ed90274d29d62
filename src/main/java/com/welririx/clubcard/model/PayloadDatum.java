/*
 * Wraps a card's purchase history, the JSON payload object, as a list of PointsConsumedDatum rows
 * and parcels it through that class's CREATOR.
 */
package com.welririx.clubcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayloadDatum implements Parcelable {

    /**
     * Starts null, and no getter replaces null, so callers must check for null before iterating.
     */
    @SerializedName("purchaseHistory")
    @Expose
    private List<PointsConsumedDatum> purchaseHistory = null;

    /**
     * Rebuilds the list with PointsConsumedDatum.CREATOR; a null list written by writeTypedList
     * reads back as null.
     */
    protected PayloadDatum(Parcel in) {
        purchaseHistory = in.createTypedArrayList(PointsConsumedDatum.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(purchaseHistory);
    }

    public static final Creator<PayloadDatum> CREATOR = new Creator<PayloadDatum>() {
        @Override
        public PayloadDatum createFromParcel(Parcel in) {
            return new PayloadDatum(in);
        }

        @Override
        public PayloadDatum[] newArray(int size) {
            return new PayloadDatum[size];
        }
    };

    public List<PointsConsumedDatum> getPurchaseHistory() {
        return purchaseHistory;
    }

    public void setPurchaseHistory(List<PointsConsumedDatum> purchaseHistory) {
        this.purchaseHistory = purchaseHistory;
    }

}
