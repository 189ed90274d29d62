/*
 * Retry action; invoking it repeats the same getUpiAccountsCheckout call as the checkout action.
 */
package com.razorpay

internal class RazorpayTurboGetLinkedUpiAccountsCheckoutRetryAction(private val receiver: RazorpayTurbo) : () -> Unit {
    override fun invoke() {
        receiver.getUpiAccountsCheckout()
    }
}
