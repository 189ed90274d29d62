package com.welririx.bean.checkout;

/**
 * Store-credit entry of the payment-method block.
 */
public class Customercredit {
}
