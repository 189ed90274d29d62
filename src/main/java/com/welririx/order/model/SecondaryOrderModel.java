package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A secondary order added to a primary one: its ids and state ("cancelled", ...).
 */
public class SecondaryOrderModel implements Parcelable {

    private String order_id;
    private String increment_id;
    private String state;

    public String getOrder_id() {
        return order_id;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public String getState() {
        return state;
    }

    protected SecondaryOrderModel(Parcel in) {
        order_id = in.readString();
        increment_id = in.readString();
        state = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(increment_id);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondaryOrderModel> CREATOR = new Creator<SecondaryOrderModel>() {
        @Override
        public SecondaryOrderModel createFromParcel(Parcel in) {
            return new SecondaryOrderModel(in);
        }

        @Override
        public SecondaryOrderModel[] newArray(int size) {
            return new SecondaryOrderModel[size];
        }
    };
}
