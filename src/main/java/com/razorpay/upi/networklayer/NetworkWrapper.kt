/*
 * Sends the app's HTTP requests through the shared HttpRequest layer, adding identity and Basic
 * authorization headers and logging each step to an analytics event flow. The get, post and delete
 * methods build headers and pass the request to networkCall. networkCall routes every reply
 * through httpRequestResponse before the caller sees it. A successful reply that has a "callback"
 * key goes to sdk.sendRequest rather than to the caller. A failure is sorted by its error action
 * into one of three outcomes: a token refresh followed by a repeat of the request, a reset of
 * stored preferences, or a plain error. sdk, merchantKey and networkAnalyticalHeader are lateinit
 * and must be assigned before the code paths that read them run.
 */
package com.razorpay.upi.networklayer

import core.ErrorSeverity
import a.NetworkSdk
import core.PrefsStore
import core.ResultCallback
import a.AnalyticalHeader

import android.app.Activity
import android.util.Base64

import result.Failure
import network.HttpMethod
import result.Result
import network.SslPinning
import result.Success
import client.UpiClient

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.upi.AnalyticEvent
import com.razorpay.upi.AnalyticEventFlow
import com.razorpay.upi.AnalyticsEventAction
import com.razorpay.upi.Callback
import com.razorpay.upi.Empty
import com.razorpay.upi.Error
import com.razorpay.upi.MerchantInfo

import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

import org.json.JSONObject

/**
 * All state and methods sit in the companion object, so callers use the class statically and every
 * field is shared across all requests.
 */
internal class NetworkWrapper {

