/*
 * A reply holding an integer flag, the applied code, a message and a CouponAmountData.
 */
package com.welririx.models.coupon;

public class CouponAmountResponse {
    public int flag;
    public String applied_code;
    public String message;
    public CouponAmountData data;
}
