/*
 * Holds one month of wallet history: two date strings, the amounts credited, spent and expired,
 * and four WalletTransaction lists (all, credit, debit and expire). It implements Parcelable so a
 * month can be handed between Android components. Each list is rebuilt through
 * WalletTransaction.CREATOR, and the Parcel constructor reads fields in the same sequence
 * writeToParcel writes them.
 */
package com.welririx.models.wallethistory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WalletMonthlyTransaction implements Parcelable {

    public String dateString;
    public String formattedDate;
    public double credited;
    public double spent;
    public double expired;
    public ArrayList<WalletTransaction> allTransactions;
    public ArrayList<WalletTransaction> credit;
    public ArrayList<WalletTransaction> debit;
    public ArrayList<WalletTransaction> expire;

    public WalletMonthlyTransaction() {
    }

    /**
     * The read order matches writeToParcel: two strings, three doubles, then the four lists in the
     * order all, credit, debit, expire.
     */
    protected WalletMonthlyTransaction(Parcel in) {
        dateString = in.readString();
        formattedDate = in.readString();
        credited = in.readDouble();
        spent = in.readDouble();
        expired = in.readDouble();
        allTransactions = in.createTypedArrayList(WalletTransaction.CREATOR);
        credit = in.createTypedArrayList(WalletTransaction.CREATOR);
        debit = in.createTypedArrayList(WalletTransaction.CREATOR);
        expire = in.createTypedArrayList(WalletTransaction.CREATOR);
    }

    public static final Creator<WalletMonthlyTransaction> CREATOR = new Creator<WalletMonthlyTransaction>() {
        @Override
        public WalletMonthlyTransaction createFromParcel(Parcel in) {
            return new WalletMonthlyTransaction(in);
        }

        @Override
        public WalletMonthlyTransaction[] newArray(int size) {
            return new WalletMonthlyTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateString);
        dest.writeString(formattedDate);
        dest.writeDouble(credited);
        dest.writeDouble(spent);
        dest.writeDouble(expired);
        dest.writeTypedList(allTransactions);
        dest.writeTypedList(credit);
        dest.writeTypedList(debit);
        dest.writeTypedList(expire);
    }
}