    companion object {

        /**
         * callSDK hands request objects to this, so it must be assigned before any reply with a
         * "callback" key arrives, or access throws UninitializedPropertyAccessException.
         */
        lateinit var sdk: NetworkSdk

        /**
         * Read each time getHeaders runs, so a token replaced between a first attempt and its
         * retry is the one the retry sends.
         */
        var token: String? = null

        /**
         * User part of the Basic credentials for every request, whether private or not.
         */
        lateinit var merchantKey: String

        /**
         * Supplies the device, version, session, network and optional request-id values copied
         * into each request's headers.
         */
        lateinit var networkAnalyticalHeader: AnalyticalHeader

        @JvmStatic
        fun configure() {
            // Both pin lists are passed together, primary first, and replace whatever pinning
            // HttpRequest held before.
            HttpRequest.sslPinning = SslPinning(
                arrayListOf(
                    sslPinsPrimary,
                    sslPinsSecondary,
                )
            )
        }

        /**
         * When null, the safe call in refreshToken does nothing, so neither the retry nor the
         * error callback runs for that request.
         */
        var refreshTokenInterfaceDelegate: UpiClient? = null

        /**
         * Headers are built here, once, so they carry the token as it stood when get was called;
         * no body is sent.
         */
        @JvmStatic
        fun get(
            urlString: String,
            isPrivate: Boolean,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            eventFlow: AnalyticEventFlow,
        ) {
            val headers = getHeaders(isPrivate)
            networkCall(
                urlString,
                HttpMethod.GET,
                headers,
                null,
                completionHandler,
                activity,
                eventFlow
            )
        }

        /**
         * isPrivate decides whether the current token joins the credentials, and a null parameters
         * object is passed through as the body unchanged.
         */
        @JvmStatic
        fun post(
            urlString: String,
            isPrivate: Boolean,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            eventFlow: AnalyticEventFlow,
        ) {
            val headers = getHeaders(isPrivate)
            networkCall(
                urlString,
                HttpMethod.POST,
                headers,
                parameters,
                completionHandler,
                activity,
                eventFlow,
            )
        }

        /**
         * Same path as post but with DELETE, which still forwards the optional body.
         */
        @JvmStatic
        fun delete(
            urlString: String,
            isPrivate: Boolean,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            eventFlow: AnalyticEventFlow,
        ) {
            val headers = getHeaders(isPrivate)
            networkCall(
                urlString,
                HttpMethod.DELETE,
                headers,
                parameters,
                completionHandler,
                activity,
                eventFlow,
            )
        }

        /**
         * Posts a response to the given URL as a private call under its own callback_url flow with
         * the caller's reference id. It logs start before sending and end whenever a result
         * reaches the inner handler, whether that result is a success or a failure.
         */
        fun callBackURL(
            callBackURL: String,
            response: JSONObject,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            flowrefernceID: String,
        ) {
            val flow = AnalyticEventFlow(AnalyticEvent.callback_url, flowrefernceID)
            flow.logEvent(AnalyticsEventAction.start)
            post(
                callBackURL,
                true,
                response,
                { result ->
                    flow.logEvent(AnalyticsEventAction.end)
                    completionHandler(result)
                },
                activity,
                flow,
            )
        }

        @JvmStatic
        fun networkCall(
            networkUrl: String,
            method: HttpMethod,
            headers: Map<String, String>,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            eventFlow: AnalyticEventFlow,
        ) {
            // Wraps the caller's handler so every response first passes through
            // httpRequestResponse. The retry closure calls networkCall again with this call's URL,
            // method, headers (with the Authorization rebuilt from the current token), parameters,
            // handler and event flow.
            val completionHandlerWrapper: ((Result<JSONObject, Error>) -> Unit) = { response ->
                httpRequestResponse(
                    response,
                    {
                        // Repeats the same request, e.g. after the token was refreshed
                        networkCall(
                            networkUrl,
                            method,
                            headers + getHeaders(true).filterKeys { it == "Authorization" },
                            parameters,
                            completionHandler,
                            activity,
                            eventFlow
                        )
                    },
                    completionHandler,
                    activity,
                    eventFlow,
                )
            }
            // Logged before dispatch, so it always precedes the success or error that
            // httpRequestResponse logs for this attempt.
            eventFlow.logEvent(AnalyticsEventAction.called)
            HttpRequest.networkCall(
                networkUrl,
                method,
                headers,
                parameters,
                completionHandlerWrapper,
            )
        }

        /**
         * Example: merchantKey "k" and token "t" with isPrivate true give "k:t", which encodes to
         * "Basic azp0". With isPrivate false the credentials are "k:", which gives "Basic azo=".
         */
        fun getHeaders(isPrivate: Boolean): Map<String, String> {
            val analyticalHeader = this.networkAnalyticalHeader

            val headers = HashMap<String, String>()

            headers["X-RAZORPAY-VPA-HANDLE"] = analyticalHeader.handle
            headers["Content-Type"] = "application/json"

            headers["X-Razorpay-Psp-Os"] = analyticalHeader.os
            headers["X-Razorpay-Psp-Os-Version"] = analyticalHeader.osVersion
            headers["X-Razorpay-Psp-Sdk-Version"] = analyticalHeader.sdkVersion
            headers["X-Razorpay-P2p-Session-Id"] = analyticalHeader.sessionId
            headers["X-Razorpay-Psp-Network-Type"] = analyticalHeader.networkType
            headers["X-RAZORPAY-VPA-HANDLE"] = analyticalHeader.handle
            headers["Content-Type"] = "application/json"

            // The request-id header is sent only when the analytical header has one; otherwise it
            // is left out.
            analyticalHeader.requestId?.let {
                headers["X-RAZORPAY-REQUEST-ID"] = it
            }

            var keyStr: String = merchantKey + ":"
            if (isPrivate) {
                // A null token adds nothing, leaving the credentials as the key followed by a bare
                // colon.
                keyStr += token ?: ""
            }

            val data: ByteArray = keyStr.toByteArray(Charsets.UTF_8)
            val base64 = Base64.encodeToString(data, Base64.DEFAULT)

            // Base64.DEFAULT ends its output with a line break, which trim removes so the header
            // value holds no newline.
            headers["Authorization"] = ("Basic " + base64.trim())

            return headers
        }

        // Mark: - Private methods

        private fun httpRequestResponse(
            result: Result<JSONObject, Error>,
            callSelf: () -> Unit,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            eventFlow: AnalyticEventFlow,
        ) {
            // The body is re-parsed with Gson into a map so it can be logged as nested data under
            // "response".
            if (result is Success) {
                val type = object : TypeToken<java.util.HashMap<String, Any>?>() {}.type
                val map: HashMap<String, Any> = Gson().fromJson(result.value.toString(), type)
                val flowParams: HashMap<String, Any> = HashMap()
                flowParams["response"] = map
                eventFlow.logEvent(AnalyticsEventAction.success, flowParams)
                // Replies with a "callback" key go to callSDK, and the completion handler is not
                // called at this point.
                if (result.value.has("callback")) {
                    callSDK(
                        result.value,
                        completionHandler,
                        activity,
                        eventFlow.flowReferenceId
                    )
                } else {
                    completionHandler(result)
                }
            } else if (result is Failure<Error>) {
                // The error is logged before it is handled, so it is recorded even when a refresh
                // and retry follow.
                eventFlow.logError(result.error)
                handleException(
                    result.error,
                    callSelf,
                    { error ->
                        completionHandler(Failure(error))
                    },
                    activity,
                    eventFlow.flowReferenceId,
                )
            }
        }

        private fun handleException(
            error: Error,
            callSelf: () -> Unit,
            errorCallBack: (Error) -> Unit,
            activity: Activity,
            flowrefernceID: String,
        ) {
            // Only two error actions get special handling; every other error reaches the caller
            // unchanged.
            when (error.errorAction) {
                // After a successful refresh the retry goes through networkCall again. If the
                // retry fails with initiateGetToken as well, another refresh starts.
                ErrorSeverity.initiateGetToken -> refreshToken(
                    callSelf,
                    errorCallBack,
                    activity,
                    flowrefernceID,
                )

                ErrorSeverity.initiateVerification -> {
                    // The stored merchant info is read before the preferences are cleared and
                    // written back afterwards, so it survives while every other stored value is
                    // removed.
                    val storedObject = MerchantInfo.getStoredObject(activity)
                    PrefsStore.clear(activity)
                    storedObject?.saveToSharedPrefs(activity)

                    // The caller gets this fixed error in place of the original, whatever its code
                    // was.
                    errorCallBack(
                        Error(
                            errorCode = "AXIS_SDK_ERROR",
                            errorDescription = "Please initate verification again.",
                            errorAction = ErrorSeverity.initiateVerification,
                        ),
                    )
                }

                else -> errorCallBack(error)
            }
        }

        private fun refreshToken(
            callSelf: () -> Unit,
            errorCallBack: (Error) -> Unit,
            activity: Activity,
            flowrefernceID: String,
        ) {
            // A successful refresh repeats the original request, and a failed refresh passes its
            // error to the caller.
            this.refreshTokenInterfaceDelegate?.refreshToken(
                object : Callback<Empty> {
                    override fun onSuccess(response: Empty) = callSelf()

                    override fun onFailure(error: Error) = errorCallBack(error)
                },
                activity,
                flowrefernceID,
            )
        }

        private fun callSDK(
            response: JSONObject,
            completionHandler: (Result<JSONObject, Error>) -> Unit,
            activity: Activity,
            flowrefernceID: String,
        ) {
            // getJSONObject and getString throw JSONException when "request", "action", "content"
            // or "id" is missing. The throw happens inside the response handler, before any event
            // is logged.
            val request = response.getJSONObject("request")
            val command = request.getString("action")
            val payload = request.getJSONObject("content")
            val requestCode = request.getString("id")

            val flowParams: HashMap<String, Any> = HashMap()
            flowParams["command"] = command
            flowParams["requestCode"] = requestCode
            flowParams["payload"] = payload
            // A separate flow tracks the sdk request under the same reference id as the network
            // flow, so the two can be correlated.
            val eventFlow = AnalyticEventFlow(AnalyticEvent.axis_sdk, flowrefernceID)
            eventFlow.logEvent(AnalyticsEventAction.start)
            eventFlow.logEvent(AnalyticsEventAction.called, flowParams)
            // Only failure is handled in this callback object. On failure the error is logged,
            // this flow is ended and the caller receives the error.
            sdk.sendRequest(
                response.getJSONObject("request"),
                object : ResultCallback {
                    override fun onFailure(error: Error) {
                        eventFlow.logError(error)
                        eventFlow.logEvent(AnalyticsEventAction.end)
                        completionHandler(Failure(error))
                    }
                },
            )
        }

        // SSL certificate pins
        private val sslPinsPrimary = arrayListOf(
            "TZDVWzxj4DbCVgHgMOc6i5W+5Sp19WI9zG0OJGww6iM=",
            "lPraBjD+VHks5/sVEDOczhg00z9TGoGMAjndDyYGUNU=",
            "r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E="
        )

        /**
         * Second pin list, passed after the primary one in configure.
         */
        private val sslPinsSecondary = arrayListOf(
            "E3tYcwo9CiqATmKtpMLW5V+pzIq+ZoDmpXSiJlXGmTo=",
            "TONoJbc2QaMjt8iWRr9gH4O2gVthMyoIChRJpxEDX2k=",
            "i7WTqTvh0OioIruIfFR4kMPnBqrS2rdiVPl/s2uC/CY="
        )
    }
}
