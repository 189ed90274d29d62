/*
 * One past voucher entry. Unlike VoucherBean, it has a single code string and adds an order id and
 * two timestamps. It also has a selection flag and a shallow clone.
 */
package com.welririx.sqgv.beans;

import com.google.gson.annotations.SerializedName;

public class VoucherHistoryBean implements Cloneable {
    @SerializedName(value = "text1",alternate = "voucher_desc")
    private String voucher_desc;
    @SerializedName("text2")
    private String voucher_value;

    private String minimum_order_amount;

    private String expiry_date;

    /**
     * Here "codes" maps to one String, unlike the array in VoucherBean. A JSON array under this
     * key cannot be read into this field.
     */
    @SerializedName("codes")
    private String voucher_code;
    private String bill_number;
    private String voucher_name;
    private String status;
    private String order_id;
    /**
     * Timestamps are kept as the raw strings from the response, with no parsing here.
     */
    private String updated_at;
    private String created_at;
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

    public String getVoucher_code() {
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

    public String getOrder_id() {
        return order_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }
}
