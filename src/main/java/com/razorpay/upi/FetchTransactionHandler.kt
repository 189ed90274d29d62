/*
 * Turns a network result into one Transaction without logging any analytics event: a Failure's
 * value is passed to onFailure as an Error, and a Success's JSONObject is mapped onto Transaction
 * by Gson.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

class FetchTransactionHandler(
  private val callback: Callback<Transaction>
) : (Result) -> Unit {

  override fun invoke(result: Result) {
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        val fetchTransactionResponse = result.value as JSONObject
        val transaction = Gson().fromJson(fetchTransactionResponse.toString(), Transaction::class.java)
        callback.onSuccess(transaction)
      }
    }
  }
}
