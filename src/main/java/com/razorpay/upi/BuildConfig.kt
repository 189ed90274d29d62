package com.razorpay.upi

/** Build constants of the bundled UPI SDK. */
object BuildConfig {
    const val DEBUG = false
    const val VERSION_CODE = 1
    const val VERSION_NAME = "1.0.0"
}
