/*
 * Carries an integer order state and a text description through Android Parcels. The Parcel
 * constructor must read the int first and then the String, in the same order writeToParcel writes
 * them. Changing the order on only one side shifts every value.
 */
package com.welririx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatusBean implements Parcelable {

    private int state;
    private String desc;


    protected OrderStatusBean(Parcel in) {
        state = in.readInt();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<OrderStatusBean> CREATOR = new Creator<OrderStatusBean>() {
        @Override
        public OrderStatusBean createFromParcel(Parcel in) {
            return new OrderStatusBean(in);
        }

        @Override
        public OrderStatusBean[] newArray(int size) {
            return new OrderStatusBean[size];
        }
    };

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
