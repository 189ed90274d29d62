/*
 * Free-delivery status for the cart, made of two display texts, a flag saying whether delivery is
 * free and the remaining amount as a string, mapped from JSON by Gson and parceled in field order.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreeDeliveryModel implements Parcelable {

    @SerializedName("free_delivery_text1")
    private String freeDeliveryText1;

    @SerializedName("free_delivery_text2")
    private String freeDeliveryText2;

    /**
     * Read through getIsFreeDelivery; a missing JSON key leaves it false.
     */
    @SerializedName("is_free_delivery")
    private boolean isFreeDelivery;

    /**
     * Kept as text; nothing here checks it against isFreeDelivery.
     */
    @SerializedName("free_delivery_remaining_amount")
    private String freeDeliveryRemainingAmount;

    /**
     * Order must match writeToParcel: text1, text2, flag byte, remaining amount. The flag is
     * stored as 1 or 0, and any non-zero byte reads back as true.
     */
    protected FreeDeliveryModel(Parcel in) {
        freeDeliveryText1 = in.readString();
        freeDeliveryText2 = in.readString();
        isFreeDelivery = in.readByte() != 0;
        freeDeliveryRemainingAmount = in.readString();
    }

    public static final Creator<FreeDeliveryModel> CREATOR = new Creator<FreeDeliveryModel>() {
        @Override
        public FreeDeliveryModel createFromParcel(Parcel in) {
            return new FreeDeliveryModel(in);
        }

        @Override
        public FreeDeliveryModel[] newArray(int size) {
            return new FreeDeliveryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(freeDeliveryText1);
        dest.writeString(freeDeliveryText2);
        dest.writeByte((byte) (isFreeDelivery ? 1 : 0));
        dest.writeString(freeDeliveryRemainingAmount);
    }

    public boolean getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public String getFreeDeliveryRemainingAmount() {
        return freeDeliveryRemainingAmount;
    }

    public String getFreeDeliveryText1() {
        return freeDeliveryText1;
    }

    public String getFreeDeliveryText2() {
        return freeDeliveryText2;
    }

}
