package com.razorpay.upi

/** Reports an uncaught exception and sends the pending analytics, off the crashing thread. */
internal class CrashReportThread(
    private val throwable: Throwable,
    private val handler: RazorpayExceptionHandler
) : Thread() {
    override fun run() {
        DebugLogger.logEvent(handler.context, DebugLogger.TYPE.EXCEPTION, throwable.message, throwable)
        AnalyticsUtil.reportError(Exception(throwable), "critical", throwable.message)
        AnalyticsUtil.postData()
    }
}
