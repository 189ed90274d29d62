/*
 * First stage of fetching linked UPI accounts. Once the preceding helper step succeeds, it starts
 * turbo.razorpayTurboHelper.getUpiAccounts and hands the result to
 * RazorpayTurboGetUpiAccountsSuccessListener, which reports to upiTurboResultListener. A failure
 * of that step is tracked and passed to onError without fetching.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error
import org.json.JSONObject

internal class RazorpayTurboGetUpiAccountsHelperListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<Empty> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboResultListener.onError(error)
    }

    override fun onSuccess(result: Empty) {
        var payload = JSONObject().put("mobile_number", turbo.customerMobile)
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CALLED,
            RazorpayTurboUtil.getAnalyticsEventPayload(payload)
        )
        turbo.razorpayTurboHelper.getUpiAccounts(turbo.activity, true, RazorpayTurboGetUpiAccountsSuccessListener(turbo))
    }
}
