/*
 * An open listener with empty defaults for permission requests; subclasses override only the
 * granted, denied, success or failure hooks they need.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.Permission

internal open class RazorpayTurboRequestPermissionsListener : RazorpayTurboHelper.HelperListener<Permission> {
    open fun onPermissionsGranted() {}
    open fun onPermissionsDenied(deniedPermissions: Array<String>) {}
    override fun onFailure(error: Error) {}
    override fun onSuccess(data: Permission) {}
}
