/*
 * Wraps a numeric flag and one CSOrderDetail as a parcelable reply object. The detail is nested
 * with writeParcelable and read back with readParcelable, so the whole order tree moves in one
 * parcel.
 */
package com.welririx.customersupport.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CSOrderResponse implements Parcelable {

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public CSOrderDetail getOrderDetails() {
        return order_details;
    }

    public void setOrder_details(CSOrderDetail order_details) {
        this.order_details = order_details;
    }

    int flag;
    CSOrderDetail order_details;

    /**
     * readParcelable uses CSOrderDetail's class loader to find the CREATOR named in the parcel; a
     * detail written as null comes back as null.
     */
    protected CSOrderResponse(Parcel in) {
        flag = in.readInt();
        order_details = in.readParcelable(CSOrderDetail.class.getClassLoader());
    }

    public static final Creator<CSOrderResponse> CREATOR = new Creator<CSOrderResponse>() {
        @Override
        public CSOrderResponse createFromParcel(Parcel in) {
            return new CSOrderResponse(in);
        }

        @Override
        public CSOrderResponse[] newArray(int size) {
            return new CSOrderResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeParcelable(order_details, flags);
    }
}
