/*
 * Names an order's parent by increment id and order id, two public strings copied through a Parcel
 * in the same order both ways. OrderDetailModel holds one, filled from its parent_order key.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentOrderModel implements Parcelable {
    public String increment_id;
    public String order_id;

    protected ParentOrderModel(Parcel in) {
        // The increment id is read first because writeToParcel writes it first.
        increment_id = in.readString();
        order_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(increment_id);
        dest.writeString(order_id);
    }

    public static final Creator<ParentOrderModel> CREATOR = new Creator<ParentOrderModel>() {
        @Override
        public ParentOrderModel createFromParcel(Parcel in) {
            return new ParentOrderModel(in);
        }

        @Override
        public ParentOrderModel[] newArray(int size) {
            return new ParentOrderModel[size];
        }
    };
}
