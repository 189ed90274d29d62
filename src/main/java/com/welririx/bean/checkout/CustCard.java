package com.welririx.bean.checkout;

import java.util.List;

/**
 * The customer's saved cards ("items").
 */
public class CustCard {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
