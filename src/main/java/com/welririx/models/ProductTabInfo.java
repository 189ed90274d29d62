/*
 * Holds a tab label and its data string, and lets Android pass the pair between components as a
 * Parcelable through CREATOR and writeToParcel.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductTabInfo implements Parcelable {


    private String tab;
    private String data;

    public static final Creator<ProductTabInfo> CREATOR = new Creator<ProductTabInfo>() {
        @Override
        public ProductTabInfo createFromParcel(Parcel in) {
            return new ProductTabInfo(in);
        }

        @Override
        public ProductTabInfo[] newArray(int size) {
            return new ProductTabInfo[size];
        }
    };

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * Reads tab then data, the same order writeToParcel writes them; swapping either side would
     * put each value into the other field.
     */
    protected ProductTabInfo(Parcel in) {
        tab = in.readString();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents flag stays 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tab);
        dest.writeString(data);
    }
}
