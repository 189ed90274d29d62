/*
 * Handles the result of setting up a UPI PIN during account linking. Success logs an analytics
 * event and passes the BankAccount to turbo.linkBankAccount to continue linking. Failure logs the
 * error and sends the link listener a SETUP_UPI_PIN action with the error and no result.
 */
package com.razorpay

import com.razorpay.upi.BankAccount
import com.razorpay.upi.Callback
import com.razorpay.upi.Error

internal class RazorpayTurboSetupUpiPinCallback(private val turbo: RazorpayTurbo) : Callback<BankAccount> {
    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_SET_UP_UPI_PIN_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboLinkAccountListener.onResponse(
            RazorpayTurboUtil.linkAction(
                UpiTurboLinkAction.SETUP_UPI_PIN,
                error = error,
                result = null,
                turbo = turbo
            )
        )
    }

    override fun onSuccess(bankAccount: BankAccount) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_SET_UP_UPI_PIN_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(bankAccount)
        )
        turbo.linkBankAccount(bankAccount)
    }

}
