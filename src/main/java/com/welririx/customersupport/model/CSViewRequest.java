/*
 * Bundles a CSRequest with a screen name, a title and a message, all editable through setters and
 * carried across a Parcel via CREATOR. writeToParcel writes request first and then the three
 * strings, matching the constructor's read order.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSViewRequest implements Parcelable {

    CSRequest request;
    String screen;
    String title;
    String message;

    /**
     * request is read with CSRequest's class loader and comes back null if null was written; the
     * strings follow in screen, title, message order.
     */
    protected CSViewRequest(Parcel in) {
        request = in.readParcelable(CSRequest.class.getClassLoader());
        screen = in.readString();
        title = in.readString();
        message = in.readString();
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeString(screen);
        dest.writeString(title);
        dest.writeString(message);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<CSViewRequest> CREATOR = new Creator<CSViewRequest>() {
        @Override
        public CSViewRequest createFromParcel(Parcel in) {
            return new CSViewRequest(in);
        }

        @Override
        public CSViewRequest[] newArray(int size) {
            return new CSViewRequest[size];
        }
    };
}
