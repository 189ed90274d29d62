/*
 * Holds an order's payment method string, which Gson fills from the method key and which is
 * carried through a Parcel as the only field. OrderDetailModel reads it in isOnlineMode to decide
 * whether an order was paid online.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderPaymentModel implements Parcelable {
    @SerializedName("method")
    String method;

    protected OrderPaymentModel(Parcel in) {
        method = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
    }

    public static final Creator<OrderPaymentModel> CREATOR = new Creator<OrderPaymentModel>() {
        @Override
        public OrderPaymentModel createFromParcel(Parcel in) {
            return new OrderPaymentModel(in);
        }

        @Override
        public OrderPaymentModel[] newArray(int size) {
            return new OrderPaymentModel[size];
        }
    };

    /**
     * Returns null when neither the JSON nor the Parcel supplied a method.
     */
    public String getMethod() {
        return method;
    }

}
