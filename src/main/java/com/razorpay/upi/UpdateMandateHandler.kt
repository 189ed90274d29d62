/*
 * Reports a network result as a Mandate: the flow's end is logged before branching, a failure
 * passes its Error to onFailure, and the success JSONObject is serialized and deserialized into
 * Mandate with Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class UpdateMandateHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Mandate>
) :
  (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val response = result.value as JSONObject
        val mandate = Gson().fromJson(response.toString(), Mandate::class.java)
        callback.onSuccess(mandate)
      }
    }
  }
}
