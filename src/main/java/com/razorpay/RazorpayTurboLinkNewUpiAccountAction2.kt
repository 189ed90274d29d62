/*
 * Each invocation of this Function0 simply calls turbo.linkNewUpiAccount.
 */
package com.razorpay

class RazorpayTurboLinkNewUpiAccountAction2(val turbo: RazorpayTurbo) : Function0<Unit> {

    override fun invoke() {
        turbo.linkNewUpiAccount()
    }
}
