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
     * Each method logs msg under TAG at the level its name gives; a null msg is logged as "null".
     */
    fun d(msg: String?) {
        android.util.Log.d(TAG, msg.toString())
    }

    fun e(msg: String?) {
        android.util.Log.e(TAG, msg.toString())
    }

    fun i(msg: String?) {
        android.util.Log.i(TAG, msg.toString())
    }

    fun v(msg: String?) {
        android.util.Log.v(TAG, msg.toString())
    }

    fun w(msg: String?) {
        android.util.Log.w(TAG, msg.toString())
    }

    fun d(msg: String?, tr: Throwable?) {
        android.util.Log.d(TAG, msg, tr)
    }

    @JvmStatic
    fun e(msg: String?, tr: Throwable?) {
        android.util.Log.e(TAG, msg, tr)
    }

    fun i(msg: String?, tr: Throwable?) {
        android.util.Log.i(TAG, msg, tr)
    }

    fun v(msg: String?, tr: Throwable?) {
        android.util.Log.v(TAG, msg, tr)
    }

    fun w(msg: String?, tr: Throwable?) {
        android.util.Log.w(TAG, msg, tr)
    }

}
