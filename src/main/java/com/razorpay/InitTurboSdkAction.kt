/*
 * A no-op action: invoking it does nothing and returns Unit.
 */
package com.razorpay

object InitTurboSdkAction : () -> Unit {
    override fun invoke() {
    }
}
