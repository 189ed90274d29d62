/*
 * Ends the analytics flow for a network result and then either sends a failure's Error to
 * onFailure or hands the success JSON, the held wrapper instance, the callback and the activity to
 * WrapperGeneric.handleRegistrationResponse.
 */
package com.razorpay.upi

import android.app.Activity
import result.Failure
import result.NetworkResult as Result
import result.Success
import org.json.JSONObject

internal class EmptyResponseHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Empty>,
  private val generic: WrapperGeneric,
  private val activity: Activity
) : (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val response = result.value as JSONObject
        // This branch never calls the callback itself, so whatever reaches it on success depends
        // on handleRegistrationResponse.
        WrapperGeneric.handleRegistrationResponse(generic, callback, response, activity)
      }
    }
  }
}
