/*
 * Carries the brand_name, cat_id and personalise_sku strings between Android components through a
 * Parcel.
 */
package com.welririx.models.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponProperty implements Parcelable {

    public String brand_name;
    public String cat_id;
    public String personalise_sku;

    /**
     * Reads the strings in the order that writeToParcel writes them: cat_id, brand_name, then
     * personalise_sku. Changing one order without the other would swap the values.
     */
    protected CouponProperty(Parcel in) {
        cat_id = in.readString();
        brand_name = in.readString();
        personalise_sku = in.readString();
    }

    public static final Parcelable.Creator<CouponProperty> CREATOR = new Parcelable.Creator<CouponProperty>() {
        @Override
        public CouponProperty createFromParcel(Parcel in) {
            return new CouponProperty(in);
        }

        @Override
        public CouponProperty[] newArray(int size) {
            return new CouponProperty[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cat_id);
        dest.writeString(brand_name);
        dest.writeString(personalise_sku);
    }
}
