/*
 * Pairs two CSSatisfied branches, yes and no, with a title, so a caller can pick the branch that
 * matches the user's answer. The three values travel through a Parcel in the order yes, no, title,
 * and only title can be changed after creation.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSSatisfiedWorkflow implements Parcelable {

    CSSatisfied yes;
    CSSatisfied no;

    String title;

    /**
     * Both branches use CSSatisfied's loader; swapping these two reads without swapping the writes
     * would exchange the yes and no answers.
     */
    protected CSSatisfiedWorkflow(Parcel in) {
        yes = in.readParcelable(CSSatisfied.class.getClassLoader());
        no = in.readParcelable(CSSatisfied.class.getClassLoader());
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(yes, flags);
        dest.writeParcelable(no, flags);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSSatisfiedWorkflow> CREATOR = new Creator<CSSatisfiedWorkflow>() {
        @Override
        public CSSatisfiedWorkflow createFromParcel(Parcel in) {
            return new CSSatisfiedWorkflow(in);
        }

        @Override
        public CSSatisfiedWorkflow[] newArray(int size) {
            return new CSSatisfiedWorkflow[size];
        }
    };

    public CSSatisfied getYes() {
        return yes;
    }

    public CSSatisfied getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
