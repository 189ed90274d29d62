/*
 * Records whether a UPI PIN is set (false by default) and its length (null by default).
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

data class Upipin (
    @SerializedName("set") var set: Boolean? = false,
    @SerializedName("length") val length: Int? = null
) {
    override fun toString(): String {
        return "Upipin(set=$set, length=$length)"
    }
}
