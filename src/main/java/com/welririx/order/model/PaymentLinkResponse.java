/*
 * Wraps a payment link reply: a status code, a message and the link data.
 */
package com.welririx.order.model;

public class PaymentLinkResponse {
    public int status;
    public String message;
    public PaymentLinkData data;
}
