/*
 * Holds a voucher-list reply (a Result string, a flag string and a list of VoucherItem) and makes
 * it Parcelable so Android can pass it between components. The Parcel constructor is the only way
 * to build one, so the final fields are set only from a Parcel. The constructor and writeToParcel
 * must handle the fields in the same order: Result, flag, then the typed list.
 */
package com.welririx.omnichannel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseVoucherDetails implements Parcelable {

    private final String Result;
    private final String flag;
    private final ArrayList<VoucherItem> vouchers;

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads would put each value
     * into the wrong field.
     */
    protected ResponseVoucherDetails(Parcel in) {
        Result = in.readString();
        flag = in.readString();
        // VoucherItem.CREATOR rebuilds each list element from the Parcel.
        vouchers = in.createTypedArrayList(VoucherItem.CREATOR);
    }

    public static final Creator<ResponseVoucherDetails> CREATOR = new Creator<ResponseVoucherDetails>() {
        @Override
        public ResponseVoucherDetails createFromParcel(Parcel in) {
            return new ResponseVoucherDetails(in);
        }

        @Override
        public ResponseVoucherDetails[] newArray(int size) {
            return new ResponseVoucherDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Result);
        dest.writeString(flag);
        dest.writeTypedList(vouchers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResult() {
        return Result;
    }

    public String getFlag() {
        return flag;
    }

    public ArrayList<VoucherItem> getVouchers() {
        return vouchers;
    }
}
