/*
 * Zero-argument action that triggers turbo's TPV linked-accounts fetch when invoked.
 */
package com.razorpay

internal class RazorpayTurboGetLinkedTpvUpiAccountsAction(private val receiver: RazorpayTurbo) : () -> Unit {
    override fun invoke() {
        receiver.getTPVUpiAccounts()
    }
}
