package com.razorpay.upi

/** Mandate filter; status is the backend's value. */
enum class MandateStatus(val status: String) {
    PENDING("pending"),
    ACTIVE("active"),
    PAUSED("paused"),
    REVOKED("revoked"),
    COMPLETED("completed")
}
