/*
 * Describes one voucher campaign and makes it Parcelable, so it can travel inside
 * ResponseVoucherDetails, SPVoucherAssignResponse or on its own. A campaign has codes, texts,
 * image references, dates, amounts, limits, status and a list of coupons. Every value except
 * locked and coupons is a String, so amounts and dates reach callers unparsed. The Parcel
 * constructor and writeToParcel must use the same field sequence. That sequence differs from the
 * declaration order: chain_voucher_month_image and locked come first. The public fields can also
 * be reached through the getter and setter pairs below.
 */
package com.welririx.omnichannel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VoucherItem implements Parcelable {

    /**
     * These are kept as Strings, including bill_value, voucher_amount, limit_per_customer and the
     * two dates. Code that needs them as numbers or dates has to parse them itself. writeString
     * and readString carry a null value through unchanged.
     */
    public String template_id, coupon_code, campaign_name;
    public String campaign_desc, banner_image, campaign_label_1;
    public String campaign_label_2, campaign_label_3, start_date, end_date;
    public String bill_value, voucher_amount, limit_per_customer;
    public String generic_coupon_code, scan_required, status, no_of_coupon_to_be_allocated;
    public String campaign_tnc;
    /**
     * coupons may be null. writeStringList writes a -1 length for null, and createStringArrayList
     * returns null for that length, so the null survives a round trip.
     */
    public ArrayList<String> coupons;
    public String vault_image;
    public boolean locked;
    public String chain_voucher_month_image;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field has to go at the
     * same position in both methods, or every later value shifts into the wrong field.
     */
    protected VoucherItem(Parcel in) {
        chain_voucher_month_image = in.readString();
        // Parcel has no boolean write here, so locked travels as one byte. writeToParcel stores 1
        // or 0, and comparing with 0 turns it back into the boolean.
        locked = in.readByte() != 0;
        template_id = in.readString();
        coupon_code = in.readString();
        campaign_name = in.readString();
        campaign_desc = in.readString();
        banner_image = in.readString();
        vault_image = in.readString();
        campaign_label_1 = in.readString();
        campaign_label_2 = in.readString();
        campaign_label_3 = in.readString();
        campaign_tnc = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        bill_value = in.readString();
        voucher_amount = in.readString();
        limit_per_customer = in.readString();
        generic_coupon_code = in.readString();
        scan_required = in.readString();
        status = in.readString();
        no_of_coupon_to_be_allocated = in.readString();
        coupons = in.createStringArrayList();
    }

    /**
     * ResponseVoucherDetails uses this CREATOR in createTypedArrayList to rebuild each list
     * element. SPVoucherAssignResponse reaches it through readParcelable.
     */
    public static final Creator<VoucherItem> CREATOR = new Creator<VoucherItem>() {
        @Override
        public VoucherItem createFromParcel(Parcel in) {
            return new VoucherItem(in);
        }

        @Override
        public VoucherItem[] newArray(int size) {
            return new VoucherItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor: chain_voucher_month_image, the locked byte, then template_id
     * through no_of_coupon_to_be_allocated, then coupons last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chain_voucher_month_image);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(template_id);
        dest.writeString(coupon_code);
        dest.writeString(campaign_name);
        dest.writeString(campaign_desc);
        dest.writeString(banner_image);
        dest.writeString(vault_image);
        dest.writeString(campaign_label_1);
        dest.writeString(campaign_label_2);
        dest.writeString(campaign_label_3);
        dest.writeString(campaign_tnc);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(bill_value);
        dest.writeString(voucher_amount);
        dest.writeString(limit_per_customer);
        dest.writeString(generic_coupon_code);
        dest.writeString(scan_required);
        dest.writeString(status);
        dest.writeString(no_of_coupon_to_be_allocated);
        dest.writeStringList(coupons);
    }

    /**
     * The getter and setter pairs below only read or replace the public fields. None of them
     * copies, validates or parses a value.
     */
    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getCampaign_desc() {
        return campaign_desc;
    }

    public void setCampaign_desc(String campaign_desc) {
        this.campaign_desc = campaign_desc;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getVault_image() {
        return vault_image;
    }

    public void setVault_image(String vault_image) {
        this.vault_image = vault_image;
    }

    public String getCampaign_label_1() {
        return campaign_label_1;
    }

    public void setCampaign_label_1(String campaign_label_1) {
        this.campaign_label_1 = campaign_label_1;
    }

    public String getCampaign_label_2() {
        return campaign_label_2;
    }

    public void setCampaign_label_2(String campaign_label_2) {
        this.campaign_label_2 = campaign_label_2;
    }

    public String getCampaign_label_3() {
        return campaign_label_3;
    }

    public void setCampaign_label_3(String campaign_label_3) {
        this.campaign_label_3 = campaign_label_3;
    }

    public String getCampaign_tnc() {
        return campaign_tnc;
    }

    public void setCampaign_tnc(String campaign_tnc) {
        this.campaign_tnc = campaign_tnc;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBill_value() {
        return bill_value;
    }

    public void setBill_value(String bill_value) {
        this.bill_value = bill_value;
    }

    public String getVoucher_amount() {
        return voucher_amount;
    }

    public void setVoucher_amount(String voucher_amount) {
        this.voucher_amount = voucher_amount;
    }

    public String getLimit_per_customer() {
        return limit_per_customer;
    }

    public void setLimit_per_customer(String limit_per_customer) {
        this.limit_per_customer = limit_per_customer;
    }

    public String getGeneric_coupon_code() {
        return generic_coupon_code;
    }

    public void setGeneric_coupon_code(String generic_coupon_code) {
        this.generic_coupon_code = generic_coupon_code;
    }

    public String getScan_required() {
        return scan_required;
    }

    public void setScan_required(String scan_required) {
        this.scan_required = scan_required;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNo_of_coupon_to_be_allocated() {
        return no_of_coupon_to_be_allocated;
    }

    public void setNo_of_coupon_to_be_allocated(String no_of_coupon_to_be_allocated) {
        this.no_of_coupon_to_be_allocated = no_of_coupon_to_be_allocated;
    }

    /**
     * Returns the live list, so a caller's changes show up in this item and in the next
     * writeToParcel.
     */
    public ArrayList<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<String> coupons) {
        this.coupons = coupons;
    }

    public String getChain_voucher_month_image() {
        return chain_voucher_month_image;
    }

    public void setChain_voucher_month_image(String chain_voucher_month_image) {
        this.chain_voucher_month_image = chain_voucher_month_image;
    }

    /**
     * This boolean getter uses the is- prefix, unlike the getX names of the String fields.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
