/*
 * Callback for a click on a chain coupon; it carries no arguments.
 */
package com.welririx.omnichannel;

public interface ChainCouponListener {
    void onChainCouponClick();
}
