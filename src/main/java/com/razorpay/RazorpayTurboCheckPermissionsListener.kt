package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error

internal open class RazorpayTurboCheckPermissionsListener(private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<Empty> {

    /** Hooks for a caller that wants to know the outcome of the permission check. */
    open fun onPermissionsGranted() {}
    open fun onPermissionsDenied(deniedPermissions: Array<String>?) {}

    /**
     * Any failure, whatever its cause, is treated as missing permissions, and the full permission
     * list is requested.
     */
    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.LINK_ACCOUNT_CHECK_PERMISSION_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        // ask the customer for the required permissions
        turbo.upiTurboLinkAccountListener.onResponse(RazorpayTurboUtil.linkAction(action = UpiTurboLinkAction.ASK_FOR_PERMISSION, permissions = RazorpayTurboUtil.PERMISSIONS_LIST.toTypedArray(), turbo = turbo))
    }

    override fun onSuccess(result: Empty) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_CHECK_PERMISSION_SUCCESS)
        val sim = RazorpayTurboUtil.getSimFromStorage(turbo.activity)
        // Only a stored, non-null number equal to customerMobile skips SIM selection; a missing or
        // different SIM goes through getSimDetails.
        if (sim?.number != null && sim.number == turbo.customerMobile) {
            // if the stored sim is the same as customer mobile then move to bank listing
            turbo.getBankList()
        } else {
            turbo.getSimDetails()
        }
    }
}
