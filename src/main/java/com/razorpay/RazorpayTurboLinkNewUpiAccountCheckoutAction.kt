/*
 * Wraps turbo.linkNewUpiAccountCheckout so it can be passed as a Function0.
 */
package com.razorpay

class RazorpayTurboLinkNewUpiAccountCheckoutAction(val turbo: RazorpayTurbo) : Function0<Unit> {

    override fun invoke() {
        turbo.linkNewUpiAccountCheckout()
    }
}
