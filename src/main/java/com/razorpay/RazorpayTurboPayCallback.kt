/*
 * Handles the API response that starts a UPI Turbo payment and, when that response is usable,
 * hands the payment to the Turbo helper. An HTTP code of 400 or more, an unparseable body or an
 * error key ends the flow with onPaymentError code 5 and an analytics event. Otherwise amount,
 * currency and description go into a PayRequest, and the remaining payload plus the API response
 * become its additional detail. The helper's listener then either polls the status URL from the
 * response or reports the failure.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.PayRequest
import com.razorpay.upi.Transaction
import com.razorpay.upi.UpiAccount
import org.json.JSONException
import org.json.JSONObject

internal class RazorpayTurboPayCallback(
    private val rzpInternalCallback: RzpInternalCallback,
    private val payload: JSONObject,
    private val upiAccount: UpiAccount,
    private val turbo: RazorpayTurbo
) :
    Callback {
    override fun run(response: ResponseObject?) {
        // A body that is not valid JSON becomes null, so it takes the same failure branch as a
        // missing body.
        val responseObject = response?.responseResult?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                null
            }
        }

        if (response!!.responseCode >= 400 || responseObject == null) {
            AnalyticsUtil.trackEvent(
                AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                RazorpayTurboUtil.getAnalyticsEventPayload(
                    responseObject
                        ?: """{"error":"400 response | apiResponse is null"}"""
                )
            )
            rzpInternalCallback.onPaymentError(
                5,
                RazorpayTurboUtil.makeErrorPayload(
                    "BAD_REQUEST_ERROR", "An error occurred while fetching payment details from API."
                )
            )
            return
        }

        if (responseObject.has("error")) {
            AnalyticsUtil.trackEvent(
                AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                RazorpayTurboUtil.getAnalyticsEventPayload(
                    responseObject
                )
            )
            rzpInternalCallback.onPaymentError(5, responseObject.toString())
            return
        }

        val upiPayRequest = PayRequest(
            payload.getString("amount"),
            payload.getString("currency"),
            payload.optString("description", "No description"),
            null,
            upiAccount,
            JSONObject()
        )
        // The fields already copied into PayRequest are removed so additionalDetail carries only
        // the other keys; this changes the payload object held by this callback.
        payload.run {
            remove("amount")
            remove("currency")
            remove("description")
            put("apiResponse", responseObject)
        }
        upiPayRequest.additionalDetail = payload
        turbo
            .razorpayTurboHelper
            .pay(
                upiPayRequest, turbo.activity,
                object : RazorpayTurboHelper.HelperListener<Transaction> {
                    override fun onSuccess(data: Transaction) {
                        // Success from the helper is not final: the status comes from polling
                        // request.url taken from the API response, and polling reports to
                        // rzpInternalCallback.
                        val pollingUrl = responseObject.getJSONObject("request").getString("url")
                        RazorpayTurboUtil.pollForStatus(pollingUrl, rzpInternalCallback)
                    }

                    override fun onFailure(error: Error) {
                        AnalyticsUtil.trackEvent(
                            AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                            RazorpayTurboUtil.getAnalyticsEventPayload(error)
                        )
                        val paymentId = responseObject.getString("payment_id")
                        // Only a user cancellation also tells the server the payment was
                        // cancelled, using payment_id from the API response; every failure is
                        // still reported through onPaymentError.
                        if (error.errorReason == turbo.USER_CANCELLED) {
                            RazorpayTurboUtil.markPaymentCancelled(paymentId, turbo.merchantApiKey)
                        }
                        rzpInternalCallback.onPaymentError(
                            5,
                            BaseUtils.getGenericPaymentErrorResponse(
                                error.errorCode, error.errorDescription, null
                            )
                        )
                    }
                })
    }
}
