/*
 * Receives the result of a preferences fetch made before linking a TPV account. On success it logs
 * and calls turbo.linkTPVAccount to continue the flow. On failure it logs the error as Gson JSON
 * and reports it to the TPV link listener, or to the link-account result listener when that
 * listener was never assigned.
 */
package com.razorpay

import com.google.gson.Gson

import com.razorpay.upi.Callback
import com.razorpay.upi.Error

class LinkNewTpvUpiAccountCallback(private val turbo: RazorpayTurbo) : Callback<Any> {
    override fun onFailure(error: Error) {
        Logger.d( "RazorpayTurbo linkNewTpvUpiAccount" , "getPreferences onFailure response " + Gson().toJson(error))
        // The TPV listener is lateinit and may not have been set yet
        val tpvListener = try {
            turbo.upiTurboTpvLinkAccountListener
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (tpvListener != null) {
            tpvListener.onResponse(RazorpayTurboUtil.linkAction(UpiTurboLinkAction.STATUS, null, error, turbo))
        } else {
            turbo.upiTurboLinkAccountResultListener.onError(error)
        }
    }

    override fun onSuccess(value: Any) {
        Logger.d( "RazorpayTurbo linkNewTpvUpiAccount" , "getPreferences onSuccess response")
        turbo.linkTPVAccount()
    }
}
