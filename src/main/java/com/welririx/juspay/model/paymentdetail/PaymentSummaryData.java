/*
 * Stores the amounts for one payment summary: totals, discounts, wallet usage, coupon details and
 * two nested delivery models. It implements Parcelable so Android can pass an instance through a
 * Parcel. Gson matches unannotated fields by their own snake_case names. The four camelCase fields
 * get their JSON keys from @SerializedName. The Parcel constructor and writeToParcel handle every
 * field in one fixed sequence, so a new field must be added at the same position in both. Some
 * money values are Strings and others are doubles, so the String ones must be parsed before any
 * arithmetic.
 */
package com.welririx.juspay.model.paymentdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.models.cartpage.FreeDeliveryModel;

public class PaymentSummaryData implements Parcelable {
    /**
     * These double amounts stay at 0.0 when the source has no matching key. The String amounts,
     * such as shipping_amount, stay null instead.
     */
    public double mrp;
    public double net_payable;
    public double net_payable_cod;
    /**
     * A String amount may be null. writeString and readString carry that null through the parcel
     * unchanged.
     */
    public String shipping_amount;
    public double item_discount;
    public String wallet_used;
    public double cashback_discount;
    public double bank_discount;
    public double total_saving;
    public String bill_buster;
    public String sodexo_amount;
    public String cod;
    public int food_item_count;
    public int non_food_item_count;
    public double sodexo_wallet_amount;
    public double actual_food_item_price;
    public double actual_non_food_item_price;
    public String coupon_code;
    /**
     * Every private field from here down has a getter below. Several getters use names that differ
     * from the field, such as getBonusUsed for wallet_used_bonus.
     */
    private double payment_coupon_total_threshold;
    /**
     * In the parcel this becomes a single byte, 1 for true and 0 for false.
     */
    private boolean payment_coupon;
    private String grand_total;
    private String card_token;
    private String coupon_description;
    private String wallet_used_bonus;
    private String wallet_used_cashback;
    private String wallet_used_refund;
    private double final_tax_amount;
    private double billing_amount;
    /**
     * This payable is a String, but the without-coupon value on the next line is a double, so
     * comparing the two needs a parse first.
     */
    private String net_payable_with_coupon;
    private double net_payable_without_coupon;
    private double coupon_amount;
    private double mrp_discount;

    /**
     * Maps the JSON key free_delivery onto this camelCase field. Without the annotation, Gson
     * would look for a key named freeDelivery.
     */
    @SerializedName("free_delivery")
    private FreeDeliveryModel freeDelivery;

    @SerializedName("delivery_fees")
    private DeliveryFeesModel deliveryFees;

    @SerializedName("offer_title")
    private String offerTitle;

    @SerializedName("offer_sub_title")
    private String offerSubTitle;

