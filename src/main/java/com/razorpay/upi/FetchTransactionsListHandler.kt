/*
 * Converts a network result into Transactions with no analytics logging: a Failure's value is
 * forwarded as an Error, while a Success is parsed by Gson and only its transactions list is
 * placed in a new Transactions.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

internal class FetchTransactionsListHandler(
  private val callback: Callback<Transactions>
) : (Result) -> Unit {

  override fun invoke(result: Result) {
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val fetchTransactionsResponse = result.value as JSONObject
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
