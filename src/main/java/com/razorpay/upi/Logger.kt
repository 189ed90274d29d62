package com.razorpay.upi

/**
 * A logging utility class.
 */
object Logger {
    private val TAG = Logger::class.java.`package`.name
    private var context: android.content.Context? = null

    /** Keeps the application context of the session that logs. */
    fun updateContext(context: android.content.Context) {
        this.context = context.applicationContext
    }

    /**
     * The one-argument methods only check msg: a null msg throws NullPointerException. The
     * Throwable overloads do nothing.
     */
    fun d(msg: String?) {
        msg!!
    }

    fun e(msg: String?) {
        msg!!
    }

    fun i(msg: String?) {
        msg!!
    }

    fun v(msg: String?) {
        msg!!
    }

    fun w(msg: String?) {
        msg!!
    }

    fun d(msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun e(msg: String?, tr: Throwable?) {
    }

    fun i(msg: String?, tr: Throwable?) {
    }

    fun v(msg: String?, tr: Throwable?) {
    }

    fun w(msg: String?, tr: Throwable?) {
    }

}
