/*
 * Holds the wallet balances that can be applied to an order: three sub-balances from the JSON keys
 * r, cb and b, and a total. It passes between components as a Parcelable. The sub-balances are
 * nested UseWalletDetail parcelables, each read with its own class loader. The total is stored as
 * text and converted to a number only when it is read.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.utils.UtilityMethods;

public class UseWallet implements Parcelable {
    /**
     * The short JSON keys r, cb and b map to refund, cashBack and bonus.
     */
    @SerializedName("r")
    private UseWalletDetail refund ;
    @SerializedName("cb")
    private UseWalletDetail cashBack ;
    @SerializedName("b")
    private UseWalletDetail bonus ;
    @SerializedName("total")
    private String total ;

    /**
     * The three details come first, then the total, matching writeToParcel.
     */
    protected UseWallet(Parcel in) {
        refund = in.readParcelable(UseWalletDetail.class.getClassLoader());
        cashBack = in.readParcelable(UseWalletDetail.class.getClassLoader());
        bonus = in.readParcelable(UseWalletDetail.class.getClassLoader());
        total = in.readString();
    }

    public static final Creator<UseWallet> CREATOR = new Creator<UseWallet>() {
        @Override
        public UseWallet createFromParcel(Parcel in) {
            return new UseWallet(in);
        }

        @Override
        public UseWallet[] newArray(int size) {
            return new UseWallet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(refund, flags);
        dest.writeParcelable(cashBack, flags);
        dest.writeParcelable(bonus, flags);
        dest.writeString(total);
    }

    public UseWalletDetail getRefund() {
        return refund;
    }

    public void setRefund(UseWalletDetail refund) {
        this.refund = refund;
    }

    public UseWalletDetail getCashBack() {
        return cashBack;
    }

    public void setCashBack(UseWalletDetail cashBack) {
        this.cashBack = cashBack;
    }

    public UseWalletDetail getBonus() {
        return bonus;
    }

    public void setBonus(UseWalletDetail bonus) {
        this.bonus = bonus;
    }

    /**
     * The setter takes the raw string, but the getter returns a double. How null or malformed text
     * is handled is up to UtilityMethods.parseDouble.
     */
    public double getTotal() {
        return UtilityMethods.parseDouble(total);
    }


    public void setTotal(String total) {
        this.total = total;
    }
}
