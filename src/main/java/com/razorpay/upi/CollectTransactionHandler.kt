/*
 * Converts the network result of a collect request into a Transaction: the analytics flow end is
 * logged first, a failure's Error is forwarded, and a success is built from the response JSON, the
 * request and the session's bank account.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import org.json.JSONObject

internal class CollectTransactionHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Transaction>,
  private val request: CollectRequest
) :
  (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        // A null session VPA leaves bankAccount null, and that null is passed to
        // Transaction.toObject unchanged.
        val vpa = WrapperGeneric.session.vpa
        val bankAccount = vpa?.bankAccount

        val beneficiary: Beneficiary? = Beneficiary.toObject(request)
        val beneficiaryReceipt: Beneficiary? = Beneficiary.toObject(request)
        val transaction = Transaction.toObject(result.value as JSONObject, beneficiaryReceipt, beneficiary, bankAccount)
        callback.onSuccess(transaction)
      }
    }
  }
}
