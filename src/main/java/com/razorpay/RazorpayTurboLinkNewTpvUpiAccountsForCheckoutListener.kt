/*
 * Handles the outcome of linking new TPV UPI accounts for checkout by merging returned accounts
 * into the shared RazorpayTurboUtil.accList and answering through turbo.genericPluginCallback. On
 * success, an optional clearPreviousList flag first swaps in a fresh list. An empty list then
 * takes every returned account, while a non-empty one only gets the first returned account
 * prepended and saved. turbo.triggeredByMerchant picks both the analytics event and whether the
 * callback gets the raw list or the whole result as JSON.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

class RazorpayTurboLinkNewTpvUpiAccountsForCheckoutListener(val turbo: RazorpayTurbo): RazorpayTurboHelper.HelperListener<HashMap<String, Any>>{

    override fun onSuccess(result: HashMap<String, Any>) {
        if(result.containsKey("clearPreviousList")){
            // The cast throws if the flag is present but not a Boolean; assigning a new list
            // leaves anyone still holding the old list unaffected.
            if(result["clearPreviousList"] as Boolean){
                RazorpayTurboUtil.accList = arrayListOf()
            }
        }
        if(RazorpayTurboUtil.accList.isEmpty()){
            RazorpayTurboUtil.accList.clear()
            // This fill-all branch does not call saveListToPreferences; only the prepend branch
            // below saves.
            RazorpayTurboUtil.accList.addAll(result["accountsList"] as List<UpiAccount>)
            if(turbo.triggeredByMerchant) {
                AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_MERCHANT_SUCCESS,
                    RazorpayTurboUtil.getAnalyticsEventPayload(result))
                turbo.genericPluginCallback.onSuccess(result["accountsList"] as List<UpiAccount>)
            }else{
                AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_CHECKOUT_SUCCESS,
                    RazorpayTurboUtil.getAnalyticsEventPayload(result))
                turbo.genericPluginCallback.onSuccess(RazorpayTurboUtil.convertHashmapToJson(result))
            }
        }else{
            // Example: accList [A, B] with accountsList [C, D] becomes [C, A, B]; D is left out of
            // the shared list but still reaches the callback.
            val parsedUpiAccountObj: List<UpiAccount> = result["accountsList"] as List<UpiAccount>
            if (parsedUpiAccountObj.isNotEmpty()) {
                val firstAccount = parsedUpiAccountObj[0]
                RazorpayTurboUtil.accList.add(0, firstAccount)
                RazorpayTurboUtil.saveListToPreferences(turbo.activity)
            }
            if(turbo.triggeredByMerchant) {
                AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_MERCHANT_SUCCESS,
                    RazorpayTurboUtil.getAnalyticsEventPayload(result))
                turbo.genericPluginCallback.onSuccess(result["accountsList"] as List<UpiAccount>)
            }else{
                AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_CHECKOUT_SUCCESS,
                    RazorpayTurboUtil.getAnalyticsEventPayload(result))
                turbo.genericPluginCallback.onSuccess(RazorpayTurboUtil.convertHashmapToJson(result))
            }
        }
    }

    override fun onFailure(error: Error) {
        if(turbo.triggeredByMerchant) {
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_MERCHANT_FAILURE,
                RazorpayTurboUtil.getAnalyticsEventPayload(error))
        }else{
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_CHECKOUT_FAILURE,
                RazorpayTurboUtil.getAnalyticsEventPayload(error))
        }
        // The failure event is tracked first, then the stored list is reset before the error is
        // reported.
        RazorpayTurboUtil.resetListInPreferences(turbo.activity)
        turbo.genericPluginCallback.onError(
            RazorpayTurboUtil.getGenericErrorPayload(error.errorCode, error.errorDescription))
    }
}
