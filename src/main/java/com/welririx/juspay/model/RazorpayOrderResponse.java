/*
 * Holds an order response: result text, an int flag, order data and a message.
 */
package com.welririx.juspay.model;

public class RazorpayOrderResponse {

    public String Result;
    public int flag;
    public RazorpayOrderData data;
    public String message;
}
