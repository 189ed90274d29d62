/*
 * Handles the lookup of UPI accounts already linked for the customer during the link-account flow.
 * A non-empty list ends the flow with a STATUS response carrying those accounts. An empty list or
 * any failure falls through to turbo.getBankList(), so linking continues with bank selection
 * either way.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

internal class RazorpayTurboFetchExistingAccountsListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<List<UpiAccount>> {

    override fun onSuccess(accList: List<UpiAccount>) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_EXISTING_ACCOUNTS_SUCCESS)
        if (accList.isNotEmpty()) {
            turbo.sendLoaderData("Account(s) linked")
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_SUCCESS, RazorpayTurboUtil.getAnalyticsEventPayload(accList))
            turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.STATUS, result = accList, turbo = turbo))
            // Analytics are flushed only on this path, after the customer listener has received
            // the STATUS response.
            AnalyticsUtil.postData()
        } else {
            // No linked accounts, continue with bank selection
            turbo.getBankList()
        }
    }

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_EXISTING_ACCOUNTS_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        // Something went wrong, continue with bank selection
        turbo.getBankList()
    }
}
