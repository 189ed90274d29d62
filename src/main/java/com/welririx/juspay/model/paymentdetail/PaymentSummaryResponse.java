/*
 * Wraps one PaymentSummaryData with an int flag and a message, and makes the whole response
 * Parcelable. The Parcel constructor reads message, then data, then flag, matching the sequence
 * writeToParcel uses.
 */
package com.welririx.juspay.model.paymentdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentSummaryResponse implements Parcelable{

    public PaymentSummaryData data;
    public int flag;
    public String message;

    protected PaymentSummaryResponse(Parcel in) {
        message = in.readString();
        // Uses PaymentSummaryData's class loader to rebuild the nested object. A null data written
        // by writeParcelable reads back as null.
        data = in.readParcelable(PaymentSummaryData.class.getClassLoader());
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentSummaryResponse> CREATOR = new Creator<PaymentSummaryResponse>() {
        @Override
        public PaymentSummaryResponse createFromParcel(Parcel in) {
            return new PaymentSummaryResponse(in);
        }

        @Override
        public PaymentSummaryResponse[] newArray(int size) {
            return new PaymentSummaryResponse[size];
        }
    };
}
