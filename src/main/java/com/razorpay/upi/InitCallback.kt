/*
 * Relays the preferences step of initialisation. On success it logs and passes every init
 * argument, with the caller's callback, to RazorpayUpi's processInit continuation. On failure it
 * logs the error as JSON, resets both init markers, then reports the error.
 */
package com.razorpay.upi

import core.SdkInitState
import android.app.Activity
import com.google.gson.Gson

internal class InitCallback(
    private val activity: Activity,
    private val apiKey: String,
    private val sessionToken: String,
    private val orderId: String,
    private val sdk: String,
    private val source: String,
    private val flow: AnalyticEventFlow,
    private val callback: Callback<Empty>
) : Callback<Empty> {
    override fun onSuccess(result: Empty) {
        DebugLogger.logEvent(
            activity.applicationContext,
            DebugLogger.TYPE.MESSAGE,
            "RazorpayUpi.processInit: getRazorpayPreferences() success"
        )
        RazorpayUpi.`processInit$onPreferencesAvailable`(
            activity,
            apiKey,
            sessionToken,
            orderId,
            sdk,
            source,
            flow,
            callback
        )
    }

    override fun onFailure(error: Error) {
        DebugLogger.logEvent(
            activity.applicationContext,
            DebugLogger.TYPE.MESSAGE,
            "RazorpayUpi.processInit: invoking getRazorpayPreferences() error: " + Gson().toJson(error)
        )
        // Both the init flag and the init state are reset before the callback runs, so a caller
        // retrying from onFailure sees an uninitialised SDK.
        RazorpayUpi.setInit(false)
        RazorpayUpi.sdkInitState = SdkInitState.NOT_INITIALIZED
        callback.onFailure(error)
    }
}
