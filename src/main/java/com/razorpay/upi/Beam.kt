package com.razorpay.upi

/** The session details the SDK reports with its analytics once initialised. */
class Beam(
    val apiKey: String?,
    val sessionToken: String?,
    val gatewayName: String?,
    val isTest: Boolean,
    val userAgent: String?,
    val sdkVersion: String?
)
