/*
 * Reads a beneficiaries list out of a network result: the flow's end is logged before branching, a
 * Failure's value goes to onFailure as an Error, and a Success's JSONObject is converted to a
 * string so Gson can map it onto Beneficiaries.
 */
package com.razorpay.upi

import result.Failure
import result.NetworkResult as Result
import result.Success
import com.google.gson.Gson
import org.json.JSONObject

internal class FetchBeneficiariesHandler(
    private val flow: AnalyticEventFlow,
    private val callback: Callback<Beneficiaries>
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        flow.logEvent(AnalyticsEventAction.end)
        when (result) {
            is Failure -> callback.onFailure(result.value as Error)
            is Success -> {
                val fetchBeneficiariesResponse = result.value as JSONObject
                val beneficiaries = Gson().fromJson(fetchBeneficiariesResponse.toString(), Beneficiaries::class.java)
                callback.onSuccess(beneficiaries)
            }
        }
    }
}
