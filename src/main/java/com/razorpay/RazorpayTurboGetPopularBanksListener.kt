/*
 * Completes the SELECT_BANK step by matching popular banks against the full bank list and sending
 * the combined AllBanks to the customer listener. isCallbackCalled is a shared mutable flag: a
 * response goes out only while it is true. Sending clears the flag, so a later callback on the
 * same flag sends nothing unless it is set again.
 */
package com.razorpay

import com.razorpay.upi.Bank
import com.razorpay.upi.Banks
import com.razorpay.upi.Error
import com.razorpay.upi.PopularBank
import com.razorpay.upi.PopularBanks
import kotlin.jvm.internal.Ref

internal class RazorpayTurboGetPopularBanksListener(private val isCallbackCalled: Ref.BooleanRef, private val turbo: RazorpayTurbo, private val allBanks: AllBanks, private val banks: Banks) : RazorpayTurboHelper.HelperListener<PopularBanks> {

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
        // The failure event is always tracked, but the error reaches the customer only while the
        // flag is still set.
        if (isCallbackCalled.element) {
            // send error response to customer
            turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_BANK, error = error, turbo = turbo))
            isCallbackCalled.element = false
        }
    }

    override fun onSuccess(popularBanks: PopularBanks) {
        // The result follows the order of popularBanks. An iin with no matching bank id is
        // skipped, and a repeated iin adds the same bank twice. Example: iins [A, X] with banks
        // [A, B] gives [A].
        val popularBankList = ArrayList<Bank>()
        // keep the banks whose id matches a popular bank's iin
        popularBanks.popularBanks.map { p: PopularBank ->
            banks.banks.find { b -> b.id == p.iin }
                ?.let {
                    popularBankList.add(it)
                }
        }
        // allBanks is mutated in place, so any other holder of this object sees the new list.
        allBanks.popularBanks = popularBankList

        // send success response to customer
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_SUCCESS)
        if (isCallbackCalled.element) {
            isCallbackCalled.element = false
            turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.SELECT_BANK, result = allBanks, turbo = turbo))
        }
    }
}
