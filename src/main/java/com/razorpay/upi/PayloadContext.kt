/*
 * Gathers a snapshot of the device environment that Gson serializes under the snake-case keys
 * given by @SerializedName. payloadContextInfo reads the time zone, locale and http.agent property
 * from the platform. It takes the screen, SDK, device and network parts from the factory methods
 * on those types.
 */
package com.razorpay.upi

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

internal data class PayloadContext(
    @SerializedName("mode")
    private val mode: String,
    @SerializedName("timezone")
    private val timezone: String,
    @SerializedName("screen")
    private val screen: Screen,
    @SerializedName("sdk")
    private val sdk: ContextSdk,
    @SerializedName("locale")
    private val locale: String,
    @SerializedName("device")
    private val device: Device,
    @SerializedName("user_agent")
    private val userAgent: String,
    @SerializedName("network")
    private val network: Network,
) {
    companion object {

        fun payloadContextInfo(mode: String, context: Context) = PayloadContext(
            mode,
            returnUndefinedIfNull(TimeZone.getDefault().id),
            Screen.screenInfo(context),
            ContextSdk.contextSDKInfo(),
            "${Locale.getDefault().language}-${Locale.getDefault().country}",
            Device.deviceInfo(context),
            returnUndefinedIfNull(System.getProperty("http.agent")),
            Network.networkInfo(context),
        )

        /**
         * Null and empty input both map to "undefined", so a missing http.agent property still
         * serializes as a non-empty string.
         */
        fun returnUndefinedIfNull(arg: String?): String {
            if (arg.isNullOrEmpty()) {
                return "undefined"
            }
            return arg
        }
    }
}
