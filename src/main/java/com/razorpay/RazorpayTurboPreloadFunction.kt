/*
 * A zero-argument function reference whose invoke calls preloadUpiAccountsCheckout on its
 * receiver; a receiver that is not a RazorpayTurbo makes the cast throw.
 */
package com.razorpay

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RazorpayTurboPreloadFunction(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    RazorpayTurbo::class.java,
    "preloadUpiAccountsCheckout",
    "preloadUpiAccountsCheckout()V",
    0
), () -> Any? {
    override fun invoke() {
        (receiver as RazorpayTurbo).preloadUpiAccountsCheckout()
    }
}
