/*
 * Converts a network result into Mandates: the flow's end is logged before branching, a Failure's
 * value is cast to Error for onFailure, and a Success's JSONObject is printed to text and parsed
 * by Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class FetchMandatesHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Mandates>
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
        val mandates = Gson().fromJson(response.toString(), Mandates::class.java)
        callback.onSuccess(mandates)
      }
    }
  }
}
