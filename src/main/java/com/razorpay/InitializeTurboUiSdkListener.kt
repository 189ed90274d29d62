/*
 * Reacts to turbo UI SDK initialization in checkout: success tracks an event and runs nextAction,
 * while failure tracks the error and sends its code and description to the generic plugin callback
 * without running nextAction.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error

class InitializeTurboUiSdkListener(private val turbo: RazorpayTurbo, private val nextAction: () -> Unit) : RazorpayTurboHelper.HelperListener<Empty> {
    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.CHECKOUT_TURBO_INIT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.genericPluginCallback.onError(RazorpayTurboUtil.getGenericErrorPayload(error.errorCode, error.errorDescription))
    }

    override fun onSuccess(empty: Empty) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.CHECKOUT_TURBO_INIT_SUCCESS)
        nextAction.invoke()
    }
}
