/*
 * Holds the customer, merchant and action strings that the payload subclasses inherit.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperBasePayloadResponse {
    public String customerId;
    public String merchantId;
    public String action;
}
