/*
 * Turns a network result into a Mandate for the callback: the flow end is logged before branching,
 * a Failure's value is forwarded as an Error, and a Success's JSONObject is serialized and parsed
 * into Mandate with Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

internal class FetchMandateDataHandler(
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
