/*
 * Wraps the list of delivery-fee lines found under JSON key item and parcels it as a typed list,
 * each element written and read through DeliveryFeesDataModel's own parcel code.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryFeesModel implements Parcelable {

    @SerializedName("item")
    ArrayList<DeliveryFeesDataModel> items;

    public ArrayList<DeliveryFeesDataModel> getItems() {
        return items;
    }

    /**
     * createTypedArrayList pairs with writeTypedList in writeToParcel: a null list is written as a
     * marker and read back as null, and an empty list stays empty.
     */
    protected DeliveryFeesModel(Parcel in) {
        items = in.createTypedArrayList(DeliveryFeesDataModel.CREATOR);
    }

    public static final Creator<DeliveryFeesModel> CREATOR = new Creator<DeliveryFeesModel>() {
        @Override
        public DeliveryFeesModel createFromParcel(Parcel in) {
            return new DeliveryFeesModel(in);
        }

        @Override
        public DeliveryFeesModel[] newArray(int size) {
            return new DeliveryFeesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }
}
