/*
 * Holds two CSSatisfiedWorkflow variants, which Gson fills from the JSON keys "login" and
 * "non-login". Both pass through a Parcel, login first, and are exposed read-only through
 * getLoginWorkFlow and getNonLoginWorkFlow.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CSSatisfiedWorkflowYesNo implements Parcelable {

    @SerializedName("login")
    CSSatisfiedWorkflow csSatisfiedWorkflowLogin;

    /**
     * The key contains a hyphen, which a Java field name cannot hold, so this annotation is what
     * maps it onto the field.
     */
    @SerializedName("non-login")
    CSSatisfiedWorkflow csSatisfiedWorkflowNonLogin;

    protected CSSatisfiedWorkflowYesNo(Parcel in) {
        csSatisfiedWorkflowLogin = in.readParcelable(CSSatisfiedWorkflow.class.getClassLoader());
        csSatisfiedWorkflowNonLogin = in.readParcelable(CSSatisfiedWorkflow.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(csSatisfiedWorkflowLogin, flags);
        dest.writeParcelable(csSatisfiedWorkflowNonLogin, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSSatisfiedWorkflowYesNo> CREATOR = new Creator<CSSatisfiedWorkflowYesNo>() {
        @Override
        public CSSatisfiedWorkflowYesNo createFromParcel(Parcel in) {
            return new CSSatisfiedWorkflowYesNo(in);
        }

        @Override
        public CSSatisfiedWorkflowYesNo[] newArray(int size) {
            return new CSSatisfiedWorkflowYesNo[size];
        }
    };

    public CSSatisfiedWorkflow getLoginWorkFlow() {
        return csSatisfiedWorkflowLogin;
    }

    public CSSatisfiedWorkflow getNonLoginWorkFlow() {
        return csSatisfiedWorkflowNonLogin;
    }

}
