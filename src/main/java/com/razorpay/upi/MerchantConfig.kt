/*
 * Gson-built merchant response holding an auth token and a gateway config, each null when absent.
 */
package com.razorpay.upi

import a.AuthToken
import core.GatewayConfig
import com.google.gson.annotations.SerializedName

internal class MerchantConfig : RazorpayUpiResponse {
    @SerializedName("token")
    val token: AuthToken? = null

    @SerializedName("gateway_config")
    val gatewayConfig: GatewayConfig? = null
}
