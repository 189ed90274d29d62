/*
 * Handles linking a new UPI account during checkout, merging returned accounts into
 * RazorpayTurboUtil.accList and reporting through turbo.genericPluginCallback, with analytics
 * chosen by turbo.triggeredByMerchant. Unlike the TPV checkout listener, it shares a Ref.ObjectRef
 * with its creator. The clearPreviousList reset points both names at one new list, and the
 * fill-or-prepend choice reads the ref. Failure resets the stored list and sends a generic error
 * payload.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount
import kotlin.jvm.internal.Ref

/**
 * listOfUpiAccounts is a mutable holder, so reassigning its element is visible to whoever created
 * it.
 */
class RazorpayTurboLinkNewUpiAccountCheckoutListener(val turbo: RazorpayTurbo,val listOfUpiAccounts: Ref.ObjectRef<ArrayList<UpiAccount>>): RazorpayTurboHelper.HelperListener<HashMap<String, Any>> {

    override fun onSuccess(result: HashMap<String, Any>) {
        if (result.containsKey("clearPreviousList")) {
            if (result["clearPreviousList"] as Boolean) {
                RazorpayTurboUtil.accList = arrayListOf()
                // Both now refer to the same empty list, so the check below takes the fill-all
                // branch.
                listOfUpiAccounts.element = RazorpayTurboUtil.accList
            }
        }
        // If the ref holds a list other than accList, this check follows the caller's list while
        // the writes below still go to accList.
        if(listOfUpiAccounts.element.isEmpty()){
            RazorpayTurboUtil.accList.clear()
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
            // Only the first returned account is prepended and saved: [A] plus returned [C, D]
            // gives [C, A].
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
        RazorpayTurboUtil.resetListInPreferences(turbo.activity)
        turbo.genericPluginCallback.onError(
            RazorpayTurboUtil.getGenericErrorPayload(error.errorCode, error.errorDescription))
    }

}
