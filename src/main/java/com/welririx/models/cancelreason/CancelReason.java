/*
 * One cancellation reason, made of a key, a value and remarks, that can travel through an Android
 * Parcel; its only constructor is protected and reads from a Parcel, so code outside the package
 * gets instances through CREATOR.
 */
package com.welririx.models.cancelreason;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelReason implements Parcelable {
    public String key;
    public String value;
    public String remarks;

    /**
     * Field order here must mirror writeToParcel: key, then value, then remarks.
     */
    protected CancelReason(Parcel in) {
        key = in.readString();
        value = in.readString();
        remarks = in.readString();
    }

    public static final Creator<CancelReason> CREATOR = new Creator<CancelReason>() {
        @Override
        public CancelReason createFromParcel(Parcel in) {
            return new CancelReason(in);
        }

        @Override
        public CancelReason[] newArray(int size) {
            return new CancelReason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(remarks);
    }
}
