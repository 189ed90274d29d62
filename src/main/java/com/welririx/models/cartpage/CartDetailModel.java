/*
 * Holds the cart's detail block as read from JSON by Gson, where @SerializedName maps each server
 * key to a field, and lets the whole block move between Android components as a Parcel, nested
 * shipping address and product list included. Amounts come in mixed types: most totals are
 * strings, while tax, billing and the coupon-free net payable are doubles. Getters return fields
 * as stored, and only isPickup interprets a value. Parcel reading and writing share one fixed
 * field order.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class CartDetailModel implements Parcelable {

    @SerializedName("coupon_code")
    private String promoCode;

    /**
     * The items_count value stays a string; callers must parse it themselves.
     */
    @SerializedName("items_count")
    private String uniqueItems;

    @SerializedName("grand_total")
    private String grandTotal;

    @SerializedName("subtotal")
    private String subTotal;

    @SerializedName("bill_buster")
    private String billBuster;

    @SerializedName("cashback")
    private String cashback;

    @SerializedName("is_secondary_atc")
    private String isSecondaryAtc;

    @SerializedName("shipping_address")
    private ShippingAddress shippingAddress;

    @SerializedName("coupon_apply_message")
    private String coupon_apply_message;

    @SerializedName("coupon_description")
    private String coupon_description;

    /**
     * Gson fills this from the items array; the Parcel constructor replaces it with whatever
     * createTypedArrayList returns, which is null when a null list was written.
     */
    @SerializedName("items")
    private List<ProductModel> productModelList = new ArrayList<>();

    @SerializedName("payment_coupon")
    private boolean payment_coupon;

    @SerializedName("card_token")
    private String card_token;

    @SerializedName("payment_coupon_total_threshold")
    private int payment_coupon_total_threshold;

    @SerializedName("final_tax_amount")
    private double final_tax_amount;

    @SerializedName("billing_amount")
    private double billing_amount;

    /**
     * Unlike net_payable_without_coupon, this amount is parceled with writeString and readString,
     * so a change to its type must be made in both methods together.
     */
    @SerializedName("net_payable_with_coupon")
    private String net_payable_with_coupon; // is string value

    @SerializedName("net_payable_without_coupon")
    private double net_payable_without_coupon;

    /**
     * Pickup flag kept as text; read it through isPickup rather than directly.
     */
    @SerializedName("is_pickup")
    private String is_pickup;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read. Note that
     * coupon_description comes before coupon_apply_message in both methods.
     */
    protected CartDetailModel(Parcel in) {
        promoCode = in.readString();
        uniqueItems = in.readString();
        grandTotal = in.readString();
        subTotal = in.readString();
        billBuster = in.readString();
        cashback = in.readString();
        isSecondaryAtc = in.readString();
        // The class loader of ShippingAddress lets the nested Parcelable be found when it is
        // unparceled.
        shippingAddress = in.readParcelable(ShippingAddress.class.getClassLoader());
        productModelList = in.createTypedArrayList(ProductModel.CREATOR);
        coupon_description = in.readString();
        coupon_apply_message = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        payment_coupon = in.readByte() != 0;
        card_token = in.readString();
        payment_coupon_total_threshold = in.readInt();
        final_tax_amount = in.readDouble();
        billing_amount = in.readDouble();
        net_payable_with_coupon = in.readString();
        net_payable_without_coupon = in.readDouble();
        is_pickup = in.readString();
    }

    public static final Creator<CartDetailModel> CREATOR = new Creator<CartDetailModel>() {
        @Override
        public CartDetailModel createFromParcel(Parcel in) {
            return new CartDetailModel(in);
        }

        @Override
        public CartDetailModel[] newArray(int size) {
            return new CartDetailModel[size];
        }
    };

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promoCode);
        dest.writeString(uniqueItems);
        dest.writeString(grandTotal);
        dest.writeString(subTotal);
        dest.writeString(billBuster);
        dest.writeString(cashback);
        dest.writeString(isSecondaryAtc);
        dest.writeParcelable(shippingAddress, flags);
        dest.writeTypedList(productModelList);
        dest.writeString(coupon_description);
        dest.writeString(coupon_apply_message);
        dest.writeByte((byte) (payment_coupon ? 1 : 0));
        dest.writeString(card_token);
        dest.writeInt(payment_coupon_total_threshold);
        dest.writeDouble(final_tax_amount);
        dest.writeDouble(billing_amount);
        dest.writeString(net_payable_with_coupon);
        dest.writeDouble(net_payable_without_coupon);
        dest.writeString(is_pickup);
    }

    /**
     * True only for the text "1" in any letter case; null, "0", "true" or "yes" all give false,
     * because equalsIgnoreCase called on the literal returns false for a null argument.
     */
    public boolean isPickup() {
        return "1".equalsIgnoreCase(is_pickup);
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getCouponAppliedMessage() {
        return coupon_apply_message;
    }

    public String getUniqueItems() {
        return uniqueItems;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getBillBuster() {
        return billBuster;
    }

    public String getCashback() {
        return cashback;
    }

    public String getIsSecondaryAtc() {
        return isSecondaryAtc;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public List<ProductModel> getProductModelList() {
        return productModelList;
    }

    public String getCouponDescription() {
        return coupon_description;
    }

    public boolean isPaymentCoupon() {
        return payment_coupon;
    }

    public String getCard_token() {
        return card_token;
    }

    public int getPayment_coupon_total_threshold() {
        return payment_coupon_total_threshold;
    }

    public double getFinal_tax_amount() {
        return final_tax_amount;
    }

    public double getBilling_amount() {
        return billing_amount;
    }

    public String getNet_payable_with_coupon() {
        return net_payable_with_coupon;
    }

    public double getNet_payable_without_coupon() {
        return net_payable_without_coupon;
    }

}
