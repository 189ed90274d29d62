/*
 * Wraps the VPA entries that Gson reads from the "items" array.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

class VpaList(@SerializedName("items") val vpas: ArrayList<Vpa>) : RazorpayUpiResponse {
}
