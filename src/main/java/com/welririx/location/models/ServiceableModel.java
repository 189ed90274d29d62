/*
 * One serviceable store entry from a response's data list. It holds a store ID, a city and a list
 * of delivery types, is read from JSON by Gson and is passed between components as a Parcelable.
 */
package com.welririx.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceableModel implements Parcelable {
    @SerializedName("store_id")
    private String storeID;
    @SerializedName("city")
    private String city;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it and can leave null when a
     * null list was written, which getDeliveryType guards against.
     */
    @SerializedName("delivery_type")
    private ArrayList<String> delivery_type = new ArrayList<>();

    /**
     * Reads fields in writeToParcel's order; the string list is restored as a new ArrayList.
     */
    protected ServiceableModel(Parcel in) {
        storeID = in.readString();
        city = in.readString();
        delivery_type = in.createStringArrayList();
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Only the first delivery type is returned, or an empty string when the list is null or empty;
     * for [home, pickup] it returns home.
     */
    public String getDeliveryType() {
        if (delivery_type != null && delivery_type.size() > 0) {
            return delivery_type.get(0);
        } else {
            return "";
        }
    }

    public static final Creator<ServiceableModel> CREATOR = new Creator<ServiceableModel>() {
        @Override
        public ServiceableModel createFromParcel(Parcel in) {
            return new ServiceableModel(in);
        }

        @Override
        public ServiceableModel[] newArray(int size) {
            return new ServiceableModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeID);
        dest.writeString(city);
        dest.writeStringList(delivery_type);
    }
}
