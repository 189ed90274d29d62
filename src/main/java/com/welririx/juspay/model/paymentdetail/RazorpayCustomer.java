/*
 * Holds a flag, a Result string, and customer ID, user ID and name strings.
 */
package com.welririx.juspay.model.paymentdetail;

public class RazorpayCustomer {

    public int flag;
    public String Result;
    public String pg_cust_id;
    public String user_id;
    public String pg_cust_name;
}
