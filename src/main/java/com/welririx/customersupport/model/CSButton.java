/*
 * Holds one button's label, click-action string, status and an attached CSRequest, and carries
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the four fields in the same order.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSButton implements Parcelable {
    String text;
    String on_click;
    String status;
    CSRequest request;

    /**
     * This is the only declared constructor. It rebuilds a button by reading text, on_click,
     * status and request in exactly the order writeToParcel writes them, so any added field must
     * be added to both at the same position.
     */
    protected CSButton(Parcel in) {
        text = in.readString();
        on_click = in.readString();
        status = in.readString();
        request = in.readParcelable(CSRequest.class.getClassLoader());
    }

    public static final Creator<CSButton> CREATOR = new Creator<CSButton>() {
        @Override
        public CSButton createFromParcel(Parcel in) {
            return new CSButton(in);
        }

        @Override
        public CSButton[] newArray(int size) {
            return new CSButton[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(text);
        dest.writeString(on_click);
        dest.writeString(status);
        // request is nested as a Parcelable, so CSRequest must implement Parcelable; a null
        // request is written as a null marker and read back as null.
        dest.writeParcelable(request,i);
    }

    public CSRequest getRequest() {
        return request;
    }

    public void setRequest(CSRequest request) {
        this.request = request;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public String getOnClick() {
        return on_click;
    }
}
