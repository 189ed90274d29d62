/*
 * Holds a single CSRequest; CSLoggedIn uses this shape for both last_order and previous_orders.
 */
package com.welririx.customersupport.model;

public class CSLastOrder {
    CSRequest request;

    public CSRequest getRequest() {
        return request;
    }

    public void setRequest(CSRequest request) {
        this.request = request;
    }
}
