/*
 * Wraps one CSInvoiceData together with an int status and carries the pair through Android
 * Parcels, writing the nested invoice first and the status second.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSInvoiceDataNew implements Parcelable {
    private CSInvoiceData data;
    private int status;

    /**
     * Package-private, so code outside this package gets instances only from CREATOR.
     * CSInvoiceModel uses this constructor to give its data field a non-null default.
     */
    CSInvoiceDataNew() {
    }

    public CSInvoiceData getData() {
        return data;
    }

    public void setData(CSInvoiceData data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads data and then status, the same order writeToParcel writes them; a null data value that
     * was written out comes back as null.
     */
    private CSInvoiceDataNew(Parcel in) {
        data = in.readParcelable(CSInvoiceData.class.getClassLoader());
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeParcelable(data, i);
        dest.writeInt(status);
    }

    public static final Creator<CSInvoiceDataNew> CREATOR = new Creator<CSInvoiceDataNew>() {
        @Override
        public CSInvoiceDataNew createFromParcel(Parcel in) {
            return new CSInvoiceDataNew(in);
        }

        @Override
        public CSInvoiceDataNew[] newArray(int size) {
            return new CSInvoiceDataNew[size];
        }
    };
}
