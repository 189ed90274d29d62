/*
 * Handles the bank-list fetch in the link-account flow. A failure goes straight to the customer as
 * a SELECT_BANK error, while success hands the full Banks to turbo.getPopularBanks, which carries
 * the flow forward.
 */
package com.razorpay

import com.razorpay.upi.Banks
import com.razorpay.upi.Error

internal class RazorpayTurboGetBankListListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<Banks> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        // send error response to customer
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_BANK, error = error, turbo = turbo))
    }

    override fun onSuccess(result: Banks) {
        // Get popular banks
        turbo.getPopularBanks(result)
    }
}
