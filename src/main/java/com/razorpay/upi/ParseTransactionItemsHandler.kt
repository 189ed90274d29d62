/*
 * Builds Transactions from the items array of a network response: the flow end is logged first, a
 * failure's Error is forwarded, and each array element is converted with
 * Transaction.toObjectWithConcern in array order.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import org.json.JSONObject

internal class ParseTransactionItemsHandler(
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
        val responseJson = result.value as JSONObject
        // getJSONArray throws JSONException if items is missing or not an array, so onSuccess is
        // then never reached.
        val transactionItems = responseJson.getJSONArray("items")
        val transactions = arrayListOf<Transaction>()
        // An empty items array leaves the list empty, and an empty Transactions is still
        // delivered.
        for (i in 0 until transactionItems.length()) {
          val transactionItem = transactionItems.getJSONObject(i)
          transactions.add(Transaction.toObjectWithConcern(transactionItem))
        }
        val object_ = Transactions(transactions)
        callback.onSuccess(object_)
      }
    }
  }
}
