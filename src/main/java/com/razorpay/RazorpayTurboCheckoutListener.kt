/*
 * Turns the outcome of a UPI Turbo pay call into the JSON strings that checkout's internal
 * callback expects. Each path first logs an analytics event built from the SDK object. It then
 * builds an object with provider UPI_TURBO and action PAY and hands it to rzpInternalCallback. A
 * Transaction goes to onPaymentSuccess with its id and status success, and an Error goes to
 * onPaymentError with code 0 and an error block.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.Transaction
import org.json.JSONObject

internal class RazorpayTurboCheckoutListener(private val rzpInternalCallback: RzpInternalCallback) :
    RazorpayTurboHelper.HelperListener<Transaction> {
    override fun onSuccess(data: Transaction) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.CHECKOUT_PROCESS_PAYMENT_SUCCESS,
            RazorpayTurboUtil.getAnalyticsEventPayload(data)
        )
        val response = JSONObject()
        response.put("provider", "UPI_TURBO")
        response.put("action", "PAY")
        // The id is spliced into the JSON text, and the parsed object is nested under data, giving
        // {provider, action, data:{payload:{payment_id, status}}}.
        val turboPaySuccessResponse = JSONObject(
            """
            {
                "payload":{
                    "payment_id":${data.id},
                    "status":"success"
                }
            }
        """.trimIndent()
        )
        response.put("data", turboPaySuccessResponse)
        rzpInternalCallback.onPaymentSuccess(
            response.toString()
        )
    }

    override fun onFailure(error: Error) {
        AnalyticsUtil.trackEvent(
            AnalyticsEvent.CHECKOUT_PROCESS_PAYMENT_FAILURE,
            RazorpayTurboUtil.getAnalyticsEventPayload(error)
        )
        // JSONObject.quote escapes reason and description so that quotes in them keep the text
        // parseable; a null field is rendered as the word null by the string template.
        val response = JSONObject(
            """
                    {
                        "provider":"UPI_TURBO",
                        "action":"PAY",
                        "data":{
                            "error":{
                                "reason":${JSONObject.quote("${error.errorReason}")},
                                "code":"${error.errorCode}",
                                "description":${JSONObject.quote("${error.errorDescription}")},
                                "status":"FAILED"
                            }
                        }
                    }
                """.trimIndent()
        )
        rzpInternalCallback.onPaymentError(
            0,
            response.toString()
        )
    }
}
