/*
 * Describes one product line of an invoice: its identifiers and name, plus four quantities, which
 * are ordered, invoiced, short-picked and returned at the door. All of them are copied through a
 * Parcel in the same order both ways.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceProductModel implements Parcelable {
    public String product_id;
    public String sku;
    public String name;
    public int order_qty;
    public int invoiced_qty;
    public int short_pick_qty;
    public int doorstep_return_qty;


    protected InvoiceProductModel(Parcel in) {
        product_id = in.readString();
        sku = in.readString();
        name = in.readString();
        // The four int counts follow the three strings in the order writeToParcel uses; swapping
        // any two would silently exchange quantities, because all four share one type.
        order_qty = in.readInt();
        invoiced_qty = in.readInt();
        short_pick_qty = in.readInt();
        doorstep_return_qty = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(sku);
        dest.writeString(name);
        dest.writeInt(order_qty);
        dest.writeInt(invoiced_qty);
        dest.writeInt(short_pick_qty);
        dest.writeInt(doorstep_return_qty);
    }

    public static final Creator<InvoiceProductModel> CREATOR = new Creator<InvoiceProductModel>() {
        @Override
        public InvoiceProductModel createFromParcel(Parcel in) {
            return new InvoiceProductModel(in);
        }

        @Override
        public InvoiceProductModel[] newArray(int size) {
            return new InvoiceProductModel[size];
        }
    };
}
