/*
 * Plain string key and value pair, used for the delivery date entries of an order's detail.
 */
package com.welririx.home.widget.orderstatus.model;

public class KeyValue {

    public String key;
    public String value;
}
