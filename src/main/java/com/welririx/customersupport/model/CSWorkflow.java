/*
 * Wraps a single CSOnClick, which Gson fills from the JSON key "on_click" or a Parcel read
 * restores. The public no-argument constructor leaves it null.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CSWorkflow implements Parcelable {

    @SerializedName("on_click")
    private CSOnClick onClick;

    public CSWorkflow() {
    }

    private CSWorkflow(Parcel in) {
        onClick = in.readParcelable(CSOnClick.class.getClassLoader());
    }

    public static final Creator<CSWorkflow> CREATOR = new Creator<CSWorkflow>() {
        @Override
        public CSWorkflow createFromParcel(Parcel in) {
            return new CSWorkflow(in);
        }

        @Override
        public CSWorkflow[] newArray(int size) {
            return new CSWorkflow[size];
        }
    };

    public CSOnClick getOnClick() {
        return onClick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested value is written with its class name, so reading it back needs the CSOnClick
        // class loader the constructor supplies.
        dest.writeParcelable(onClick, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
