/*
 * Pairs a list of CSOrderItem with a total refund amount and parcels both, handing each item to
 * CSOrderItem.CREATOR. The total is stored as given; nothing here sums the items.
 */
package com.welririx.customersupport.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CSRefundModel implements Parcelable {
    /**
     * Has no default list, so this stays null until setItems or unparcelling supplies one; a null
     * list is written as a marker and read back as null.
     */
    private ArrayList<CSOrderItem> items;
    private double total_refund_amount;

    public ArrayList<CSOrderItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CSOrderItem> items) {
        this.items = items;
    }

    public double getTotal_refund_amount() {
        return total_refund_amount;
    }

    public void setTotal_refund_amount(double total_refund_amount) {
        this.total_refund_amount = total_refund_amount;
    }

    /**
     * Private, so instances come only from CREATOR; the list is read before the double because
     * writeToParcel writes it first.
     */
    private CSRefundModel(Parcel in) {
        items = in.createTypedArrayList(CSOrderItem.CREATOR);
        total_refund_amount = in.readDouble();
    }

    public static final Creator<CSRefundModel> CREATOR = new Creator<CSRefundModel>() {
        @Override
        public CSRefundModel createFromParcel(Parcel in) {
            return new CSRefundModel(in);
        }

        @Override
        public CSRefundModel[] newArray(int size) {
            return new CSRefundModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeDouble(total_refund_amount);
    }
}
