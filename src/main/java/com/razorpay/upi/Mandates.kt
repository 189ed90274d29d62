package com.razorpay.upi

import com.google.gson.annotations.SerializedName

/** A page of mandates. */
class Mandates(@SerializedName("items") val mandates: ArrayList<Mandate>) : RazorpayUpiResponse
