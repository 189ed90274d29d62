/*
 * Carries seven String values for an order and passes them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor both follow the field declaration order, so
 * adding or moving a field means updating both at the same position.
 */
package com.welririx.myinfo.myorder.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondaryOrderBean implements Parcelable {


    private String order_increment_id;

    private String order_id;

    private String you_saved;

    private String order_grand_total;

    private String order_sub_total;

    private String cashback;

    private String status;


    //constructor
    public SecondaryOrderBean() {

    }


    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; readString returns null
     * wherever null was written, so unset fields stay null after the round trip.
     */
    protected SecondaryOrderBean(Parcel in) {
        order_increment_id = in.readString();
        order_id = in.readString();
        you_saved = in.readString();
        order_grand_total = in.readString();
        order_sub_total = in.readString();
        cashback = in.readString();
        status = in.readString();

    }

    /**
     * Framework entry point for unparcelling: createFromParcel calls the protected constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<SecondaryOrderBean> CREATOR = new Creator<SecondaryOrderBean>() {
        @Override
        public SecondaryOrderBean createFromParcel(Parcel in) {
            return new SecondaryOrderBean(in);
        }

        @Override
        public SecondaryOrderBean[] newArray(int size) {
            return new SecondaryOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_increment_id);
        dest.writeString(order_id);
        dest.writeString(you_saved);
        dest.writeString(order_grand_total);
        dest.writeString(order_sub_total);
        dest.writeString(cashback);
        dest.writeString(status);

    }

    /**
     * None of the accessors below validates or trims its input, so empty strings and nulls are
     * stored as given.
     */
    public String getOrder_increment_id() {
        return order_increment_id;
    }

    public void setOrder_increment_id(String order_increment_id) {
        this.order_increment_id = order_increment_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getYou_saved() {
        return you_saved;
    }

    public void setYou_saved(String you_saved) {
        this.you_saved = you_saved;
    }

    public String getOrder_grand_total() {
        return order_grand_total;
    }

    public void setOrder_grand_total(String order_grand_total) {
        this.order_grand_total = order_grand_total;
    }

    public String getOrder_sub_total() {
        return order_sub_total;
    }

    public void setOrder_sub_total(String order_sub_total) {
        this.order_sub_total = order_sub_total;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
