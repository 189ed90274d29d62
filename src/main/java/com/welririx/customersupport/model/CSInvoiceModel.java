/*
 * Top-level invoice response holding a message, an int flag and a CSInvoiceDataNew payload. Both
 * writeToParcel and the private constructor handle them in the order message, flag, data.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSInvoiceModel implements Parcelable {
    private String message = "";
    /**
     * Starts as an empty CSInvoiceDataNew, so getData returns non-null on a new instance until
     * setData or a Parcel read replaces it. The inner CSInvoiceData is still null at that point.
     */
    private CSInvoiceDataNew data = new CSInvoiceDataNew();
    private int flag;

    public CSInvoiceModel() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public CSInvoiceDataNew getData() {
        return data;
    }

    public void setData(CSInvoiceDataNew data) {
        this.data = data;
    }

    private CSInvoiceModel(Parcel in) {
        message = in.readString();
        flag = in.readInt();
        data = in.readParcelable(CSInvoiceData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(message);
        dest.writeInt(flag);
        dest.writeParcelable(data, i);
    }

    public static final Creator<CSInvoiceModel> CREATOR = new Creator<CSInvoiceModel>() {
        @Override
        public CSInvoiceModel createFromParcel(Parcel in) {
            return new CSInvoiceModel(in);
        }

        @Override
        public CSInvoiceModel[] newArray(int size) {
            return new CSInvoiceModel[size];
        }
    };
}
