/*
 * Invoice summary for one order: price totals, how the order was paid, refund and cashback
 * details, coupon and discount data, delivery charges and the invoice lines. Gson fills it, and
 * Android components then pass it along as a Parcelable. The private Parcel constructor and
 * writeToParcel handle all 33 fields in one fixed sequence. A field that is added, removed or
 * moved must be changed in both places at the same position, or every later value is read from the
 * wrong slot. Values are kept exactly as received, and no total is computed here.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.models.cartpage.DeliveryFeesModel;

import java.util.ArrayList;

public class CSInvoiceData implements Parcelable {
    private int status;
    private double cashback_amount;
    private double total_price;
    private double delivery_charge;
    private double online_paid_amount;
    private double refund_amount;
    private double total_saving;
    private double total;
    private double paid_by_wallet;
    /**
     * The int flags here and further down (is_cashback_in_order, is_cod, is_pickup,
     * is_secondary_atc) are stored as the numbers received, and this class never interprets them.
     */
    private int is_cashback_in_order = 0;
    /**
     * The string fields default to "", so a newly constructed instance returns "" rather than
     * null. A value read from JSON or from a Parcel can still be null.
     */
    private String refund_desc = "";
    private String discount_code_desc = "";

    /**
     * coupon_code has no default, so it stays null unless the payload or setCoupon_code sets it.
     */
    private String coupon_code;
    private double coupon_amount;

    private int refund_code = 0;
    private double grand_total = 0;
    private int is_cod = 0;
    private double sq_price = 0;
    private double mrp = 0;
    private double cod_paid_amount = 0;
    private double total_saving_with_cb = 0;
    /**
     * This is the only boolean field. It travels through the Parcel as an int: 1 for true, 0 for
     * false.
     */
    private boolean is_cashback_processed;

    /**
     * Starts as an empty list. After a Parcel round trip, createTypedArrayList rebuilds it with
     * CSOrderItem.CREATOR, and a null list comes back as null.
     */
    private ArrayList<CSOrderItem> invoice_line_list = new ArrayList<>();

    private String discount_code = "";
    /**
     * discount has a getter but no setter, so it is set only from JSON or from a Parcel.
     */
    private double discount = 0;
    private String order_date = "";
    private double total_discount_saving = 0;
    private String refund_label = "";

    public double getCod_paid_amount() {
        return cod_paid_amount;
    }

    public double getTotal_saving_with_cb() {
        return total_saving_with_cb;
    }

    public int getIs_cod() {
        return is_cod;
    }

    public double getSq_price() {
        return sq_price;
    }

    public double getMrp() {
        return mrp;
    }

    public String getDiscount_code() {
        return discount_code;
    }

    public double getTotal_discount_saving() {
        return total_discount_saving;
    }

    public String getRefund_label() {
        return refund_label;
    }

    public int getIs_cashback_in_order() {
        return is_cashback_in_order;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public String getDiscount_code_desc() {
        return discount_code_desc;
    }

    public int getRefund_code() {
        return refund_code;
    }

    public double getGrand_total() {
        return grand_total;
    }

    public String getOrder_date() {
        return order_date;
    }

    public boolean isIs_cashback_processed() {
        return is_cashback_processed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCashback_amount() {
        return cashback_amount;
    }

    public void setCashback_amount(double cashback_amount) {
        this.cashback_amount = cashback_amount;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public double getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(double delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public double getOnline_paid_amount() {
        return online_paid_amount;
    }

    public void setOnline_paid_amount(double online_paid_amount) {
        this.online_paid_amount = online_paid_amount;
    }

    public double getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    public double getTotal_saving() {
        return total_saving;
    }

    public void setTotal_saving(double total_saving) {
        this.total_saving = total_saving;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPaid_by_wallet() {
        return paid_by_wallet;
    }

    public void setPaid_by_wallet(double paid_by_wallet) {
        this.paid_by_wallet = paid_by_wallet;
    }

    public ArrayList<CSOrderItem> getInvoice_line_list() {
        return invoice_line_list;
    }

    public void setInvoice_line_list(ArrayList<CSOrderItem> invoice_line_list) {
        this.invoice_line_list = invoice_line_list;
    }

    /**
     * Reads the same field as getDiscount_code. Despite the _list suffix, this pair reads and
     * writes a single String.
     */
    public String getDiscount_code_list() {
        return discount_code;
    }

    public void setDiscount_code_list(String discount_code) {
        this.discount_code = discount_code;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /**
     * The delivery charge is stored split into a pre-tax amount and a tax amount. The class does
     * not check that the two add up to delivery_charge.
     */
    private double delivery_charge_without_tax;
    private double delivery_tax_amount;

    public double getDelivery_charge_without_tax() {
        return delivery_charge_without_tax;
    }

    public void setDelivery_charge_without_tax(double delivery_charge_without_tax) {
        this.delivery_charge_without_tax = delivery_charge_without_tax;
    }

    public double getDelivery_tax_amount() {
        return delivery_tax_amount;
    }

    public void setDelivery_tax_amount(double delivery_tax_amount) {
        this.delivery_tax_amount = delivery_tax_amount;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * The JSON key delivery_fees maps to this camel-case field. The field is nested with
     * writeParcelable, so DeliveryFeesModel must implement Parcelable.
     */
    @SerializedName("delivery_fees")
    private DeliveryFeesModel deliveryFees;

    public DeliveryFeesModel getDeliveryFees() {
        return deliveryFees;
    }

    public void setDeliveryFees(DeliveryFeesModel deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public int getIs_pickup() {
        return is_pickup;
    }

    /**
     * is_pickup and is_secondary_atc have getters but no setters.
     */
    @SerializedName("is_pickup")
    private int is_pickup;

    @SerializedName("is_secondary_atc")
    private int is_secondary_atc;

    public int getIs_secondary_atc() {
        return is_secondary_atc;
    }

    /**
     * The public no-arg constructor lets Gson build instances through it, so the field
     * initializers above apply to any key missing from the JSON.
     */
    public CSInvoiceData() {
    }

    /**
     * Private, so Parcels are decoded only through CREATOR. Reads must mirror writeToParcel
     * position by position. For example, the eleventh value read is discount_code as a String,
     * because the eleventh value written is discount_code.
     */
    private CSInvoiceData(Parcel in) {
        status = in.readInt();
        cashback_amount = in.readDouble();
        total_price = in.readDouble();
        delivery_charge = in.readDouble();
        online_paid_amount = in.readDouble();
        refund_amount = in.readDouble();
        total_saving = in.readDouble();
        total = in.readDouble();
        paid_by_wallet = in.readDouble();
        invoice_line_list = in.createTypedArrayList(CSOrderItem.CREATOR);
        discount_code = in.readString();
        discount = in.readDouble();
        order_date = in.readString();
        total_discount_saving = in.readDouble();
        refund_label = in.readString();
        is_cashback_in_order = in.readInt();
        refund_desc = in.readString();
        discount_code_desc = in.readString();
        refund_code = in.readInt();
        grand_total = in.readDouble();
        // Any int other than 1 becomes false, matching the 1/0 encoding in writeToParcel.
        is_cashback_processed = in.readInt() == 1;
        is_cod = in.readInt();
        sq_price = in.readDouble();
        mrp = in.readDouble();
        cod_paid_amount = in.readDouble();
        total_saving_with_cb = in.readDouble();
        coupon_code = in.readString();
        coupon_amount = in.readDouble();
        delivery_charge_without_tax = in.readDouble();
        delivery_tax_amount = in.readDouble();
        // Passing DeliveryFeesModel's class loader lets the Parcel find the app class by name when
        // it unmarshals the nested object.
        deliveryFees = in.readParcelable(DeliveryFeesModel.class.getClassLoader());
        is_pickup = in.readInt();
        is_secondary_atc = in.readInt();

    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<CSInvoiceData> CREATOR = new Creator<CSInvoiceData>() {
        @Override
        public CSInvoiceData createFromParcel(Parcel in) {
            return new CSInvoiceData(in);
        }

        @Override
        public CSInvoiceData[] newArray(int size) {
            return new CSInvoiceData[size];
        }
    };

    /**
     * Returns 0 because none of the parceled contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int parameter is forwarded only to the nested writeParcelable call for deliveryFees.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeInt(status);
        dest.writeDouble(cashback_amount);
        dest.writeDouble(total_price);
        dest.writeDouble(delivery_charge);
        dest.writeDouble(online_paid_amount);
        dest.writeDouble(refund_amount);
        dest.writeDouble(total_saving);
        dest.writeDouble(total);
        dest.writeDouble(paid_by_wallet);
        // writeTypedList writes each CSOrderItem without its class name, so the reader must supply
        // CSOrderItem.CREATOR itself.
        dest.writeTypedList(invoice_line_list);
        dest.writeString(discount_code);
        dest.writeDouble(discount);
        dest.writeString(order_date);
        dest.writeDouble(total_discount_saving);
        dest.writeString(refund_label);
        dest.writeInt(is_cashback_in_order);
        dest.writeString(refund_desc);
        dest.writeString(discount_code_desc);
        dest.writeInt(refund_code);
        dest.writeDouble(grand_total);
        dest.writeInt(is_cashback_processed ? 1 : 0);
        dest.writeInt(is_cod);
        dest.writeDouble(sq_price);
        dest.writeDouble(mrp);
        dest.writeDouble(cod_paid_amount);
        dest.writeDouble(total_saving_with_cb);
        dest.writeString(coupon_code);
        dest.writeDouble(coupon_amount);
        dest.writeDouble(delivery_charge_without_tax);
        dest.writeDouble(delivery_tax_amount);
        dest.writeParcelable(deliveryFees, i);
        dest.writeInt(is_pickup);
        dest.writeInt(is_secondary_atc);
    }
}
