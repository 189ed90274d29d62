package com.razorpay.upi

import com.google.gson.annotations.SerializedName

/** A SIM card in the device: its subscription id, slot and phone number. */
class Sim(
    @SerializedName("id") val id: String,
    @SerializedName("slot_number") val slotNumber: Int,
    @SerializedName("number") var number: String,
    @SerializedName("provider") val provider: String? = null
) : RazorpayUpiResponse
