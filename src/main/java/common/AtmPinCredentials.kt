package common

import com.google.gson.annotations.SerializedName

/** Whether an ATM PIN is needed for the account, and its length. */
data class AtmPinCredentials(
    @SerializedName("set") val set: Boolean? = false,
    @SerializedName("length") val length: Int? = null
)
