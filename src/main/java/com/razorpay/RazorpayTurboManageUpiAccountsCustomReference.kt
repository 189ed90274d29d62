/*
 * Adapts an untyped reference into a callable that casts it to RazorpayTurbo and runs
 * manageUpiAccountsFun.
 */
package com.razorpay

internal class RazorpayTurboManageUpiAccountsCustomReference(private val turbo:Any?) : () -> Unit{
    override fun invoke() {
        (turbo as RazorpayTurbo).manageUpiAccountsFun()
    }
}
