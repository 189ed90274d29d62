/*
 * Forwards a linked-accounts result or error unchanged to upiTurboResultListener, tracking no
 * analytics events, unlike RazorpayTurboGetUpiAccountsSuccessListener.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

internal class RazorpayTurboGetUpiAccountsListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<List<UpiAccount>> {

    override fun onFailure(error: Error) {
        turbo.upiTurboResultListener.onError(error)
    }

    override fun onSuccess(result: List<UpiAccount>) {
        turbo.upiTurboResultListener.onSuccess(result)
    }
}
