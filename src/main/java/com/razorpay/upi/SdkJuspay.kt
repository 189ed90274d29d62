/*
 * Internal BaseSdk subclass with an empty companion; its initialize and requestPayment overrides
 * take no action and call no callback.
 */
package com.razorpay.upi

import core.BaseSdk
import core.ResultCallback
import android.app.Activity
import org.json.JSONObject

internal class SdkJuspay : BaseSdk() {

    override fun initialize(activity: Activity, merchantCallback: ResultCallback.ActivityResultCallback) {
    }

    override fun requestPayment(
        requestObject: JSONObject,
        juspayResponseHandler: ResultCallback
    ) {
    }

    companion object
}
