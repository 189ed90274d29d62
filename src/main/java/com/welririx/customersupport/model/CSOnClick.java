/*
 * Click-action model holding a screen string, a CSRequest and a nested CSOnClick of the same type,
 * so one action can contain another. Gson reads the nested action from on_click, and Parcels carry
 * all three fields.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CSOnClick implements Parcelable {

    private String screen = "";
    @SerializedName("on_click")
    private CSOnClick onClick;
    private CSRequest request;

    public CSOnClick() {
    }

    private CSOnClick(Parcel in) {
        // The nested CSOnClick is read recursively through this class's own CREATOR. The recursion
        // stops at the first null, because a null parcelable is written as a marker and read back
        // as null.
        onClick = in.readParcelable(CSOnClick.class.getClassLoader());
        screen = in.readString();
        request = in.readParcelable(CSRequest.class.getClassLoader());
    }

    public static final Creator<CSOnClick> CREATOR = new Creator<CSOnClick>() {
        @Override
        public CSOnClick createFromParcel(Parcel in) {
            return new CSOnClick(in);
        }

        @Override
        public CSOnClick[] newArray(int size) {
            return new CSOnClick[size];
        }
    };

    public CSOnClick getOnClick() {
        return onClick;
    }

    public String getScreen() {
        return screen;
    }
    public CSRequest getRequest() {
        return request;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(onClick, flags);
        dest.writeString(screen);
        dest.writeParcelable(request,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
