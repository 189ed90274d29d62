/*
 * Reacts to the result of registering a SIM while linking a UPI account. On success the chosen Sim
 * is stored as JSON under the SIM key and SimRegistrationTask is started. On failure the link
 * listener receives a SELECT_SIM action carrying the error and no result.
 */
package com.razorpay

import com.google.gson.Gson
import com.razorpay.upi.Empty
import com.razorpay.upi.Error
import com.razorpay.upi.Sim

internal class RazorpayTurboRegisterSimListener(
    private val turbo: RazorpayTurbo,
    val sim: Sim
) :
    RazorpayTurboHelper.HelperListener<Empty> {
    override fun onSuccess(empty: Empty) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_REGISTER_SUCCESS
        )
        StorageBridge(turbo.activity).setString(
            "SIM",
            Gson().toJson(this.sim).toString()
        )
        // runOnUiThread makes the task start on the main thread whichever thread delivers this
        // callback.
        turbo.activity.runOnUiThread {
            SimRegistrationTask(turbo).start()
        }
    }

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_REGISTER_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboLinkAccountListener.onResponse(
            RazorpayTurboUtil.linkAction(
                UpiTurboLinkAction.SELECT_SIM,
                error = error,
                result = null,
                turbo = turbo
            )
        )
    }
}
