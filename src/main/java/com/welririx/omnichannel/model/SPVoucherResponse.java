/*
 * Gson target holding an int flag, a Result string and grouped vouchers under "win_vouchers".
 */
package com.welririx.omnichannel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SPVoucherResponse {

    public int flag;
    public String Result;
    @SerializedName("win_vouchers")
    public ArrayList<SPVouchersData> win_vouchers;


}
