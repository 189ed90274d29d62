/*
 * Holds one order's display data as thirteen strings, including amounts and dates, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * matched pair: they write and read the same thirteen strings in the same sequence, which is not
 * the declaration order. CREATOR routes the framework's unmarshalling to that constructor. Other
 * objects are built with the no-argument constructor and filled through setters.
 */
package com.welririx.customersupport.model.kapture;

import android.os.Parcel;
import android.os.Parcelable;

public class KaptureOrder implements Parcelable {


    /**
     * Every money value here, such as shipping price, totals, refund and cashback, is kept as
     * text, so callers parse or display it as given; nothing in this class checks its format.
     */
    String store_name;
    String customer_group;
    String shipping_address;
    String shipping_price;
    String sub_total;
    String grand_total;
    String refund;
    String total_due;
    String cashback;
    String delivery_date;
    String delivery_boy_name;
    String delivery_boy_phone;
    String comments;


    /**
     * Reads fields in the exact sequence writeToParcel writes them, from refund through comments.
     * Parcel values carry no names, so moving or adding a read on only one side shifts every later
     * field into the wrong slot. Null strings come back as null.
     */
    protected KaptureOrder(Parcel in) {
        refund = in.readString();
        cashback = in.readString();
        delivery_boy_name = in.readString();
        delivery_boy_phone = in.readString();
        delivery_date = in.readString();
        store_name = in.readString();
        customer_group = in.readString();
        shipping_address = in.readString();
        shipping_price = in.readString();
        sub_total = in.readString();
        grand_total = in.readString();
        total_due = in.readString();
        comments = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild instances; the framework finds this field by name, so
     * it must stay public, static and called CREATOR.
     */
    public static final Creator<KaptureOrder> CREATOR = new Creator<KaptureOrder>() {
        @Override
        public KaptureOrder createFromParcel(Parcel in) {
            return new KaptureOrder(in);
        }

        @Override
        public KaptureOrder[] newArray(int size) {
            return new KaptureOrder[size];
        }
    };

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Used when an order is filled through setters; every field starts null.
     */
    public KaptureOrder() {
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getDelivery_boy_name() {
        return delivery_boy_name;
    }

    public void setDelivery_boy_name(String delivery_boy_name) {
        this.delivery_boy_name = delivery_boy_name;
    }

    public String getDelivery_boy_phone() {
        return delivery_boy_phone;
    }

    public void setDelivery_boy_phone(String delivery_boy_phone) {
        this.delivery_boy_phone = delivery_boy_phone;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCustomer_group() {
        return customer_group;
    }

    public void setCustomer_group(String customer_group) {
        this.customer_group = customer_group;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getTotal_due() {
        return total_due;
    }

    public void setTotal_due(String total_due) {
        this.total_due = total_due;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen strings in the same sequence the Parcel constructor reads them; keep the
     * two lists in step when adding a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refund);
        dest.writeString(cashback);
        dest.writeString(delivery_boy_name);
        dest.writeString(delivery_boy_phone);
        dest.writeString(delivery_date);
        dest.writeString(store_name);
        dest.writeString(customer_group);
        dest.writeString(shipping_address);
        dest.writeString(shipping_price);
        dest.writeString(sub_total);
        dest.writeString(grand_total);
        dest.writeString(total_due);
        dest.writeString(comments);
    }
}
