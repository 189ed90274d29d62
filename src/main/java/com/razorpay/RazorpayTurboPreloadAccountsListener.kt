/*
 * Receives the linked UPI account list during checkout preload and caches it. On success the
 * shared RazorpayTurboUtil.accList is replaced wholesale and written to preferences through the
 * activity. On failure only an analytics event is logged, so the previous cache stays as it was.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

internal class RazorpayTurboPreloadAccountsListener(private val turbo: RazorpayTurbo) :
    RazorpayTurboHelper.HelperListener<List<UpiAccount>> {
    override fun onSuccess(accList: List<UpiAccount>) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(accList)
        )
        RazorpayTurboUtil.accList.clear()
        RazorpayTurboUtil.accList.addAll(accList)
        RazorpayTurboUtil.saveListToPreferences(turbo.activity)
    }

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
    }


}
