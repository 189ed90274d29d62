/*
 * Pickup store entry, held in ServiceableResponseModel's pickup_stores list and passed between
 * Android components as a Parcelable. All ten fields are strings, the coordinates and distance
 * included, and they are written and read in one fixed order.
 */
package com.welririx.location.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PickupStore implements Parcelable {
    public String store_id;
    public String store_name;
    public String store_address1;
    public String store_address2;
    public String store_city;
    public String store_state;
    public String store_pincode;
    public String latitude;
    public String longitude;
    public String distance;




    /**
     * Must read fields in the same order writeToParcel writes them, or every later field shifts.
     */
    protected PickupStore(Parcel in) {
        store_id = in.readString();
        store_name = in.readString();
        store_address1 = in.readString();
        store_address2 = in.readString();
        store_city = in.readString();
        store_state = in.readString();
        store_pincode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        distance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store_id);
        dest.writeString(store_name);
        dest.writeString(store_address1);
        dest.writeString(store_address2);
        dest.writeString(store_city);
        dest.writeString(store_state);
        dest.writeString(store_pincode);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(distance);
    }

    public static final Creator<PickupStore> CREATOR = new Creator<PickupStore>() {
        @Override
        public PickupStore createFromParcel(Parcel in) {
            return new PickupStore(in);
        }

        @Override
        public PickupStore[] newArray(int size) {
            return new PickupStore[size];
        }
    };

    public String getAddressLine(){
        return store_name+"\n"+store_address1+", "+store_address2+", "+store_state+"-"+store_pincode;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
