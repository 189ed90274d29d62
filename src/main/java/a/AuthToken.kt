package a

import com.google.gson.annotations.SerializedName

/** The merchant's backend token from the merchant config. */
class AuthToken {
    @SerializedName("token") val token: String? = null
    @SerializedName("expiry") val expiry: Long? = null
}
