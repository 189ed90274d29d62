/*
 * Carries an order's status, dates, number and list of CSOrderItem lines, and parcels the whole
 * tree, with each item written and read through CSOrderItem's own CREATOR. The read and write
 * sequences match field by field.
 */
package com.welririx.customersupport.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CSOrderDetail implements Parcelable {

    public int getStatus() {
        return status;
    }

    public String getOrderDate() {
        return order_date;
    }

    public String getDeliveryDate() {
        return delivery_date;
    }

    public String getOrderNo() {
        return order_no;
    }

    public ArrayList<CSOrderItem> getItems() {
        return items;
    }

    int status;
    String order_date;
    String delivery_date;
    String order_no;
    /**
     * Starts empty for objects built in memory, but the Parcel constructor replaces it, so after
     * unparcelling it is null if a null list was written.
     */
    ArrayList<CSOrderItem> items = new ArrayList<>();

    protected CSOrderDetail(Parcel in) {
        status = in.readInt();
        order_date = in.readString();
        delivery_date = in.readString();
        order_no = in.readString();
        items = in.createTypedArrayList(CSOrderItem.CREATOR);
    }

    public static final Creator<CSOrderDetail> CREATOR = new Creator<CSOrderDetail>() {
        @Override
        public CSOrderDetail createFromParcel(Parcel in) {
            return new CSOrderDetail(in);
        }

        @Override
        public CSOrderDetail[] newArray(int size) {
            return new CSOrderDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes each item through its own writeToParcel without a class name, so the
     * reader must name CSOrderItem.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(order_date);
        dest.writeString(delivery_date);
        dest.writeString(order_no);
        dest.writeTypedList(items);
    }
}
