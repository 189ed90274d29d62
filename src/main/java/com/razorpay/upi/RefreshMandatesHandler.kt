/*
 * Logs the end of the analytics flow and then reports a network result as Mandates: a Failure's
 * value goes to onFailure as an Error, and a Success's JSON text is parsed into Mandates by Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class RefreshMandatesHandler(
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
