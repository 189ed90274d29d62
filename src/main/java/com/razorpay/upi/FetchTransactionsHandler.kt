/*
 * Reports a network result as Transactions: after the flow end is logged, a failure's Error is
 * forwarded, and a success is parsed by Gson before its list is rewrapped.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class FetchTransactionsHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Transactions>
) :
  (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val fetchTransactionsResponse = result.value as JSONObject
        // The object Gson parses is not passed on; only its transactions list is kept and wrapped
        // in a new Transactions for onSuccess.
        val transactions = Gson().fromJson(fetchTransactionsResponse.toString(), Transactions::class.java).transactions

        callback.onSuccess(
          Transactions(
            transactions
          )
        )
      }
    }
  }
}
