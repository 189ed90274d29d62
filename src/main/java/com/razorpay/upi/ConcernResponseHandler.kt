/*
 * Maps a network result to a Concern for the callback: after the flow's end is logged, a Failure's
 * value is cast to Error, and a Success's JSONObject is printed to a string and deserialized into
 * Concern by Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

internal class ConcernResponseHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Concern>
) : (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val response = result.value as JSONObject
        val concern = Gson().fromJson(response.toString(), Concern::class.java)
        callback.onSuccess(concern)
      }
    }
  }
}
