/*
 * Carries one tracked order's ids, status texts, linked secondary order ids and an int review
 * value across Android Parcel boundaries.
 */
package com.welririx.views.customviews.ordertrack.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderTrackData implements Parcelable {
    public String increment_id;
    public String status;
    public String display_status_text;
    public String order_id;
    public ArrayList<String> secondary_orders;
    public int review;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side only shifts every later value and misreads it.
     */
    protected OrderTrackData(Parcel in) {
        increment_id = in.readString();
        status = in.readString();
        display_status_text = in.readString();
        order_id = in.readString();
        // Pairs with writeStringList below, so a null list written there reads back as null here
        // rather than as an empty list.
        secondary_orders = in.createStringArrayList();
        review = in.readInt();
    }

    public static final Creator<OrderTrackData> CREATOR = new Creator<OrderTrackData>() {
        @Override
        public OrderTrackData createFromParcel(Parcel in) {
            return new OrderTrackData(in);
        }

        @Override
        public OrderTrackData[] newArray(int size) {
            return new OrderTrackData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(increment_id);
        dest.writeString(status);
        dest.writeString(display_status_text);
        dest.writeString(order_id);
        dest.writeStringList(secondary_orders);
        dest.writeInt(review);
    }
}