    /**
     * Reads each field in exactly the sequence writeToParcel wrote it. Reading one value out of
     * place shifts every later field; for example, swapping the first two readDouble calls would
     * put net_payable's value into mrp. The CREATOR below is the only caller shown.
     */
    protected PaymentSummaryData(Parcel in) {
        mrp = in.readDouble();
        net_payable = in.readDouble();
        net_payable_cod = in.readDouble();
        shipping_amount = in.readString();
        item_discount = in.readDouble();
        wallet_used = in.readString();
        cashback_discount = in.readDouble();
        bank_discount = in.readDouble();
        total_saving = in.readDouble();
        bill_buster = in.readString();
        sodexo_amount = in.readString();
        cod = in.readString();
        food_item_count = in.readInt();
        non_food_item_count = in.readInt();
        sodexo_wallet_amount = in.readDouble();
        actual_food_item_price = in.readDouble();
        actual_non_food_item_price = in.readDouble();
        coupon_code = in.readString();
        payment_coupon_total_threshold = in.readDouble();
        // Any non-zero byte counts as true, which decodes the 1 or 0 written for payment_coupon.
        payment_coupon = in.readByte() != 0;
        grand_total = in.readString();
        card_token = in.readString();
        coupon_description = in.readString();
        wallet_used_bonus = in.readString();
        wallet_used_cashback = in.readString();
        wallet_used_refund = in.readString();
        final_tax_amount = in.readDouble();
        billing_amount = in.readDouble();
        net_payable_with_coupon = in.readString();
        net_payable_without_coupon = in.readDouble();
        coupon_amount = in.readDouble();
        mrp_discount = in.readDouble();
        // Each nested model is read with its own class's loader so the nested parcelable can be
        // resolved. A null written by writeParcelable reads back as null, so freeDelivery and
        // deliveryFees may be null after a round trip.
        freeDelivery = in.readParcelable(FreeDeliveryModel.class.getClassLoader());
        deliveryFees = in.readParcelable(DeliveryFeesModel.class.getClassLoader());
        offerTitle = in.readString();
        offerSubTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mrp);
        dest.writeDouble(net_payable);
        dest.writeDouble(net_payable_cod);
        dest.writeString(shipping_amount);
        dest.writeDouble(item_discount);
        dest.writeString(wallet_used);
        dest.writeDouble(cashback_discount);
        dest.writeDouble(bank_discount);
        dest.writeDouble(total_saving);
        dest.writeString(bill_buster);
        dest.writeString(sodexo_amount);
        dest.writeString(cod);
        dest.writeInt(food_item_count);
        dest.writeInt(non_food_item_count);
        dest.writeDouble(sodexo_wallet_amount);
        dest.writeDouble(actual_food_item_price);
        dest.writeDouble(actual_non_food_item_price);
        dest.writeString(coupon_code);
        dest.writeDouble(payment_coupon_total_threshold);
        // The boolean goes in as a byte, true as 1 and false as 0. The constructor's != 0 test
        // turns it back into a boolean.
        dest.writeByte((byte) (payment_coupon ? 1 : 0));
        dest.writeString(grand_total);
        dest.writeString(card_token);
        dest.writeString(coupon_description);
        dest.writeString(wallet_used_bonus);
        dest.writeString(wallet_used_cashback);
        dest.writeString(wallet_used_refund);
        dest.writeDouble(final_tax_amount);
        dest.writeDouble(billing_amount);
        dest.writeString(net_payable_with_coupon);
        dest.writeDouble(net_payable_without_coupon);
        dest.writeDouble(coupon_amount);
        dest.writeDouble(mrp_discount);
        // The caller's flags are passed on so each nested model is written with the same write
        // flags as this object.
        dest.writeParcelable(freeDelivery, flags);
        dest.writeParcelable(deliveryFees, flags);
        dest.writeString(offerTitle);
        dest.writeString(offerSubTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays.
     * Unmarshalling needs it to stay a public static final field named CREATOR.
     */
    public static final Creator<PaymentSummaryData> CREATOR = new Creator<PaymentSummaryData>() {
        @Override
        public PaymentSummaryData createFromParcel(Parcel in) {
            return new PaymentSummaryData(in);
        }

        @Override
        public PaymentSummaryData[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new PaymentSummaryData[size];
        }
    };

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferSubTitle() {
        return offerSubTitle;
    }

    public DeliveryFeesModel getDeliveryFees() {
        return deliveryFees;
    }

    /**
     * The getter name differs from the field it returns, freeDelivery.
     */
    public FreeDeliveryModel getFreeDeliveryModel() {
        return freeDelivery;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public double getNet_payable() {
        return net_payable;
    }

    /**
     * net_payable_cod has no setter, though the field is public and can still be assigned
     * directly.
     */
    public double getNet_payable_cod() {
        return net_payable_cod;
    }

    public void setNet_payable(double net_payable) {
        this.net_payable = net_payable;
    }

    public String getSodexo_amount() {
        return sodexo_amount;
    }

    public String getCod() {
        return cod;
    }

    public int getFood_item_count() {
        return food_item_count;
    }

    public int getNon_food_item_count() {
        return non_food_item_count;
    }

    public double getSodexo_wallet_amount() {
        return sodexo_wallet_amount;
    }

    public double getActual_food_item_price() {
        return actual_food_item_price;
    }

    public double getActual_non_food_item_price() {
        return actual_non_food_item_price;
    }

    public String getShipping_amount() {
        return shipping_amount;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public double getItem_discount() {
        return item_discount;
    }

    public void setItem_discount(double item_discount) {
        this.item_discount = item_discount;
    }

    public String getWallet_used() {
        return wallet_used;
    }

    public void setWallet_used(String wallet_used) {
        this.wallet_used = wallet_used;
    }

    public double getCashback_discount() {
        return cashback_discount;
    }

    public void setCashback_discount(double cashback_discount) {
        this.cashback_discount = cashback_discount;
    }

    public double getBank_discount() {
        return bank_discount;
    }

    public void setBank_discount(double bank_discount) {
        this.bank_discount = bank_discount;
    }

    public double getTotal_saving() {
        return total_saving;
    }

    public void setTotal_saving(double total_saving) {
        this.total_saving = total_saving;
    }

    public String getBill_buster() {
        return bill_buster;
    }

    public void setBill_buster(String bill_buster) {
        this.bill_buster = bill_buster;
    }


    /**
     * From here the accessor names are camelCase while the backing fields stay snake_case. This
     * pair reads and writes coupon_description.
     */
    public String getCouponDescription() {
        return coupon_description;
    }

    public void setCouponDescription(String couponDescription) {
        this.coupon_description = couponDescription;
    }

    /**
     * Exposes the public field coupon_code as PromoCode. The setter below writes that same field,
     * so both names refer to one value.
     */
    public String getPromoCode() {
        return coupon_code;
    }

    public void setPromoCode(String promoCode) {
        this.coupon_code = promoCode;
    }


    /**
     * Stored as a double with both a getter and a setter. The paired payment_coupon boolean is
     * reached through isPaymentCoupon.
     */
    public double getPayment_coupon_total_threshold() {
        return payment_coupon_total_threshold;
    }

    public void setPayment_coupon_total_threshold(double payment_coupon_total_threshold) {
        this.payment_coupon_total_threshold = payment_coupon_total_threshold;
    }

    public boolean isPaymentCoupon() {
        return payment_coupon;
    }

    public void setPaymentCoupon(boolean paymentCoupon) {
        this.payment_coupon = paymentCoupon;
    }

    /**
     * The grand total is a String, unlike billing_amount, which is a double.
     */
    public String getGrandTotal() {
        return grand_total;
    }

    public void setGrandTotal(String grandTotal) {
        this.grand_total = grandTotal;
    }

    public String getCard_token() {
        return card_token;
    }

    public void setCard_token(String card_token) {
        this.card_token = card_token;
    }

    /**
     * This getter and the next two return the bonus, cashback and refund wallet amounts as raw
     * Strings, possibly null. None of the three has a setter.
     */
    public String getBonusUsed() {
        return wallet_used_bonus;
    }
    public String getCashBackUsed() {
        return wallet_used_cashback;
    }
    public String getRefundUsed() {
        return wallet_used_refund;
    }

    public double getFinal_tax_amount() {
        return final_tax_amount;
    }

    public void setFinal_tax_amount(double final_tax_amount) {
        this.final_tax_amount = final_tax_amount;
    }

    public double getBilling_amount() {
        return billing_amount;
    }

    public void setBilling_amount(double billing_amount) {
        this.billing_amount = billing_amount;
    }

    /**
     * Returns a String, while getNet_payable_without_coupon returns a double.
     */
    public String getNet_payable_with_coupon() {
        return net_payable_with_coupon;
    }

    public double getNet_payable_without_coupon() {
        return net_payable_without_coupon;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public double getMrp_discount() {
        return mrp_discount;
    }

}
