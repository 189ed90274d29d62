/*
 * Voucher history response: an int flag, plus history entries read from the key named like the
 * field Result.
 */
package com.welririx.sqgv.beans;

import java.util.ArrayList;

public class VoucherHistoryData {
    private int flag;
    private ArrayList<VoucherHistoryBean> Result;

    public ArrayList<VoucherHistoryBean> getResult() {
        return Result;
    }

    public int getFlag() {
        return flag;
    }
}
