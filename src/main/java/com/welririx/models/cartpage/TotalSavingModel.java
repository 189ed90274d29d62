/*
 * Carries the cart's summary amounts as strings and passes them between components as a
 * Parcelable. The only way to build one here is the Parcel constructor.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class TotalSavingModel implements Parcelable {

    /**
     * With no SerializedName annotations, a default Gson mapping uses these exact field names as
     * JSON keys, including the capital S in ShippingCharge.
     */
    private String coupon_code;
    private String subtotal;
    private String subtotal_with_discount;
    private String ShippingCharge;
    private String you_save;
    private String grand_total;
    private String payment_coupon_discount;


    /**
     * Reads the seven strings in declaration order. writeToParcel must write them in that same
     * order, or each value lands in the wrong field.
     */
    protected TotalSavingModel(Parcel in) {
        coupon_code = in.readString();
        subtotal = in.readString();
        subtotal_with_discount = in.readString();
        ShippingCharge = in.readString();
        you_save = in.readString();
        grand_total = in.readString();
        payment_coupon_discount = in.readString();
    }

    public static final Creator<TotalSavingModel> CREATOR = new Creator<TotalSavingModel>() {
        @Override
        public TotalSavingModel createFromParcel(Parcel in) {
            return new TotalSavingModel(in);
        }

        @Override
        public TotalSavingModel[] newArray(int size) {
            return new TotalSavingModel[size];
        }
    };

    /**
     * All values are returned as stored, with no parsing into numbers.
     */
    public String getCoupon_code() {
        return coupon_code;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getSubtotal_with_discount() {
        return subtotal_with_discount;
    }

    public String getShippingCharge() {
        return ShippingCharge;
    }

    public String getYou_save() {
        return you_save;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getPayment_coupon_discount() {
        return payment_coupon_discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor when a field is added.
        dest.writeString(coupon_code);
        dest.writeString(subtotal);
        dest.writeString(subtotal_with_discount);
        dest.writeString(ShippingCharge);
        dest.writeString(you_save);
        dest.writeString(grand_total);
        dest.writeString(payment_coupon_discount);
    }
}
