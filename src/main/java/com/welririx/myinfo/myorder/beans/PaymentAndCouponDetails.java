/*
 * Holds one order's payment, coupon and item summary so it can be passed between Android
 * components as a Parcelable. An instance is either built empty and filled through setters, or
 * rebuilt by CREATOR from a Parcel that writeToParcel produced. The Parcel constructor and
 * writeToParcel share one fixed field sequence that differs from the order the fields are declared
 * in, so the two must be changed together. Most amounts are kept as Strings as given, while the
 * coupon, billing, tax and split price values are doubles.
 */
package com.welririx.myinfo.myorder.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

/**
 * Every field stays null, false or 0.0 until a setter or the Parcel constructor assigns it, and no
 * getter substitutes a default.
 */
public class PaymentAndCouponDetails implements Parcelable {

    private String increment_id;
    private String order_total;
    private String item_count;
    private String totalItemsAndAmount;
    private String orderCashback;
    private String payableAmount;
    private String orderCouponCode;
    private String orderPaymentMethod;
    private String totalSavings;
    private String baseSubTotal;
    private String shippingAmount;
    private String customerCreditAmount;
    private boolean isShippingFree;
    private boolean orderIsCancellable;
    private boolean orderIsItemsReturnable;
    private boolean orderIsUpdatable;

    private String orderPaymentType;
    private String orderDBID;

    /**
     * Held by reference: setOrder_items stores the caller's list and getOrder_items hands back
     * that same list, so edits made through either side change this object.
     */
    private ArrayList<ProductModel> order_items;
    private boolean is_change;

    private double billing_amount;
    private double sodexo_price;
    private double non_sodexo_price;
    private double final_tax_Amount;


    /**
     * Used by the Android framework to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<PaymentAndCouponDetails> CREATOR = new Creator<PaymentAndCouponDetails>() {
        @Override
        public PaymentAndCouponDetails createFromParcel(Parcel in) {
            return new PaymentAndCouponDetails(in);
        }

        @Override
        public PaymentAndCouponDetails[] newArray(int size) {
            return new PaymentAndCouponDetails[size];
        }
    };
    /**
     * These three doubles are declared after CREATOR but still take part in the Parcel sequence:
     * netAmountValue comes right after customerCreditAmount, and the other two come last.
     */
    private double netAmountValue;
    private double coupon_amount;
    private double net_payable_without_coupon;

    public PaymentAndCouponDetails() {

    }


