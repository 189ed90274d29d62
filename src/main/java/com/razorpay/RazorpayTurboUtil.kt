/*
 * Shared helpers for the UPI linking and payment flow. They build error and analytics JSON, keep
 * the SIM, JSON arrays and the prefetched account list in StorageBridge, and poll a payment status
 * endpoint. State lives in the object itself. accList holds the linked UpiAccount objects that
 * getJsonArrayWithAllUpiAccounts, getUpiAccountWithId, saveListToPreferences and
 * convertHashmapToJson read, so it must be filled before those calls. pollCount is only ever
 * incremented here. Payment outcomes go out through RzpInternalCallback, in most branches after an
 * analytics event is tracked.
 */
package com.razorpay

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import com.google.gson.Gson
import com.razorpay.upi.Error
import com.razorpay.upi.Sim
import com.razorpay.upi.UpiAccount
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RazorpayTurboUtil {

    /**
     * Runtime permissions for the flow; READ_PHONE_NUMBERS is added only on API 26 (O) and above,
     * so the list has three entries on older devices and four on newer ones.
     */
    val PERMISSIONS_LIST = mutableListOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.SEND_SMS,
        Manifest.permission.ACCESS_FINE_LOCATION
    ).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            add(Manifest.permission.READ_PHONE_NUMBERS)
    }

    /**
     * Shared mutable list of linked accounts; each list position becomes the trailing index in the
     * ids built by getJsonArrayWithAllUpiAccounts, so reordering the list changes those ids.
     */
    var accList = arrayListOf<UpiAccount>()
    const val maxPermissionCount = 2
    /**
     * Incremented by both pollForStatus variants after each 3-second wait; only the URL variant
     * compares it with MAX_POLL_COUNT, so with a limit of 30 that variant waits at most about 90
     * seconds of timer time.
     */
    var pollCount: Int = 0
    const val MAX_POLL_COUNT = 30

    const val CHECKING_PERMISSION = "Checking for permissions"
    const val ASKING_PERMISSION = "Asking for permissions"
    const val REGISTERING_SIM = "Registering SIM"
    const val FETCHING_EXISTING_ACCOUNTS = "Fetching existing accounts"
    const val GETTING_SIM_DETAILS = "Fetching SIM Details"
    const val LINKING_BANK_ACCOUNT = "Linking bank account"
    const val GETTING_BANK_DETAILS = "Fetching banks"
    const val GETTING_BANK_ACCOUNTS = "Fetching bank accounts"
    const val ACCOUNT_LINKED = "Account(s) linked"

    /**
     * Code and message pairs for device-binding errors: binding not yet done, or a number that
     * differs from the one bound before.
     */
    const val DEVICE_BINDING_INCOMPLETE_CODE = "DEVICE_BINDING_INCOMPLETE"
    const val DEVICE_BINDING_INCOMPLETE_MESSAGE = "Please complete device binding by calling linkNewUpiAccount"
    const val DEVICE_BINDING_STATUS_FAILED_CODE = "DEVICE_BINDING_CHECK_FAILED"
    const val DEVICE_BINDING_STATUS_FAILED_MESSAGE = "Looks like the number provided is different from previously used. Please change number or complete device binding again"
    /**
     * Fills the given action in place and returns that same instance, so the caller's object is
     * changed, not copied; a null data or error overwrites any earlier value.
     */
    fun linkAction(
        linkAction: UpiTurboLinkAction,
        data: Any?,
        error: Error?,
        razorpayTurbo: RazorpayTurbo
    ): UpiTurboLinkAction {
        linkAction.data = data
        linkAction.error = error
        linkAction.razorpayTurbo = razorpayTurbo
        return linkAction
    }

    /** The named-argument form: result or permissions become the action's data. */
    fun linkAction(
        action: UpiTurboLinkAction,
        result: Any? = null,
        error: Error? = null,
        turbo: RazorpayTurbo,
        permissions: Array<String>? = null
    ): UpiTurboLinkAction = linkAction(action, result ?: permissions, error, turbo)

    /**
     * On JSONException it reports to analytics and returns a fixed BAD_REQUEST_ERROR string
     * instead, so callers always receive parseable JSON.
     */
    fun makeErrorPayload(errorCode: String?, errorDescription: String?): String {
        return try {
            JSONObject().apply {
                put("error", JSONObject().apply {
                    // A null code or description is left out rather than written as null, because
                    // JSONObject.put with a null value removes the key.
                    put("code", errorCode)
                    put("description", errorDescription)
                })
            }.toString()
        } catch (e: JSONException) {
            AnalyticsUtil.reportError(
                "RzpGpay",
                "error:exception",
                e.message
            )
            "{\"error\":{\"code\": \"BAD_REQUEST_ERROR\", \"description\": \"An unknown error occurred.\"}}"
        }
    }

    /**
     * Reads the body at statusUrl and branches on it: a payment id means success; status created
     * means pending, so it calls itself again after a 3-second timer; an error key means failure.
     * Once pollCount reaches MAX_POLL_COUNT, the else branch reports a timeout without making a
     * request.
     */
    fun pollForStatus(statusUrl: String, rzpInternalCallback: RzpInternalCallback) {
        if (pollCount < MAX_POLL_COUNT) {
            Owl.get(statusUrl) {
                // Any HTTP status of 400 or above ends polling with a 408 error; a null body is
                // replaced by a placeholder string so the analytics payload can still be built.
                if (it.responseCode >= 400) {
                    AnalyticsUtil.trackEvent(
                        AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                        getAnalyticsEventPayload(it.responseResult
                            ?: "{\"error\":\"400 response | apiResponse is null\"}")
                    )
                    rzpInternalCallback.onPaymentError(
                        408,
                        "{\"error\":{\"code\":408, \"description\": \"Payment Unsuccessful\"}}"
                    )
                } else {
                    try {
                        // A body with none of the three checked keys matches no branch, so no
                        // callback fires and no further poll is scheduled.
                        JSONObject(it.responseResult).let { res ->
                            if (res.has("razorpay_payment_id")) {
                                AnalyticsUtil.trackEvent(
                                    AnalyticsEvent.TURBO_PROCESS_PAYMENT_SUCCESS,
                                    res
                                )
                                rzpInternalCallback.onPaymentSuccess(res.toString())
                            } else if (res.has("status") && res.getString("status")
                                    .equals("created", ignoreCase = true)
                            ) {
                                // Payment still pending: poll again after a short delay
                                object : CountDownTimer(
                                    3000L,
                                    1000L
                                ) {
                                    /**
                                     * Only onFinish matters; the one-second ticks do nothing.
                                     */
                                    override fun onTick(millisUntilFinished: Long) {

                                    }

                                    /**
                                     * The count rises before re-entry. Starting from 0, the
                                     * thirtieth pending reply raises it to 30, and the next call
                                     * takes the timeout branch because 30 < 30 is false.
                                     */
                                    override fun onFinish() {
                                        pollCount++
                                        pollForStatus(statusUrl, rzpInternalCallback)
                                    }
                                }.start()
                            } else if (res.has("error")) {
                                AnalyticsUtil.trackEvent(
                                    AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                                    getAnalyticsEventPayload(res)
                                )
                                rzpInternalCallback.onPaymentError(
                                    5,
                                    res.toString()
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        AnalyticsUtil.reportError(
                            "RazorpayTurbo",
                            "S0",
                            e.localizedMessage
                        )
                        // Parse failures use error code 5, the same code used for error bodies and
                        // for the timeout.
                        rzpInternalCallback.onPaymentError(5, e.message)
                    }

                }

            }
        } else
            JSONObject("{\n    \"error\":{\n        \"code\":\"5\",\n        description:\"Payment status confirmation timeout.\"\n    }\n}").also {
                // The timeout payload comes from a fixed literal, so this branch always reports
                // code 5 with the same description.
                AnalyticsUtil.trackEvent(
                    AnalyticsEvent.TURBO_PROCESS_PAYMENT_FAILURE,
                    getAnalyticsEventPayload(it)
                )
                rzpInternalCallback.onPaymentError(5, it.toString())
            }
    }

    /**
     * Variant keyed by payment id and API key. Success needs payment id, order id and signature
     * all present. Only a 404 status is a failure before parsing, and a pending reply retries
     * every 3 seconds.
     */
    fun pollForStatus(id: String, apiKey: String, rzpInternalCallback: RzpInternalCallback) {
        Owl.get(getUrlForStatus(id, apiKey)) {
            // Other error statuses fall through to parsing: a JSON error body reaches the error
            // branch, and a non-JSON body reaches the catch.
            if (it.responseCode == 404)
                rzpInternalCallback.onPaymentError(
                    408,
                    "{\"error\":{\"code\":408, \"description\": \"Payment Unsuccessful\"}}"
                )
            else
                try {

                    JSONObject(it.responseResult).let { res ->
                        if (res.has("razorpay_payment_id") && res.has("razorpay_order_id") && res.has(
                                "razorpay_signature"
                            )
                        ) {
                            rzpInternalCallback.onPaymentSuccess(res.toString())
                        } else if (res.has("status") && res.getString("status")
                                .equals("created", ignoreCase = true)
                        ) {
                            // Payment still pending: poll again after a short delay
                            object : CountDownTimer(
                                3000L,
                                1000L
                            ) {
                                override fun onTick(millisUntilFinished: Long) {

                                }

                                override fun onFinish() {
                                    pollCount++
                                    pollForStatus(id, apiKey, rzpInternalCallback)
                                }
                            }.start()
                        } else if (res.has("error")) {
                            rzpInternalCallback.onPaymentError(
                                5,
                                res.toString()
                            )
                        }
                    }
                } catch (e: JSONException) {
                    AnalyticsUtil.reportError(
                        "BaseRazorpay",
                        "S0",
                        e.localizedMessage
                    )
                    rzpInternalCallback.onPaymentError(5, e.message)
                }

        }
    }

    /**
     * Builds the status endpoint with the key as a query parameter; id and key are inserted as
     * given, without URL encoding.
     */
    private fun getUrlForStatus(id: String, apiKey: String): String {
        return "https://api.razorpay.com/v1/payments/$id/status?key_id=$apiKey"
    }

    /**
     * Maps the JSON stored under SIM to a Sim with Gson, or returns null when nothing is stored;
     * clearSimFromStorage removes the same key.
     */
    fun getSimFromStorage(activity: Activity): Sim? {
        val sim = StorageBridge(activity)
        return if (sim.getString("SIM") == null) null else Gson().fromJson(
            sim.getString(
                "SIM"
            ),
            Sim::class.java
        )
    }

    fun clearSimFromStorage(activity: Activity) {
        val sim = StorageBridge(activity)
        sim.remove("SIM")
    }

    /**
     * Returns the stored string or null; reading twice gives the same result as a single
     * getString.
     */
    fun getDataFromStorage(activity: Activity, key: String): String? {
        return with(StorageBridge(activity)) {
            if (getString(key) == null) null else getString(key)
        }
    }

    @Throws(JSONException::class)
    fun addToStorage(activity: Activity, key: String, data: JSONObject) {
        getDataFromStorage(activity, key).let {
            if (it != null)
                JSONArray(it)
            else
                JSONArray()
        }.apply {
            put(data)
        }.let {
            StorageBridge(activity).setString(key, it.toString())
        }
    }

    /**
     * Unlike makeErrorPayload, this returns the inner code and description object as a JSONObject,
     * without the error wrapper.
     */
    fun getGenericErrorPayload(errorCode: String, errorDescription: String?): JSONObject {
        return JSONObject().apply {
            put("code", errorCode)
            put("description", errorDescription)
        }
    }

    /**
     * Same shape as each entry of getJsonArrayWithAllUpiAccounts. The id joins bank name, masked
     * number and index with underscores: bank B, number xx12 and index 2 give B_xx12_2. A null
     * index becomes 0.
     */
    fun getJsonFromUpiAccount(upiAccount: UpiAccount, index: Int?): JSONObject {
        return JSONObject().apply {
            put("bankName", upiAccount.bankName)
            put("maskedAccNumber", upiAccount.accountNumber)
            put("bankCode", upiAccount.bankCode())
            put("bankLogoUrl", upiAccount.bankLogoURL)
            put("id", "${upiAccount.bankName}_${upiAccount.accountNumber}_${index ?: 0}")
        }
    }

    /**
     * Serializes the shared accList rather than a passed list, using each list position as the id
     * suffix; an empty accList gives [].
     */
    fun getJsonArrayWithAllUpiAccounts(): JSONArray {
        val array = JSONArray()
        accList.forEachIndexed { index, it ->
            array.put(JSONObject().apply {
                put("bankName", it.bankName)
                put("maskedAccNumber", it.accountNumber)
                put("bankCode", it.bankCode())
                put("bankLogoUrl", it.bankLogoURL)
                put("id", "${it.bankName}_${it.accountNumber}_${index}")
            })
        }
        return array
    }

    /**
     * Same output as getJsonArrayWithAllUpiAccounts but for any given list; each item goes to the
     * single-account overload with its position.
     */
    fun getJsonFromUpiAccount(accList: List<UpiAccount>): JSONArray {
        JSONArray().apply {
            accList.forEachIndexed { idx, item ->
                put(getJsonFromUpiAccount(item, idx))
            }
        }.let {
            return it

        }

    }

    // Matches by masked account number; if several match, the last one with the same bank name wins
    @Throws(JSONException::class)
    fun getUpiAccountWithId(upiAccountJson: JSONObject): UpiAccount? {
        var account: UpiAccount? = null
        val id = upiAccountJson.getString("id");
        val data = id.split("_")
        // contains lets the stored number be longer than the given masked number; a key missing
        // from the JSON throws JSONException.
        val filteredList = accList.filter { it ->
            it.accountNumber.contains(upiAccountJson.getString("maskedAccNumber"))
        }
        // A single match is returned without checking the bank name; no match leaves account null.
        if (filteredList.size == 1) account = filteredList[0]
        else filteredList.forEach {
            if (it.bankName == upiAccountJson.getString("bankName"))
                account = it
        }
        return account
    }

    @Throws(JSONException::class)
    fun getAnalyticsPayload(activity: Activity, sdk_version: String): JSONObject {
        return JSONObject().apply {
            put("checkout_id", AnalyticsUtil.getLocalOrderId())
            put("os", "android")
            put("package_name", activity.packageName)
            put("platform", "mobile_sdk")
            put("cellular_network_type", BaseUtils.getCellularNetworkType(activity))
            put("data_network_type", BaseUtils.getDataNetworkType(activity))
            put("locale", BaseUtils.getLocale())
            put("library", "custom")
            put("library_version", sdk_version)
        }
    }

    /**
     * Wraps data for analytics. An Error becomes code and description, with double quotes in the
     * description turned into single quotes so the template stays valid JSON. A JSONObject is
     * nested under data.
     */
    fun getAnalyticsEventPayload(data: Any): JSONObject {
        return when (data) {
            is Error -> {
                JSONObject(
                    """
                {
                    "code":"${data.errorCode}",
                    "description":"${data.errorDescription?.replace("\"", "'")}"
                }
            """.replaceIndent()
                )
            }
            is JSONObject -> {
                JSONObject(
                    """
                {
                    "data":$data
                }
            """.replaceIndent()
                )
            }
            else -> {
                // Other values are Gson-serialized under data; a String becomes a JSON string, so
                // abc gives {"data":"abc"}.
                JSONObject(
                    """
            {
                "data":${Gson().toJson(data)}
            }
        """.replaceIndent()
                )
            }
        }
    }

    /**
     * Stores the current accList under prefetchedUpiAccounts, with the same shape and ids as
     * getJsonArrayWithAllUpiAccounts; resetListInPreferences removes that key.
     */
    fun saveListToPreferences(context: Context) {
        with(StorageBridge(context)) {
            setString("prefetchedUpiAccounts", getJsonArrayWithAllUpiAccounts().toString())
        }
    }

    fun resetListInPreferences(context: Context) {
        with(StorageBridge(context)) {
            remove("prefetchedUpiAccounts")
        }
    }

    /**
     * Checks by reflection whether the optional turbo UI class is on the classpath; it runs on
     * every read and is not cached.
     */
    val isTurboUiIntegrated: Boolean get() {
        return try {
            Class.forName("com.razorpay.upi.turbo_view.RazorpayTurboUI")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Sends a GET to the cancel endpoint with Basic auth built from the merchant key. The response
     * is only logged, and any exception while setting up the request is reported and swallowed, so
     * callers get no result.
     */
    fun markPaymentCancelled(payment_id: String, merchantKey: String) {
        try {
            val basicAuth = BaseUtils.constructBasicAuth(merchantKey)
            val headers = HashMap<String, String>()
            headers["Authorization"] = "Basic $basicAuth"
            val apiURL = "https://api-dev.example/v1/payments/${payment_id}/cancel?platform=android_sdk"
            Logger.d("Sending cancel request")
            Owl.get(apiURL, headers) {
                Logger.d("API Cancel hit: ${it.responseResult}")
            }
        } catch (e: Exception) {
            AnalyticsUtil.reportError("RazorpayTurboUtil", "S0", e.localizedMessage)
            Logger.d("Exception in cancel req", e)
        }
    }

    /**
     * Copies each map entry into JSON, except that the accountsList value is ignored and replaced
     * by the serialized shared accList.
     */
    fun convertHashmapToJson(data: HashMap<String, Any>): JSONObject {
        val options = JSONObject();
        data.forEach { (key, value) ->
            when (key) {
                "accountsList" -> {
                    val convertedValue = getJsonArrayWithAllUpiAccounts();
                    options.put("accountsList", convertedValue);
                }
                else -> options.put(key, value)
            }
        }

        return options
    }

}
