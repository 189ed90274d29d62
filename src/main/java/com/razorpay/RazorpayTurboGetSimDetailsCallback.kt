/*
 * Handles the SIM lookup in the link-account flow. A failure is reported to the customer as a
 * SELECT_SIM error, and on success the SIMs go to turbo.validateAndBindSim before anything is
 * shown.
 */
package com.razorpay

import com.razorpay.upi.Callback
import com.razorpay.upi.Error
import com.razorpay.upi.Sims

internal class RazorpayTurboGetSimDetailsCallback(private val turbo: RazorpayTurbo) : Callback<Sims> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_SELECT_SIM_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_SIM, error = error, turbo = turbo))
    }

    override fun onSuccess(result: Sims) {
        // ask the customer to select a sim unless one was bound automatically
        if (!turbo.validateAndBindSim(result)) {
            // The success event is tracked only when the customer is asked to choose, so an
            // automatic bind records no event here.
            AnalyticsUtil.trackEvent(
                AnalyticsEvent.LINK_ACCOUNT_SELECT_SIM_SUCCESS,
                RazorpayTurboUtil.getAnalyticsEventPayload(result)
            )
            turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_SIM, result = result, turbo = turbo))
        }
    }
}
