/*
 * Handles the result of initializing the turbo SDK before a pending action runs. On success it
 * tracks the event, sets turbo.isTurboInitialized and only then invokes nextAction, so the action
 * sees the flag set. On failure it routes the error by comparing nextAction with bound references
 * on the same turbo instance.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error

class InitializeTurboSdkFallbackListener(private val turbo: RazorpayTurbo, private val nextAction: () -> Unit) : RazorpayTurboHelper.HelperListener<Empty> {

    override fun onFailure(error: Error) {
        Logger.d("RazorpayTurbo initializeTurboSdk Invoked" , "isTurboInitialized:: " + turbo.isTurboInitialized)
        AnalyticsUtil.trackEvent(AnalyticsEvent.CUSTOM_TURBO_INIT_FAILURE)
        if (nextAction == turbo::getUpiAccounts) {
            turbo.upiTurboResultListener.onError(error)
        } else if (nextAction == turbo::linkNewTpvUpiAccount) {
            turbo.upiTurboTpvLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(UpiTurboLinkAction.STATUS, null, error, turbo))
        } else {
            // Any other action, including a lambda equal to neither reference, reports to the
            // link-account listener.
            turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(UpiTurboLinkAction.STATUS, null, error, turbo))
        }
    }

    override fun onSuccess(empty: Empty) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.CUSTOM_TURBO_INIT_SUCCESS)
        turbo.isTurboInitialized = true
        nextAction.invoke()
    }
}
