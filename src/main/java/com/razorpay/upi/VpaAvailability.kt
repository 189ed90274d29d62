/*
 * Reports whether a username on a handle is available, with suggested alternatives, mapped by Gson
 * from the annotated keys.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

class VpaAvailability(
    @SerializedName("available") val isAvailable: Boolean,
    @SerializedName("username") val username: String,
    @SerializedName("handle") val handle: String,
    @SerializedName("suggestions") var suggestions:List<String>
) : RazorpayUpiResponse {
}
