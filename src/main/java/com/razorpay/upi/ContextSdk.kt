/*
 * Describes the SDK for Gson serialization as type, version and buildNumber. contextSDKInfo fills
 * the first two with defaults and the last from BuildConfig.VERSION_CODE.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

data class ContextSdk(
        @SerializedName("type")
        private val sdkType: String = "prod",
        @SerializedName("version")
        private val sdkVersion: String = "1.1.0",
        @SerializedName("buildNumber")
        private val buildNumber: String
) {

    companion object {
        fun contextSDKInfo(): ContextSdk {
            return ContextSdk(buildNumber = BuildConfig.VERSION_CODE.toString())
        }
    }
}
