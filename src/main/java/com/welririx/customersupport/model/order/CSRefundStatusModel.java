/*
 * Wraps a numeric flag and a CSRefundModel as a parcelable reply. Its only constructor is private,
 * so it can only be created by unparcelling through CREATOR; the setters then adjust its fields.
 */
package com.welririx.customersupport.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CSRefundStatusModel implements Parcelable {
    private int flag;
    private CSRefundModel order_details;

    /**
     * Reads the flag, then the nested model, mirroring writeToParcel; the CSRefundModel class
     * loader lets readParcelable resolve that class's CREATOR.
     */
    private CSRefundStatusModel(Parcel in) {
        flag = in.readInt();
        order_details = in.readParcelable(CSRefundModel.class.getClassLoader());
    }

    public static final Creator<CSRefundStatusModel> CREATOR = new Creator<CSRefundStatusModel>() {
        @Override
        public CSRefundStatusModel createFromParcel(Parcel in) {
            return new CSRefundStatusModel(in);
        }

        @Override
        public CSRefundStatusModel[] newArray(int size) {
            return new CSRefundStatusModel[size];
        }
    };

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public CSRefundModel getOrder_details() {
        return order_details;
    }

    public void setOrder_details(CSRefundModel order_details) {
        this.order_details = order_details;
    }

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
