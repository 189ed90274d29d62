/*
 * Logs the end of the analytics flow and then reports a network result as a Mandate: failures pass
 * their Error to onFailure, and successes are read from the JSON text into a Mandate by Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class FetchMandateHandler(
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
