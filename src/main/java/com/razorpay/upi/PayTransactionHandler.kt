/*
 * Builds a Transaction from a network result and the request's payer and payee: the flow end is
 * logged before branching, a failure's Error is forwarded, and a success is combined with the
 * session's bank account.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import org.json.JSONObject

internal class PayTransactionHandler(
  private val flow: AnalyticEventFlow,
  private val callback: Callback<Transaction>,
  private val request: PayRequest
) :
  (Result) -> Unit {

  override fun invoke(result: Result) {
    flow.logEvent(AnalyticsEventAction.end)
    when (result) {
      is Failure -> {
        callback.onFailure(result.value as Error)
      }
      is Success -> {
        // The payer becomes the beneficiary argument and the payee the receipt argument of
        // Transaction.toObject.
        val beneficiary: Beneficiary = Beneficiary.toPayerObject(request.payer)
        val beneficiaryReceipt: Beneficiary = Beneficiary.toPayeeObject(request.payee)
        val vpa = WrapperGeneric.session.vpa
        // A missing session VPA gives a null bankAccount.
        val bankAccount = vpa?.bankAccount
        val transaction = Transaction.toObject(result.value as JSONObject, beneficiaryReceipt, beneficiary, bankAccount)
        callback.onSuccess(transaction)
      }
    }
  }
}
