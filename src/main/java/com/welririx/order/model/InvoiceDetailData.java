/*
 * Holds an order's invoice: its product lines, three refund flags, the invoice date and whether
 * payment was processed, and copies them through an Android Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so both must change together.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvoiceDetailData implements Parcelable {
 
    public ArrayList<InvoiceProductModel> items;
    public boolean short_pick_refund;
    public boolean door_return_refund_initiate;
    public boolean door_return_refund;
    public String invoice_date;
    public boolean payment_processed;

    protected InvoiceDetailData(Parcel in) {
        // The item list is read with the product line's CREATOR and must stay first, because
        // writeToParcel writes it first.
        items = in.createTypedArrayList(InvoiceProductModel.CREATOR);
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        short_pick_refund = in.readByte() != 0;
        door_return_refund_initiate = in.readByte() != 0;
        door_return_refund = in.readByte() != 0;
        invoice_date = in.readString();
        payment_processed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeByte((byte) (short_pick_refund ? 1 : 0));
        dest.writeByte((byte) (door_return_refund_initiate ? 1 : 0));
        dest.writeByte((byte) (door_return_refund ? 1 : 0));
        dest.writeString(invoice_date);
        dest.writeByte((byte) (payment_processed ? 1 : 0));
    }

    public static final Creator<InvoiceDetailData> CREATOR = new Creator<InvoiceDetailData>() {
        @Override
        public InvoiceDetailData createFromParcel(Parcel in) {
            return new InvoiceDetailData(in);
        }

        @Override
        public InvoiceDetailData[] newArray(int size) {
            return new InvoiceDetailData[size];
        }
    };
}
