/*
 * Handles the linked UPI accounts fetched for checkout. Failures are tracked and sent to the
 * generic plugin callback as a code-and-description payload. On success the shared
 * RazorpayTurboUtil.accList cache is replaced, saved through turbo.activity, and the accounts are
 * returned as JSON to the same callback.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

import org.json.JSONArray

class UpiAccountsCheckoutListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<List<UpiAccount>> {
    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.genericPluginCallback.onError(RazorpayTurboUtil.getGenericErrorPayload(error.errorCode, error.errorDescription))
    }

    override fun onSuccess(accList: List<UpiAccount>) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(accList)
        )
        // Clearing first stops repeated fetches from duplicating entries; an empty result empties
        // the cache.
        RazorpayTurboUtil.accList.clear()
        RazorpayTurboUtil.accList.addAll(accList)
        RazorpayTurboUtil.saveListToPreferences(turbo.activity)
        // An empty list yields an empty JSONArray rather than going through the converter.
        if (accList.isEmpty()) {
            turbo.genericPluginCallback.onSuccess(JSONArray())
        } else {
            turbo.genericPluginCallback.onSuccess(RazorpayTurboUtil.getJsonFromUpiAccount(accList))
        }
    }

}
