package com.welririx.bean.checkout;

/**
 * Cash-on-delivery entry of the payment-method block.
 */
public class Cashondelivery {
}
