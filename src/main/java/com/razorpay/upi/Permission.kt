/*
 * Collects permission name/value pairs returned as a RazorpayUpiResponse.
 */
package com.razorpay.upi

class Permission : RazorpayUpiResponse {

    var permissionMap: HashMap<String, String> = HashMap()


    fun setPermissionMap1(permissionMap: HashMap<String, String>?) {
        // Entries are merged into the existing map, and a duplicate key takes the new value.
        this.permissionMap.putAll(permissionMap!!)
    }

}
