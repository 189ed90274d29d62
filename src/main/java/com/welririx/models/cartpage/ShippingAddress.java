/*
 * Carries the shipping part of the cart totals, filled by Gson and passed between components as a
 * Parcelable. The amounts stay as the strings the server sent. The free-delivery model and the
 * delivery-fee model are nested Parcelables.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingAddress implements Parcelable {

    /**
     * The JSON key shipping_amount maps to deliveryCharges and discount_amount maps to
     * couponDiscount, so the names here differ from the keys.
     */
    @SerializedName("shipping_amount")
    private String deliveryCharges;


    @SerializedName("discount_amount")
    private String couponDiscount;

    @SerializedName("shipping_incl_tax")
    private String shippingInclTax;

    @SerializedName("free_delivery")
    private FreeDeliveryModel freeDelivery;

    @SerializedName("delivery_fees")
    private DeliveryFeesModel deliveryFees;

    /**
     * Reads the three amount strings, then the two nested models, in the same order writeToParcel
     * writes them. Each class loader lets the nested object's CREATOR be found.
     */
    protected ShippingAddress(Parcel in) {
        deliveryCharges = in.readString();
        couponDiscount = in.readString();
        shippingInclTax = in.readString();
        freeDelivery = in.readParcelable(FreeDeliveryModel.class.getClassLoader());
        deliveryFees = in.readParcelable(DeliveryFeesModel.class.getClassLoader());
    }

    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel in) {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deliveryCharges);
        dest.writeString(couponDiscount);
        dest.writeString(shippingInclTax);
        // writeParcelable records the object's class name before its data, and it also accepts
        // null, so a missing free-delivery block comes back as null.
        dest.writeParcelable(freeDelivery, flags);
        dest.writeParcelable(deliveryFees, flags);
    }


    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getShippingInclTax() {
        return shippingInclTax;
    }

    public DeliveryFeesModel getDeliveryFees() {
        return deliveryFees;
    }

    public FreeDeliveryModel getFreeDeliveryModel(){
        return freeDelivery;
    }
}
