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
     * The one-argument methods log msg under TAG at the level their name gives; a null msg is
     * logged as "null". The Throwable overloads do nothing.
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
