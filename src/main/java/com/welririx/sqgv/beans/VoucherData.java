/*
 * Wraps a voucher list response: an int flag, plus the vouchers read from the key named like the
 * field Result.
 */
package com.welririx.sqgv.beans;

import java.util.ArrayList;

public class VoucherData {
    private int flag;
    private ArrayList<VoucherBean> Result;

    public ArrayList<VoucherBean> getResult() {
        return Result;
    }

    public int getFlag() {
        return flag;
    }
}
