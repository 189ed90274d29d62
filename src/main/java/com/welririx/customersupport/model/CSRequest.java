/*
 * Describes an HTTP-style call as four strings (url, method, param, value). An instance can start
 * empty from the public constructor and be filled through setters, or be rebuilt from a Parcel.
 * getMethodInt turns the method name into a numeric code.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSRequest implements Parcelable {

    /**
     * The fields start as empty strings, but a Parcel read replaces them with whatever was
     * written, which may be null.
     */
    private String url = "";
    private String method = "";
    private String param = "";
    private String value = "";


    private CSRequest(Parcel in) {
        url = in.readString();
        method = in.readString();
        param = in.readString();
        value = in.readString();
    }

    public CSRequest() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static final Creator<CSRequest> CREATOR = new Creator<CSRequest>() {
        @Override
        public CSRequest createFromParcel(Parcel in) {
            return new CSRequest(in);
        }

        @Override
        public CSRequest[] newArray(int size) {
            return new CSRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(param);
        dest.writeString(value);
    }

    // Maps the method name to its request method code (GET=0, POST=1, PUT=2, DELETE=3), defaulting to GET
    public int getMethodInt() {
        // Matching ignores case, so "Post" gives 1; an unknown name such as "patch", or the empty
        // default, falls to the final branch and gives 0.
        if (method.equalsIgnoreCase("get"))
            return 0;
        else if (method.equalsIgnoreCase("post"))
            return 1;
        else if (method.equalsIgnoreCase("put"))
            return 2;
        else if (method.equalsIgnoreCase("delete"))
            return 3;
        else
            return 0;

    }

}
