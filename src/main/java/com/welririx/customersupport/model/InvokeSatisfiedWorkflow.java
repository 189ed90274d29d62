/*
 * Carries no data: the Parcel constructor reads nothing and writeToParcel writes nothing, so when
 * it is nested in another Parcelable only its presence or absence (null) survives the trip. Both
 * constructors produce identical empty objects.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvokeSatisfiedWorkflow implements Parcelable {

    protected InvokeSatisfiedWorkflow(Parcel in) {
    }

    public InvokeSatisfiedWorkflow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<InvokeSatisfiedWorkflow> CREATOR = new Creator<InvokeSatisfiedWorkflow>() {
        @Override
        public InvokeSatisfiedWorkflow createFromParcel(Parcel in) {
            return new InvokeSatisfiedWorkflow(in);
        }

        @Override
        public InvokeSatisfiedWorkflow[] newArray(int size) {
            return new InvokeSatisfiedWorkflow[size];
        }
    };
}
