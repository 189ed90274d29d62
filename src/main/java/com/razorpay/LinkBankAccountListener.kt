/*
 * Receives the result of linking a new UPI bank account and reports it to turbo's link-account
 * listener. Failure is reported with the SELECT_BANK_ACCOUNT action and the error, success with
 * STATUS and a one-element list holding the account. Both paths track an analytics event first.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

// LinkBankAccountListener is a class that implements the HelperListener interface
class LinkBankAccountListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<UpiAccount> {
    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(UpiTurboLinkAction.SELECT_BANK_ACCOUNT, null, error, turbo))
    }

    override fun onSuccess(account: UpiAccount) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(account)
        )
        // Sent only on success, before the status response is delivered.
        turbo.sendLoaderData("")
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(UpiTurboLinkAction.STATUS, listOf(account), null, turbo))
    }
}
