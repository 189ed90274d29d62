/*
 * Processes the preferences response during SDK initialisation. A failure is logged with error
 * details and passed to the callback. A success sets branding, gateway name and version limits on
 * RazorpayUpi and WrapperGeneric. It rejects the SDK if its version is below the minimum or
 * blocked, and otherwise asks RazorpayUpi to check the error-mapping hash. Only when that check
 * succeeds are boot data stored, the logger updated, a Beam built and the TPV check started with
 * the caller's callback.
 */
package com.razorpay.upi

import core.ErrorLogDetails
import core.ErrorNotifier
import core.LogSource
import result.Failure
import result.NetworkResult
import result.Success
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import android.app.Activity
import org.json.JSONObject

internal class PreferencesResultHandler(
    private val flow: AnalyticEventFlow,
    private val activity: Activity,
    private val callback: Callback<Empty>,
    private val apiKey: String,
    private val sessionToken: String
) : (NetworkResult) -> Unit {

    /**
     * Compares dotted versions numerically part by part, padding the shorter one with zeros, so
     * "6.21" equals "6.21.0" and "6.3" is below "6.21" because 3 < 21, where a plain string
     * compare would say the opposite. A part that is not an integer makes toInt throw
     * NumberFormatException, which the caller catches.
     */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toInt() }
        val y = b.split(".").map { it.toInt() }
        // Returns the first non-zero part comparison, so higher parts decide before lower ones;
        // reaching the end means every part matched.
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    override fun invoke(it: NetworkResult) {
        // END ANALYTIC EVENT
        flow.logEvent(AnalyticsEventAction.end)
        // Any other NetworkResult kind matches neither branch and leaves the callback uncalled.
        if (it is Failure) {
            val error: Error = it.value as Error
            DebugLogger.logEvent(
                activity.applicationContext,
                DebugLogger.TYPE.ERROR,
                "RazorpayUpi.getRazorpayPreferences: error: " + Gson().toJson(it),
                null,
                ErrorLogDetails(
                    error.errorCode, error.errorDescription,
                    "RazorpayUpi.getRazorpayPreferences", LogSource.TURBO_BACKEND
                )
            )
            callback.onFailure(error)
        } else if (it is Success) {
            // A missing key or wrong value type anywhere while reading the response throws here,
            // and the catch below reports it as SDK_INIT_ERROR instead of leaving the callback
            // uncalled.
            try {
                DebugLogger.logEvent(
                    activity.applicationContext,
                    DebugLogger.TYPE.MESSAGE,
                    "RazorpayUpi.getRazorpayPreferences: success: " + Gson().toJson(it)
                )
                val response = it.value as JSONObject
                // features.remove_rzp_branding is required; getBoolean throws if the key is absent
                // or not a boolean.
                RazorpayUpi.hideRazorpayBranding =
                    response.getJSONObject("features").getBoolean("remove_rzp_branding")
                WrapperGeneric.customerName = "NA"
                val gateways = response.getJSONArray("gateways")
                var isAppSdkVersionUnsupported = false
                // Only the first gateway entry is used, and an empty gateways array throws here.
                WrapperGeneric.gatewayName = gateways.getJSONObject(0).getString("gateway")
                val parser = Gson()
                val jsonSdkVersions =
                    response.getJSONObject("sdk_versions")
                val jsonAndroidVersions =
                    jsonSdkVersions.getJSONObject("android")
                WrapperGeneric.minUsableVersion =
                    jsonAndroidVersions.getString("min")
                val jsonBlockedVersions =
                    jsonAndroidVersions.getJSONArray("blocked")
                // TypeToken keeps the generic List<String?> type at runtime so Gson can turn the
                // blocked JSON array into a list of strings.
                val blockedToken = object : TypeToken<List<String?>?>() {}.type
                WrapperGeneric.blockedVersionList =
                    parser.fromJson(jsonBlockedVersions.toString(), blockedToken)
                val minUsableVersion = WrapperGeneric.minUsableVersion
                val blockedVersionList = WrapperGeneric.blockedVersionList

                // The SDK is unsupported when it is below the minimum usable version,
                // is in the blocked version list, or the versions cannot be parsed
                try {
                    val currentAppVersion = "6.21.0"
                    // Versions are compared part by part as integers. For example, 6.21.0 is
                    // above a min of 6.20.0 because 21 is greater than 20.
                    // Blocked entries are matched against the dotted string exactly, so they must
                    // be written like 6.21.0.
                    isAppSdkVersionUnsupported =
                        if (minUsableVersion == null) {
                            // No minimum usable version
                            blockedVersionList?.contains(currentAppVersion) == true
                        } else if (compareVersions(currentAppVersion, minUsableVersion) < 0) {
                            // Current SDK version is less than the minimum usable version
                            true
                        } else {
                            // True if the blocked version list contains the current SDK version
                            blockedVersionList?.contains(currentAppVersion) == true
                        }
                } catch (e: Exception) {
                    // Any parse failure, such as a minimum written as 6.x, counts as unsupported,
                    // so initialisation stops instead of going on unchecked.
                    isAppSdkVersionUnsupported = true
                }

                // checks if the Live SDK is in the blocked list or not
                // If yes then fails the operation
                if (isAppSdkVersionUnsupported) {
                    // The log entry and the error sent to the callback carry the same
                    // UNSUPPORTED_VERSION code and text.
                    DebugLogger.logEvent(
                        activity.applicationContext,
                        DebugLogger.TYPE.ERROR,
                        "RazorpayUpi.getRazorpayPreferences: error: Unsupported/blocked SDK version.",
                        null,
                        ErrorLogDetails(
                            "UNSUPPORTED_VERSION",
                            "This version of Razorpay UPI SDK is outdated and not supported anymore.",
                            "RazorpayUpi.getRazorpayPreferences", LogSource.TURBO_BACKEND
                        )
                    )
                    callback.onFailure(
                        Error(
                            "UNSUPPORTED_VERSION",
                            "This version of Razorpay UPI SDK is outdated and not supported anymore."
                        )
                    )
                } else {
                    // The org.json response is parsed again into a Gson tree because the hash
                    // check and the stored boot data both work on JsonObject.
                    val parsedGson = JsonParser.parseString(response.toString())

                    // Check error mapping hash
                    // if error mapping is not present or its hash value is not equal to the hash value received
                    // then call errorMapping api and cache the result
                    RazorpayUpi.checkErrorMappingHashValue(
                        parsedGson as JsonObject,
                        activity,
                        object : Callback<Empty> {
                            // Init continues only from here, after the hash check has finished
                            // successfully.
                            override fun onSuccess(result: Empty) {
                                val bootData = parsedGson

                                // Store Boot Data
                                WrapperGeneric.JUSPayBootData = parser.toJson(bootData)

                                DebugLogger.logEvent(
                                    activity.applicationContext,
                                    DebugLogger.TYPE.MESSAGE,
                                    "RazorpayUpi.getRazorpayPreferences(): initialising Logger with GatewayName: " + WrapperGeneric.gatewayName
                                )
                                Logger.updateContext(activity)

                                // LOGGING TPV Bool value
                                try {
                                    // Reads customer.tpvBeta from the boot data; if either key is
                                    // missing or the value is not a boolean, the catch logs false
                                    // instead.
                                    RazorpayUpi.log(
                                        "TpvCheck",
                                        bootData["customer"].asJsonObject["tpvBeta"].asBoolean
                                    )
                                } catch (e: Exception) {
                                    RazorpayUpi.log(
                                        "TpvCheck",
                                        "tpvBeta not present in boot data hence setting to default value ",
                                        false
                                    )
                                }
                                // Built after the gateway name has been read from the response,
                                // since the gateway name is one of its arguments.
                                RazorpayUpi.beam = Beam(
                                    apiKey,
                                    sessionToken,
                                    WrapperGeneric.gatewayName,
                                    RazorpayUpi.isTest,
                                    WrapperGeneric.getUserAgent(activity),
                                    WrapperGeneric.sdkVersion
                                )

                                // At this point the initialisation is successful
                                RazorpayUpi.checkTPVFlow(callback)
                            }

                            override fun onFailure(error: Error) {
                                // The init flag is cleared before the hash-check error is handed
                                // to the caller.
                                RazorpayUpi.setInit(false)
                                callback.onFailure(error)
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                DebugLogger.logEvent(
                    activity.applicationContext,
                    DebugLogger.TYPE.EXCEPTION,
                    "RazorpayUpi.getRazorpayPreferences: exception",
                    e
                )
                // The exception itself is only logged; the caller receives the fixed
                // SDK_INIT_ERROR through ErrorNotifier.
                ErrorNotifier.report(
                    "SDK_INIT_ERROR",
                    "SDK Initialization error",
                    callback
                )
            }
        }
    }
}
