/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whichever
 * handler was there before. register does nothing when one is already on top, so it never wraps
 * itself. unregister restores the earlier handler only when this one is current.
 */
package com.razorpay.upi

import android.content.Context

internal class RazorpayExceptionHandler(
    var context: Context,
    var previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    companion object {
        fun register(context: Context) {
            val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (currentHandler !is RazorpayExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(
                    RazorpayExceptionHandler(
                        context,
                        currentHandler
                    )
                )
            }
        }

        fun unregister() {
            val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (currentHandler is RazorpayExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(currentHandler.previousHandler)
            }
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        CrashReportThread(throwable, this).start()
        // The earlier handler is called right after the thread starts, without waiting for it.
        // When there was none, handling ends here.
        previousHandler?.uncaughtException(thread, throwable)
    }
}
