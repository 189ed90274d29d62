/*
 * Continues the checkout link flow. On success it ignores the result and calls
 * turbo.linkNewTpvUpiAccountsForCheckout. On failure it logs the error as JSON and hands it to the
 * TPV listener as a STATUS link action, or else to the result listener.
 */
package com.razorpay

import com.google.gson.Gson
import com.razorpay.upi.Callback
import com.razorpay.upi.Error

class RazorpayTurboLinkNewUpiAccountCheckoutCallback(val turbo: RazorpayTurbo) : Callback<Any> {

    override fun onSuccess(result: Any) {
        turbo.linkNewTpvUpiAccountsForCheckout()
    }

    override fun onFailure(error: Error) {
        Logger.d(
            "RazorpayTurbo linkNewTpvUpiAccount",
            "getPreferences onFailure response " + Gson().toJson(error)
        )
        // The TPV listener is lateinit; when it was never set, fall back to the result listener
        val tpvLinkAccountListener = try {
            turbo.upiTurboTpvLinkAccountListener
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (tpvLinkAccountListener != null) {
            tpvLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.STATUS,
                    null,
                    error,
                    turbo
                )
            )
            // Returning here keeps the error from also reaching upiTurboLinkAccountResultListener.
            return
        }
        turbo.upiTurboLinkAccountResultListener.onError(error)
    }
}
