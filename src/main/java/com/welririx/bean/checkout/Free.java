package com.welririx.bean.checkout;

/**
 * Free (zero amount) entry of the payment-method block.
 */
public class Free {
}
