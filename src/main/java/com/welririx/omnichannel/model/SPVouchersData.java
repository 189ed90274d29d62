/*
 * One titled group of VoucherItems; span 1 means one column, otherwise two.
 */
package com.welririx.omnichannel.model;

import java.util.ArrayList;

public class SPVouchersData {

    public String title;
    public ArrayList<VoucherItem> items;
    public int span;
}
