/*
 * Zero-argument action that calls getUpiAccountsCheckout on the held turbo instance.
 */
package com.razorpay

internal class RazorpayTurboGetLinkedUpiAccountsCheckoutAction(private val receiver: RazorpayTurbo) : () -> Unit {
    override fun invoke() {
        receiver.getUpiAccountsCheckout()
    }
}
