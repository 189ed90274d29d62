/*
 * Zero-argument action that calls getUpiAccounts on the held turbo instance.
 */
package com.razorpay

internal class RazorpayTurboGetLinkedUpiAccountsAction(private val receiver: RazorpayTurbo) : () -> Unit {
    override fun invoke() {
        receiver.getUpiAccounts()
    }
}
