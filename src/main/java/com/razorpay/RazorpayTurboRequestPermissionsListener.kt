package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.Permission

/**
 * Both outcomes are ignored, and the permission result is not forwarded anywhere.
 */
internal class RazorpayTurboRequestPermissionsListener : RazorpayTurboHelper.HelperListener<Permission> {
    override fun onFailure(error: Error) {}
    override fun onSuccess(data: Permission) {}
}
