/*
 * Coupon terms, a recommended flag and a bank image, parsed by Gson and parceled in the order tnc,
 * recommended, bank_image.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.utils.StringUtils;

public class CouponInstructions implements Parcelable {

    private String tnc;
    /**
     * JSON key is_recommended fills this field, which is read through isRecommended.
     */
    @SerializedName("is_recommended")
    private boolean recommended;
    private String bank_image;

    private CouponInstructions(Parcel in) {
        tnc = in.readString();
        recommended = in.readByte() != 0;
        bank_image = in.readString();
    }

    public static final Creator<CouponInstructions> CREATOR = new Creator<CouponInstructions>() {
        @Override
        public CouponInstructions createFromParcel(Parcel in) {
            return new CouponInstructions(in);
        }

        @Override
        public CouponInstructions[] newArray(int size) {
            return new CouponInstructions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tnc);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeString(bank_image);
    }

    /**
     * Swaps rupee abbreviations for the rupee sign U+20B9, longest form first, so "Rs. 50" becomes
     * "₹50"; trying "Rs" first would leave "₹. 50". The field itself is overwritten, so later
     * calls and writeToParcel see the converted text.
     */
    public String getTnc() {
        if (StringUtils.isNotEmpty(tnc)) {
            tnc = tnc.replace("Rs. ", "\u20b9");
            tnc = tnc.replace("Rs ", "\u20b9");
            tnc = tnc.replace("Rs.", "\u20b9");
            tnc = tnc.replace("Rs", "\u20b9");
        }
        return tnc;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public String getBank_image() {
        return bank_image;
    }
}
