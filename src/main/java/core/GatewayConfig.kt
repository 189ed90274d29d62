package core

import com.google.gson.annotations.SerializedName

/** The payment gateway settings from the merchant config. */
class GatewayConfig {
    @SerializedName("mode")
    private val mode: String? = null

    fun mode(): String? = mode
}
