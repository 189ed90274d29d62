package a

/** Values sent as X-Razorpay-Psp-* headers with every backend request. */
class AnalyticalHeader(
    val handle: String,
    val os: String,
    val osVersion: String,
    val sdkVersion: String,
    val sessionId: String,
    val networkType: String,
    var requestId: String? = null
)
