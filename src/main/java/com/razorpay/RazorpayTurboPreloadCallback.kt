/*
 * A callback for preload results that ignores both success and error.
 */
package com.razorpay

import org.json.JSONObject

internal class RazorpayTurboPreloadCallback : GenericPluginCallback {
    override fun onSuccess(data: Any) {}
    override fun onError(error: JSONObject) {}
}
