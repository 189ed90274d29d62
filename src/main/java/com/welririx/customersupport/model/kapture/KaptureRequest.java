package com.welririx.customersupport.model.kapture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Support ticket sent to the ticketing service: who raises it, for which query and order, the
 * comments, and the products or order details it is about.
 */
public class KaptureRequest implements Parcelable {

    private String title;
    private String status;
    private String query_id;
    private String customer_id;
    private String customer_name;
    private String customer_email;
    private String customer_phone;
    private String address;
    private String order_id;
    private String increment_id;
    private String order_status;
    private String payment_mode;
    private String store_id;
    private String comments;
    private int is_free;
    private ArrayList<KaptureProduct> product_details = new ArrayList<>();
    private ArrayList<KaptureOrder> order_details;

    public KaptureRequest() {
    }

    protected KaptureRequest(Parcel in) {
        title = in.readString();
        status = in.readString();
        query_id = in.readString();
        customer_id = in.readString();
        customer_name = in.readString();
        customer_email = in.readString();
        customer_phone = in.readString();
        address = in.readString();
        order_id = in.readString();
        increment_id = in.readString();
        order_status = in.readString();
        payment_mode = in.readString();
        store_id = in.readString();
        comments = in.readString();
        is_free = in.readInt();
        product_details = in.createTypedArrayList(KaptureProduct.CREATOR);
        order_details = in.createTypedArrayList(KaptureOrder.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(query_id);
        dest.writeString(customer_id);
        dest.writeString(customer_name);
        dest.writeString(customer_email);
        dest.writeString(customer_phone);
        dest.writeString(address);
        dest.writeString(order_id);
        dest.writeString(increment_id);
        dest.writeString(order_status);
        dest.writeString(payment_mode);
        dest.writeString(store_id);
        dest.writeString(comments);
        dest.writeInt(is_free);
        dest.writeTypedList(product_details);
        dest.writeTypedList(order_details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KaptureRequest> CREATOR = new Creator<KaptureRequest>() {
        @Override
        public KaptureRequest createFromParcel(Parcel in) {
            return new KaptureRequest(in);
        }

        @Override
        public KaptureRequest[] newArray(int size) {
            return new KaptureRequest[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public ArrayList<KaptureProduct> getProduct_details() {
        return product_details;
    }

    public void setProduct_details(ArrayList<KaptureProduct> product_details) {
        this.product_details = product_details;
    }

    public void setOrder_details(ArrayList<KaptureOrder> order_details) {
        this.order_details = order_details;
    }
}
