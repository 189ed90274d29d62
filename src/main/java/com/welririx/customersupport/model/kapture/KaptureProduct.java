/*
 * Holds one product line for an order and parcels it for passing between Android components. Most
 * fields are strings, with a list of image strings and an int free flag. The Parcel constructor
 * and writeToParcel form a matched pair whose sequence is given on the constructor, and CREATOR
 * hands unmarshalling to that constructor. total_amount is filled through setTotalAmount and
 * travels through the parcel; each other field has a getter and a setter.
 */
package com.welririx.customersupport.model.kapture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KaptureProduct implements Parcelable {

    String sku_id;
    String rate;
    String product_id;
    String product_name;
    String quantity;
    String discount;
    String comments;
    String sol_id;

    /**
     * Stored as an int rather than a boolean and written with writeInt; this class gives no
     * meaning to particular values.
     */
    int is_free;

    /**
     * May be null: createStringArrayList yields null when a null list was written and an empty
     * list when an empty one was.
     */
    ArrayList<String> image;
    String total_amount;

    /**
     * Must mirror writeToParcel: eight strings, then the image list, then total_amount, then is_free.
     */
    protected KaptureProduct(Parcel in) {
        sku_id = in.readString();
        rate = in.readString();
        product_id = in.readString();
        product_name = in.readString();
        quantity = in.readString();
        discount = in.readString();
        comments = in.readString();
        sol_id = in.readString();
        image = in.createStringArrayList();
        total_amount = in.readString();
        is_free = in.readInt();
    }

    /**
     * Framework entry point for unparcelling; both methods delegate directly, and newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<KaptureProduct> CREATOR = new Creator<KaptureProduct>() {
        @Override
        public KaptureProduct createFromParcel(Parcel in) {
            return new KaptureProduct(in);
        }

        @Override
        public KaptureProduct[] newArray(int size) {
            return new KaptureProduct[size];
        }
    };

    public KaptureProduct() {
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this object.
     */
    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the sequence the Parcel constructor reads; writeStringList must stay paired with
     * createStringArrayList there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku_id);
        dest.writeString(rate);
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(quantity);
        dest.writeString(discount);
        dest.writeString(comments);
        dest.writeString(sol_id);
        dest.writeStringList(image);
        dest.writeString(total_amount);
        dest.writeInt(is_free);
    }

    public void setTotalAmount(String amount) {
        this.total_amount = amount;
    }
}
