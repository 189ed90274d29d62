/*
 * One voucher as returned by the server, plus a selection flag the UI can toggle and a shallow
 * clone.
 */
package com.welririx.sqgv.beans;

import com.google.gson.annotations.SerializedName;

public class VoucherBean implements Cloneable {
    /**
     * Input may use "text1" or "voucher_desc", and output uses "text1".
     */
    @SerializedName(value = "text1",alternate = "voucher_desc")
    private String voucher_desc;
    @SerializedName("text2")
    private String voucher_value;

    private String minimum_order_amount;
    private String expiry_date;
    /**
     * Holds several codes as an array read from the JSON key "codes".
     */
    @SerializedName("codes")
    private String[] voucher_code;
    private String bill_number;
    private String status;
    private String voucher_name;
    /**
     * The field is not annotated, so a "selected" key in the JSON is also read. Otherwise it stays
     * false.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getStatus() {
        return status;
    }

    public String getVoucher_desc() {
        return voucher_desc;
    }

    public String getVoucher_value() {
        return voucher_value;
    }

    public String getMinimum_order_amount() {
        return minimum_order_amount;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String[] getVoucher_code() {
        return voucher_code;
    }

    public String getBill_number() {
        return bill_number;
    }

    public String getVoucher_name() {
        return voucher_name;
    }

    public void setVoucher_name(String voucher_name) {
        this.voucher_name = voucher_name;
    }
}