    /**
     * Reads values back in exactly the sequence writeToParcel wrote them. Parcel stores no field
     * names, so swapping two reads of the same type silently mixes values, and a read of the wrong
     * type shifts every later read.
     */
    protected PaymentAndCouponDetails(Parcel in) {
        increment_id = in.readString();
        order_total = in.readString();
        item_count = in.readString();
        totalItemsAndAmount = in.readString();
        // payableAmount and totalSavings come before orderCashback here even though orderCashback
        // is declared earlier; this matches the write side and must stay that way.
        payableAmount = in.readString();
        totalSavings = in.readString();
        orderCashback = in.readString();
        baseSubTotal = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads as true, so a written 1
        // becomes true and a written 0 becomes false.
        isShippingFree = in.readByte() != 0;
        shippingAmount = in.readString();
        customerCreditAmount = in.readString();
        netAmountValue = in.readDouble();
        is_change = in.readByte() != 0;
        orderCouponCode = in.readString();
        orderIsCancellable = in.readByte() != 0;
        orderIsUpdatable = in.readByte() != 0;
        orderIsItemsReturnable = in.readByte() != 0;
        orderPaymentMethod = in.readString();
        orderDBID = in.readString();
        orderPaymentType = in.readString();
        // Yields null when the writer's list was null, because writeTypedList records a null list
        // as a length of -1; otherwise each element is rebuilt through ProductModel.CREATOR.
        order_items = in.createTypedArrayList(ProductModel.CREATOR);
        // cancelled and order_status are declared near the end of the class but sit between the
        // item list and the doubles in the Parcel sequence.
        cancelled = in.readByte() != 0;
        order_status = in.readInt();
        sodexo_price = in.readDouble();
        non_sodexo_price = in.readDouble();
        billing_amount = in.readDouble();
        final_tax_Amount = in.readDouble();
        coupon_amount = in.readDouble();
        net_payable_without_coupon = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(increment_id);
        dest.writeString(order_total);
        dest.writeString(item_count);
        dest.writeString(totalItemsAndAmount);
        dest.writeString(payableAmount);
        dest.writeString(totalSavings);
        dest.writeString(orderCashback);
        dest.writeString(baseSubTotal);
        dest.writeByte((byte) (isShippingFree ? 1 : 0));
        dest.writeString(shippingAmount);
        dest.writeString(customerCreditAmount);
        dest.writeDouble(netAmountValue);
        dest.writeByte((byte) (is_change ? 1 : 0));
        dest.writeString(orderCouponCode);
        dest.writeByte((byte) (orderIsCancellable ? 1 : 0));
        dest.writeByte((byte) (orderIsUpdatable ? 1 : 0));
        dest.writeByte((byte) (orderIsItemsReturnable ? 1 : 0));
        dest.writeString(orderPaymentMethod);
        dest.writeString(orderDBID);
        dest.writeString(orderPaymentType);
        // Writes the list length and then each ProductModel through its own writeToParcel, so
        // ProductModel must keep its own read and write in step for the reads after this one to
        // line up.
        dest.writeTypedList(order_items);
        dest.writeByte((byte) (cancelled ? 1 : 0));
        dest.writeInt(order_status);
        dest.writeDouble(sodexo_price);
        dest.writeDouble(non_sodexo_price);
        dest.writeDouble(billing_amount);
        dest.writeDouble(final_tax_Amount);
        dest.writeDouble(coupon_amount);
        dest.writeDouble(net_payable_without_coupon);
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors that need special handling.
        return 0;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public void setItem_count(String item_count) {
        this.item_count = item_count;
    }

    public void setTotalItemsAndAmount(String totalItemsAndAmount) {
        this.totalItemsAndAmount = totalItemsAndAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setTotalSavings(String totalSavings) {
        this.totalSavings = totalSavings;
    }

    public void setOrderCashback(String orderCashback) {
        this.orderCashback = orderCashback;
    }

    public void setBaseSubTotal(String baseSubTotal) {
        this.baseSubTotal = baseSubTotal;
    }

    /**
     * Setter for the isShippingFree field; its name drops the "is" prefix so that it pairs with
     * isShippingFree() as the getter.
     */
    public void setShippingFree(boolean shippingFree) {
        isShippingFree = shippingFree;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public void setCustomerCreditAmount(String customerCreditAmount) {
        this.customerCreditAmount = customerCreditAmount;
    }

    public void setNetAmountValue(double netAmountValue) {
        this.netAmountValue = netAmountValue;
    }

    public void setIs_change(boolean is_change) {
        this.is_change = is_change;
    }

    public void setOrderCouponCode(String orderCouponCode) {
        this.orderCouponCode = orderCouponCode;
    }

    public void setOrderIsCancellable(boolean orderIsCancellable) {
        this.orderIsCancellable = orderIsCancellable;
    }

    public String getIncrement_id() {
        return increment_id;
    }


    public String getOrder_total() {
        return order_total;
    }

    public String getItem_count() {
        return item_count;
    }

    public String getTotalItemsAndAmount() {
        return totalItemsAndAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getTotalSavings() {
        return totalSavings;
    }

    public String getOrderCashback() {
        return orderCashback;
    }

    public String getBaseSubTotal() {
        return baseSubTotal;
    }

    public boolean isShippingFree() {
        return isShippingFree;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public String getCustomerCreditAmount() {
        return customerCreditAmount;
    }

    public double getNetAmountValue() {
        return netAmountValue;
    }

    public boolean isIs_change() {
        return is_change;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public boolean isOrderIsCancellable() {
        return orderIsCancellable;
    }

    public boolean isOrderIsUpdatable() {
        return orderIsUpdatable;
    }

    public void setOrderIsUpdatable(boolean orderIsUpdatable) {
        this.orderIsUpdatable = orderIsUpdatable;
    }

    public boolean isOrderIsItemsReturnable() {
        return orderIsItemsReturnable;
    }

    public void setOrderIsItemsReturnable(boolean orderIsItemsReturnable) {
        this.orderIsItemsReturnable = orderIsItemsReturnable;
    }

    public String getOrderPaymentMethod() {
        return orderPaymentMethod;
    }

    public void setOrderPaymentMethod(String orderPaymentMethod) {
        this.orderPaymentMethod = orderPaymentMethod;
    }

    public String getOrderDBID() {
        return orderDBID;
    }

    public void setOrderDBID(String orderDBID) {
        this.orderDBID = orderDBID;
    }

    public String getOrderPaymentType() {
        return orderPaymentType;
    }

    public void setOrderPaymentType(String orderPaymentType) {
        this.orderPaymentType = orderPaymentType;
    }

    public ArrayList<ProductModel> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(ArrayList<ProductModel> order_items) {
        this.order_items = order_items;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Declared after its accessors, which Java allows anywhere in the class body; it still
     * defaults to false when the no-argument constructor is used.
     */
    private boolean cancelled;


    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    private int order_status;

    public double getSodexo_price() {
        return sodexo_price;
    }

    public void setSodexo_price(double sodexo_price) {
        this.sodexo_price = sodexo_price;
    }

    public double getNon_sodexo_price() {
        return non_sodexo_price;
    }

    public void setNon_sodexo_price(double non_sodexo_price) {
        this.non_sodexo_price = non_sodexo_price;
    }

    public double getBilling_amount() {
        return billing_amount;
    }

    public void setBilling_amount(double billing_amount) {
        this.billing_amount = billing_amount;
    }

    /**
     * This getter and the setter below read and write the final_tax_Amount field, even though
     * their names are shorter.
     */
    public double getTax_Amount() {
        return final_tax_Amount;
    }

    public void setTax_Amount(double tax_Amount) {
        this.final_tax_Amount = tax_Amount;
    }


    public double getCoupon_amount() {
        return coupon_amount;
    }

    public double getNet_payable_without_coupon() {
        return net_payable_without_coupon;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setNet_payable_without_coupon(double net_payable_without_coupon) {
        this.net_payable_without_coupon = net_payable_without_coupon;
    }


}
