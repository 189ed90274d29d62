/*
 * Wraps an invoice reply, which is a numeric status, a message and the invoice data, and carries
 * all three through a Parcel in the same order in both directions.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceDetailResponse implements Parcelable {
    public int status;
    public String message;
    public InvoiceDetailData data;


    protected InvoiceDetailResponse(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // The nested invoice is read with its own class loader so that its CREATOR can be found,
        // and a null written by writeParcelable reads back as null.
        data = in.readParcelable(InvoiceDetailData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<InvoiceDetailResponse> CREATOR = new Creator<InvoiceDetailResponse>() {
        @Override
        public InvoiceDetailResponse createFromParcel(Parcel in) {
            return new InvoiceDetailResponse(in);
        }

        @Override
        public InvoiceDetailResponse[] newArray(int size) {
            return new InvoiceDetailResponse[size];
        }
    };
}
