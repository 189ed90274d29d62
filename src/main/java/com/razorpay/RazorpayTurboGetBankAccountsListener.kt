/*
 * Relays the outcome of fetching bank accounts to upiTurboLinkAccountListener as a
 * SELECT_BANK_ACCOUNT response, after tracking a matching success or failure event. Both paths use
 * the same action, so the receiver tells them apart by whether error or result is set.
 */
package com.razorpay

import com.razorpay.upi.BankAccounts
import com.razorpay.upi.Error

internal class RazorpayTurboGetBankAccountsListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<BankAccounts> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_ACCOUNT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        // send error response to customer
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_BANK_ACCOUNT, error = error, turbo = turbo))
    }

    override fun onSuccess(result: BankAccounts) {
        // send success response to customer
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_ACCOUNT_SUCCESS, RazorpayTurboUtil.getAnalyticsEventPayload(result))
        // Only the inner bankAccounts list is passed on, not the BankAccounts wrapper.
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_BANK_ACCOUNT, result = result.bankAccounts, turbo = turbo))
    }
}
