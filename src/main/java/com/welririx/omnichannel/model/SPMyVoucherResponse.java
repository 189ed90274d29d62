/*
 * Gson target for a voucher reply: an int flag, a Result string, and two VoucherItem lists read
 * from the "vouchers" and "chain_vouchers" keys.
 */
package com.welririx.omnichannel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SPMyVoucherResponse {

    public int flag;
    public String Result;
    @SerializedName("vouchers")
    public ArrayList<VoucherItem> vouchers;

    @SerializedName("chain_vouchers")
    public ArrayList<VoucherItem> chain_vouchers;
}
