// Stand-in for the Paytm PG SDK (com.paytm.pgsdk:pgsdk), which is not served: the order parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
