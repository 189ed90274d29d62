/*
 * Read-only Gson target for wallet data: "flag", "Balance" and "clubCard" map to flag,
 * walletBalance and clubCardModel, while wallet has no annotation and so, under Gson's default
 * naming, is matched by its own field name.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.cartpage.UseWallet;

public class WalletHomeModel {

    @SerializedName("flag")
    private int flag;

    @SerializedName("Balance")
    private String walletBalance;

    @SerializedName("clubCard")
    private ClubCardModel clubCardModel;

    private UseWallet wallet;

    public int getFlag() {
        return flag;
    }


    public String getWalletBalance() {
        return walletBalance;
    }


    public ClubCardModel getClubCardModel() {
        return clubCardModel;
    }


    public UseWallet getWallet() {
        return wallet;
    }
}
