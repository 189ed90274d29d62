/*
 * A coupon code with its minimum and required amounts, held as plain public fields.
 */
package com.welririx.models.coupon;

public class CouponAmountData {
    public String code;
    public double minimum_amount;
    public double required_amount;
}
