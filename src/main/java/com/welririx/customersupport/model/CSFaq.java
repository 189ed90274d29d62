package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FAQ node of the support workflow: the request that loads the FAQ list.
 */
public class CSFaq implements Parcelable {

    private CSRequest request;

    public CSRequest getRequest() {
        return request;
    }

    protected CSFaq(Parcel in) {
        request = in.readParcelable(CSRequest.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSFaq> CREATOR = new Creator<CSFaq>() {
        @Override
        public CSFaq createFromParcel(Parcel in) {
            return new CSFaq(in);
        }

        @Override
        public CSFaq[] newArray(int size) {
            return new CSFaq[size];
        }
    };
}
