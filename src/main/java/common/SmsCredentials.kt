package common

import com.google.gson.annotations.SerializedName

/** Whether SMS OTP is needed for the account, and its length. */
data class SmsCredentials(
    @SerializedName("set") val set: Boolean? = false,
    @SerializedName("length") val length: Int? = null
)
