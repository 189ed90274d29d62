/*
 * Wraps turbo.linkNewUpiAccount so it can be passed as a Function0.
 */
package com.razorpay

class RazorpayTurboLinkNewUpiAccountAction1(val turbo: RazorpayTurbo): Function0<Unit> {

    override fun invoke() {
        turbo.linkNewUpiAccount()
    }
}
