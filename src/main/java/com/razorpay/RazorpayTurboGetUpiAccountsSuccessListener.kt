/*
 * Final stage of the linked-accounts fetch started by RazorpayTurboGetUpiAccountsHelperListener.
 * It tracks a success or failure event and then passes the account list or error to
 * upiTurboResultListener. Each event is tracked before the result listener runs, so it is recorded
 * even if that listener throws.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

internal class RazorpayTurboGetUpiAccountsSuccessListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<List<UpiAccount>> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboResultListener.onError(error)
    }

    override fun onSuccess(result: List<UpiAccount>) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(result)
        )
        turbo.upiTurboResultListener.onSuccess(result)
    }
}
