package com.welririx.bean.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank of the popular-bank list.
 */
public class BankDetail implements Parcelable {

    public BankDetail() {
    }

    protected BankDetail(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankDetail> CREATOR = new Creator<BankDetail>() {
        @Override
        public BankDetail createFromParcel(Parcel in) {
            return new BankDetail(in);
        }

        @Override
        public BankDetail[] newArray(int size) {
            return new BankDetail[size];
        }
    };
}
