/*
 * Carries the data for a customer-support step after a query: request and submit endpoints as
 * CSRequest, three CSViewRequest links for cashback, refund and saving, display text, and a set of
 * flags kept as strings. The protected constructor rebuilds instances from a Parcel through
 * CREATOR, and writeToParcel writes them back; both must walk the fields in exactly the same
 * order. getUpload_mandatory and isForRefundStatus turn their flag strings into booleans through
 * UtilityMethods.parseBoolean, while the other flag getters return the raw string.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class CSPostQuery implements Parcelable
{

    /**
     * The Parcel constructor overwrites this empty-list initialiser, so an unparcelled copy holds
     * whatever was written, null included.
     */
    ArrayList<String> actions = new ArrayList<>();
    InvokeSatisfiedWorkflow invoke_satisfied_workflow;
    ArrayList<String> query_ids;
    CSRequest request;
    String screen;
    private String freegift;
    CSRequest submit;
    String order_status;
    CSViewRequest view_cashback;
    CSViewRequest view_refund;
    CSViewRequest view_saving;
    String upload_mandatory;

    String show_invoice_summery;
    /**
     * These "true" initialisers run before the Parcel constructor body, which then replaces both
     * values with what was written, so after a read they hold the sender's values, possibly null.
     */
    String download_invoice = "true";
    String wallet_history  = "true";
    String show_total_summery;

        /**
         * These four strings have getters but no setters, so their values arrive only through a
         * Parcel read.
         */
        String title;
        String text;
        String title2;
        String text2;

    String action;

    String is_refund_status;

    /**
     * Each readParcelable passes the nested type's class loader so that type can be found. The
     * sequence must match writeToParcel slot for slot: if title and text were read in swapped
     * order, each would hold the other's value, and a mismatch between a string slot and a
     * nested-object slot would misread every later field.
     */
    protected CSPostQuery(Parcel in) {
        actions = in.createStringArrayList();
        invoke_satisfied_workflow = in.readParcelable(InvokeSatisfiedWorkflow.class.getClassLoader());
        query_ids = in.createStringArrayList();
        request = in.readParcelable(CSRequest.class.getClassLoader());
        screen = in.readString();
        freegift = in.readString();
        submit = in.readParcelable(CSRequest.class.getClassLoader());
        order_status = in.readString();
        view_cashback = in.readParcelable(CSViewRequest.class.getClassLoader());
        view_refund = in.readParcelable(CSViewRequest.class.getClassLoader());
        view_saving = in.readParcelable(CSViewRequest.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        title2 = in.readString();
        text2 = in.readString();
        // show_total_summery comes before show_invoice_summery here and in writeToParcel, the
        // reverse of their declaration order; the parcel order is what must stay in step.
        show_total_summery = in.readString();
        show_invoice_summery = in.readString();
        download_invoice = in.readString();
        wallet_history = in.readString();
        upload_mandatory = in.readString();
        action = in.readString();
        is_refund_status = in.readString();
    }


    public ArrayList<String> getActions() {
        return actions;
    }

    public void setActions(ArrayList<String> actions) {
        this.actions = actions;
    }

    public String getAction() {
        return action;
    }

    public InvokeSatisfiedWorkflow getInvoke_satisfied_workflow() {
        return invoke_satisfied_workflow;
    }


    public void setInvoke_satisfied_workflow(InvokeSatisfiedWorkflow invoke_satisfied_workflow) {
        this.invoke_satisfied_workflow = invoke_satisfied_workflow;
    }

    /**
     * Returns the stored ArrayList itself typed as List, so changes made through it reach this
     * object.
     */
    public List<String> getQueryIds() {
        return query_ids;
    }

    public CSRequest getRequest() {
        return request;
    }

    public void setRequest(CSRequest request) {
        this.request = request;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public CSRequest getSubmit() {
        return submit;
    }

    public void setSubmit(CSRequest submit) {
        this.submit = submit;
    }

    public String getOrderStatus() {
        return order_status;
    }

    public void setOrderStatus(String order_status) {
        this.order_status = order_status;
    }

    public CSViewRequest getViewCashback() {
        return view_cashback;
    }

    public void setViewCashback(CSViewRequest view_cashback) {
        this.view_cashback = view_cashback;
    }

    public CSViewRequest getViewRefund() {
        return view_refund;
    }

    public void setViewRefund(CSViewRequest view_refund) {
        this.view_refund = view_refund;
    }

    public CSViewRequest getViewSaving() {
        return view_saving;
    }

    public void setViewSaving(CSViewRequest view_saving) {
        this.view_saving = view_saving;
    }

    /**
     * Converts the raw string through UtilityMethods.parseBoolean on every call, while the setter
     * stores the string unchanged.
     */
    public boolean getUpload_mandatory() {
        return UtilityMethods.parseBoolean(upload_mandatory);
    }

    public void setUpload_mandatory(String upload_mandatory) {
        this.upload_mandatory = upload_mandatory;
    }

    public String getShow_invoice_summery() {
        return show_invoice_summery;
    }

    public void setShow_invoice_summery(String show_invoice_summery) {
        this.show_invoice_summery = show_invoice_summery;
    }

    public String getDownload_invoice() {
        return download_invoice;
    }

    public void setDownload_invoice(String download_invoice) {
        this.download_invoice = download_invoice;
    }

    public String getWallet_history() {
        return wallet_history;
    }

    public void setWallet_history(String wallet_history) {
        this.wallet_history = wallet_history;
    }

    public String getShow_total_summery() {
        return show_total_summery;
    }

    public void setShow_total_summery(String show_total_summery) {
        this.show_total_summery = show_total_summery;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Creator<CSPostQuery> CREATOR = new Creator<CSPostQuery>() {
        @Override
        public CSPostQuery createFromParcel(Parcel in) {
            return new CSPostQuery(in);
        }

        @Override
        public CSPostQuery[] newArray(int size) {
            return new CSPostQuery[size];
        }
    };

    /**
     * writeParcelable records each nested object's class name before its data, and a null list or
     * nested object is written as a marker that reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(actions);
        dest.writeParcelable(invoke_satisfied_workflow, flags);
        dest.writeStringList(query_ids);
        dest.writeParcelable(request, flags);
        dest.writeString(screen);
        dest.writeString(freegift);
        dest.writeParcelable(submit, flags);
        dest.writeString(order_status);
        dest.writeParcelable(view_cashback, flags);
        dest.writeParcelable(view_refund, flags);
        dest.writeParcelable(view_saving, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(title2);
        dest.writeString(text2);
        dest.writeString(show_total_summery);
        dest.writeString(show_invoice_summery);
        dest.writeString(download_invoice);
        dest.writeString(wallet_history);
        dest.writeString(upload_mandatory);
        dest.writeString(action);
        dest.writeString(is_refund_status);
    }

    @Override
    public int describeContents() {
        // 0 states that none of the written fields holds a file descriptor.
        return 0;
    }


    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTitle2() {
        return title2;
    }

    public String getText2() {
        return text2;
    }

    public String getFreegift() {
        return freegift;
    }

    public void setFreegift(String freegift) {
        this.freegift = freegift;
    }



    /**
     * is_refund_status has no setter and is filled only from a Parcel; its string goes through
     * UtilityMethods.parseBoolean on each call.
     */
    public boolean isForRefundStatus(){
        return UtilityMethods.parseBoolean(is_refund_status);
    }

}
