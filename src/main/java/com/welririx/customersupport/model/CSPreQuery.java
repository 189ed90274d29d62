/*
 * Carries the data for a customer-support step before a query is raised: request and submit
 * endpoints, a screen name, query ids, an optional satisfied-workflow marker, and display text
 * with string flags. It is created only from a Parcel through CREATOR, and writeToParcel writes
 * the fields in the same order the constructor reads them, starting with screen.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class CSPreQuery implements Parcelable {

    CSRequest request;
    CSRequest submit;
    String screen;
    ArrayList<String> query_ids;

    InvokeSatisfiedWorkflow invoke_satisfied_workflow;

    String title;
    String delivery_info;
    String text;
    String action;

    String view_order_text;
    String show_navigation;

    /**
     * The read order (screen, query_ids, request, submit, invoke_satisfied_workflow, then the six
     * strings with show_navigation before view_order_text) differs from the declaration order and
     * must mirror writeToParcel exactly.
     */
    protected CSPreQuery(Parcel in) {
        screen = in.readString();
        query_ids = in.createStringArrayList();
        request = in.readParcelable(CSRequest.class.getClassLoader());
        submit = in.readParcelable(CSRequest.class.getClassLoader());
        invoke_satisfied_workflow = in.readParcelable(InvokeSatisfiedWorkflow.class.getClassLoader());
        title = in.readString();
        delivery_info = in.readString();
        text = in.readString();
        action = in.readString();
        show_navigation = in.readString();
        view_order_text = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeStringList(query_ids);
        dest.writeParcelable(request, flags);
        dest.writeParcelable(submit, flags);
        dest.writeParcelable(invoke_satisfied_workflow, flags);
        dest.writeString(title);
        dest.writeString(delivery_info);
        dest.writeString(text);
        dest.writeString(action);
        dest.writeString(show_navigation);
        dest.writeString(view_order_text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSPreQuery> CREATOR = new Creator<CSPreQuery>() {
        @Override
        public CSPreQuery createFromParcel(Parcel in) {
            return new CSPreQuery(in);
        }

        @Override
        public CSPreQuery[] newArray(int size) {
            return new CSPreQuery[size];
        }
    };


    public String getScreen() {
        return screen;
    }

    public ArrayList<String> getQueryIds() {
        return query_ids;
    }

    public CSRequest getRequest() {
        return request;
    }

    public CSRequest getSubmit() {
        return submit;
    }

    public InvokeSatisfiedWorkflow getInvokeSatisfiedWorkflow() {
        return invoke_satisfied_workflow;
    }

    /**
     * Returns the same field as getInvokeSatisfiedWorkflow.
     */
    public InvokeSatisfiedWorkflow getInvoke_satisfied_workflow() {
        return invoke_satisfied_workflow;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Converts delivery_info through UtilityMethods.parseBoolean on every call.
     */
    public boolean getDelivery_info() {
        return UtilityMethods.parseBoolean(delivery_info);
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    /**
     * Gives true only for "1" or "true" in any letter case, so "TRUE" gives true while "yes", "0"
     * or null give false; the null check comes first so equalsIgnoreCase is never called on null.
     */
    public boolean getShowNavigation() {
        return show_navigation!=null && (show_navigation.equalsIgnoreCase("1") || show_navigation.equalsIgnoreCase("true"));
    }

    /**
     * Stores the raw string; the getter interprets it each time it is read.
     */
    public void setShowNavigation(String showNavigation) {
        show_navigation = showNavigation;
    }

    public String getView_order_text() {
        return view_order_text;
    }

    public void setView_order_text(String view_order_text) {
        this.view_order_text = view_order_text;
    }
}
