/*
 * Wraps a list of BankDetail entries so the list can pass through Android Parcels. writeToParcel
 * writes it as a typed list. The Parcel constructor rebuilds it with BankDetail.CREATOR.
 */
package com.welririx.bean.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PopularBank implements Parcelable {


    public PopularBank(Parcel in) {

        // The field initializer runs before this constructor body, so the empty list it creates is
        // replaced by the list read from the parcel.
        bank = in.createTypedArrayList(BankDetail.CREATOR);
    }

    public static final Creator<PopularBank> CREATOR = new Creator<PopularBank>() {
        @Override
        public PopularBank createFromParcel(Parcel in) {
            return new PopularBank(in);
        }

        @Override
        public PopularBank[] newArray(int size) {
            return new PopularBank[size];
        }
    };

    public ArrayList<BankDetail> getBank() {
        return bank;
    }

    public void setBank(ArrayList<BankDetail> bank) {
        this.bank = bank;
    }

    ArrayList<BankDetail> bank = new ArrayList<>();


    /**
     * Leaves bank as the initialized empty list, so a new instance's getBank() is not null.
     */
    public PopularBank() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(bank);
    }
}
