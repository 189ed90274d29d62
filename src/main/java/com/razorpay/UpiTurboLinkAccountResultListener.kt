/*
 * Receives the outcome of the link flow: the linked UPI accounts or an Error.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

interface UpiTurboLinkAccountResultListener {

    fun onSuccess(upiAccounts: List<UpiAccount>)

    fun onError(error: Error)
}
