/*
 * Singleton zero-argument action; calling it has no effect.
 */
package com.razorpay

internal object RazorpayTurboCallMethodAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
