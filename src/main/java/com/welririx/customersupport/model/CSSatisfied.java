/*
 * Holds one outcome of a yes/no prompt: a CSRequest to call, a CSScreen to show and a status
 * string. It is created only from a Parcel via CREATOR, and writeToParcel keeps the same request,
 * screen, status order as the constructor.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSSatisfied implements Parcelable{

    CSRequest request;
    CSScreen screen;
    String status;

    /**
     * Each nested object is read with its own class loader and comes back null if null was
     * written.
     */
    protected CSSatisfied(Parcel in) {
        request = in.readParcelable(CSRequest.class.getClassLoader());
        screen = in.readParcelable(CSScreen.class.getClassLoader());
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeParcelable(screen, flags);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSSatisfied> CREATOR = new Creator<CSSatisfied>() {
        @Override
        public CSSatisfied createFromParcel(Parcel in) {
            return new CSSatisfied(in);
        }

        @Override
        public CSSatisfied[] newArray(int size) {
            return new CSSatisfied[size];
        }
    };

    public CSRequest getRequest() {
        return request;
    }

    public CSScreen getScreen() {
        return screen;
    }

    public String getStatus() {
        return status;
    }
}
