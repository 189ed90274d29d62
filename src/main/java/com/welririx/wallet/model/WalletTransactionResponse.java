/*
 * Gson parses a wallet history response into this class: a result string read from either key
 * casing, a numeric flag, and the list of transactions.
 */
package com.welririx.wallet.model;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.wallethistory.WalletTransaction;

import java.util.ArrayList;

public class WalletTransactionResponse {
    @SerializedName(value = "Result",alternate = "result")
    public String Result;
    public int flag;

    public ArrayList<WalletTransaction> history;


}
