/*
 * Delivers a Mandate from a network result: the analytics flow end is logged before either branch,
 * a failure passes its Error to onFailure, and the success JSON is turned back into text and read
 * into a Mandate with Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class CreateMandateHandler(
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
