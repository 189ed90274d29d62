/*
 * Describes one order line: product identity, prices, quantities, return and refund figures,
 * images, comments and a status, plus UI selection state. The Parcel constructor and writeToParcel
 * share a fixed sequence of twenty-one fields. CSOrderDetail and CSRefundModel carry lists of
 * these items through CREATOR. getFullName joins the three name lines for display. The attached
 * CSOrderHeader is not parcelled, so it exists only on the in-memory object.
 */
package com.welririx.customersupport.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CSOrderItem implements Parcelable {

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getSol_id() {
        return sol_id;
    }

    public void setSol_id(String sol_id) {
        this.sol_id = sol_id;
    }

    int is_free;

    int qty_returnable;
    int product_id;
    double item_return_amount;
    double price_unit;
    String sku_code;
    double product_mrp;
    String product_name_line1;
    String product_name_line2;
    String product_name_line3;

    /**
     * writeToParcel stores this as byte 1 or 0, and the constructor treats any non-zero byte as
     * true.
     */
    boolean is_returnable;

    String product_image_url;

    /**
     * Selection state for the UI, set through setSelectedItem; it is parcelled, so it survives
     * passing the item to another component.
     */
    int selectedItem;

    int quantity;

    String cashback_amount;

    ArrayList<String> images = new ArrayList<>();

    private String comments;

    String discount_desc;

    private String sol_id;

    public double getRefund_amount() {
        return refund_amount;
    }

    double refund_amount;

    public int getQtyReturnable() {
        return qty_returnable;
    }

    public void setQtyReturnable(int qty_returnable) {
        this.qty_returnable = qty_returnable;
    }

    public int getProductId() {
        return product_id;
    }

    public double getItemReturnAmount() {
        return item_return_amount;
    }

    public double getPriceUnit() {
        return price_unit;
    }

    public String getSkuCode() {
        return sku_code;
    }

    public double getProductMrp() {
        return product_mrp;
    }

    public String getProductNameLine1() {
        return product_name_line1;
    }

    public String getProductNameLine2() {
        return product_name_line2;
    }

    public String getProductNameLine3() {
        return product_name_line3;
    }

    public boolean IsReturnable() {
        return is_returnable;
    }

    public int getQuantity() {
        return quantity;
    }


    public void setIsReturnable(boolean isReturnable) {
        this.is_returnable = isReturnable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    int status;


    public String getDiscount_desc() {
        return discount_desc;
    }

    /**
     * Reads in the same sequence writeToParcel writes, from qty_returnable through status. Each
     * read must match its write by type as well as position: a readInt in place of a readDouble
     * shifts every later value, including the trailing sol_id, refund_amount, is_free and status.
     */
    protected CSOrderItem(Parcel in) {
        qty_returnable = in.readInt();
        product_id = in.readInt();
        item_return_amount = in.readDouble();
        price_unit = in.readDouble();
        sku_code = in.readString();
        product_mrp = in.readDouble();
        product_name_line1 = in.readString();
        product_name_line2 = in.readString();
        product_name_line3 = in.readString();
        is_returnable = in.readByte() != 0;
        product_image_url = in.readString();
        selectedItem = in.readInt();
        quantity = in.readInt();
        cashback_amount = in.readString();
        images = in.createStringArrayList();
        comments = in.readString();
        discount_desc = in.readString();
        sol_id = in.readString();
        refund_amount = in.readDouble();
        is_free = in.readInt();
        status = in.readInt();

    }

    public static final Creator<CSOrderItem> CREATOR = new Creator<CSOrderItem>() {
        @Override
        public CSOrderItem createFromParcel(Parcel in) {
            return new CSOrderItem(in);
        }

        @Override
        public CSOrderItem[] newArray(int size) {
            return new CSOrderItem[size];
        }
    };

    public CSOrderHeader getCsOrderHeader() {
        return csOrderHeader;
    }

    public void setCsOrderHeader(CSOrderHeader csOrderHeader) {
        this.csOrderHeader = csOrderHeader;
    }

    /**
     * Not written by writeToParcel, so an item rebuilt from a Parcel has this field null.
     */
    CSOrderHeader csOrderHeader;


    public String getCashback_amount() {
        return cashback_amount;
    }

    /**
     * Returns the list itself, not a copy; it starts empty but becomes null after unparcelling a
     * null list or after setImages(null).
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write matches the constructor's read by type and position: ints, four doubles, strings,
     * one byte for is_returnable and one string list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qty_returnable);
        dest.writeInt(product_id);
        dest.writeDouble(item_return_amount);
        dest.writeDouble(price_unit);
        dest.writeString(sku_code);
        dest.writeDouble(product_mrp);
        dest.writeString(product_name_line1);
        dest.writeString(product_name_line2);
        dest.writeString(product_name_line3);
        dest.writeByte((byte) (is_returnable ? 1 : 0));
        dest.writeString(product_image_url);
        dest.writeInt(selectedItem);
        dest.writeInt(quantity);
        dest.writeString(cashback_amount);
        dest.writeStringList(images);
        dest.writeString(comments);
        dest.writeString(discount_desc);
        dest.writeString(sol_id);
        dest.writeDouble(refund_amount);
        dest.writeInt(is_free);
        dest.writeInt(status);
    }

    public String getProductImageURL() {
        return product_image_url;
    }

    /**
     * Joins the three lines with single spaces and trims only the ends. For example, Blue, Cotton
     * and an empty line give Blue Cotton, while Blue, an empty line and Shirt give Blue  Shirt
     * with two inner spaces. A null line is appended as the text null.
     */
    public String getFullName() {
        return (product_name_line1 + " " +
                product_name_line2 + " " +
                product_name_line3).trim();
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
