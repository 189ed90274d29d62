/*
 * Handles the result of an error-mapping fetch. It ends the analytic flow, stores the mapping and
 * its hash in shared preferences on success, then reports an empty success; a failure hands its
 * error to the callback.
 */
package com.razorpay.upi

import core.CryptoHelper
import core.PrefsStore
import android.app.Activity
import result.Failure
import result.NetworkResult
import result.Success
import org.json.JSONObject

internal class ErrorMappingResultHandler(
    private val flow: AnalyticEventFlow,
    private val activity: Activity,
    private val callback: Callback<Empty>
) : (NetworkResult) -> Unit {

    override fun invoke(it: NetworkResult) {
        // END ANALYTIC EVENT
        flow.logEvent(AnalyticsEventAction.end)
        // Results that are neither Success nor Failure are ignored, so the callback is not called
        // for them.
        when (it) {
            is Success -> {
                // A success value is cast to JSONObject, so a value of any other type throws
                // ClassCastException here before anything is saved.
                val errorMappingString = (it.value as JSONObject).toString()
                // The hash of the serialized mapping is stored under ERROR_MAPPING_HASH_VALUE and
                // the mapping itself under CACHED_ERROR_MAPPING.
                val currentErrorMappingHash = CryptoHelper.hash(errorMappingString)
                PrefsStore.save(
                    activity,
                    Constants.SHARED_PREF_KEYS.ERROR_MAPPING_HASH_VALUE,
                    currentErrorMappingHash
                )
                val errorMapping = (it.value as JSONObject).toString()
                PrefsStore.save(
                    activity,
                    Constants.SHARED_PREF_KEYS.CACHED_ERROR_MAPPING,
                    errorMapping
                )
                callback.onSuccess(Empty())
            }

            is Failure -> {
                val error = it.value as Error
                callback.onFailure(error)
            }

            else -> {}
        }
    }
}
