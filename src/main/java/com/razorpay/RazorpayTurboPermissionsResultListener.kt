/*
 * Handles the result of a permission request during UPI account linking, logging each outcome to
 * analytics. On failure, the turbo's link-account listener receives an ASK_FOR_PERMISSION action,
 * so the caller can request permission again. On success, the flow moves on to reading SIM
 * details.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error

class RazorpayTurboPermissionsResultListener(val turbo: RazorpayTurbo) :
    RazorpayTurboHelper.HelperListener<Empty>{
    override fun onFailure(error: Error){
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_REQUEST_PERMISSION_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        turbo.upiTurboLinkAccountListener.onResponse(
            RazorpayTurboUtil.linkAction(
                UpiTurboLinkAction.ASK_FOR_PERMISSION,
                null,
                null,
                turbo
            )
        )
    }

    override fun onSuccess(`object`: Empty) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_REQUEST_PERMISSION_SUCCESS)
        turbo.getSimDetails()
    }
}
