/*
 * Sends SDK diagnostics to Sentry and appends them to a text file in the app's files directory.
 * Each logEvent call does its work on a new background thread. A single shared timer holds one
 * function name and start time. startFunctionTimer arms it, checks on the main looper every 10 s
 * re-arm it, and logResponse stops it by clearing every pending callback on mainHandler.
 * installCrashHandler wraps whatever default handler already exists. Events logged before
 * initSentry carry none of the tags or the hashed user it sets.
 */
package com.razorpay.upi

import core.ErrorLogDetails
import core.PrefsStore
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.protocol.User
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmStatic

object DebugLogger {

    /**
     * Shared by all timer methods, so only one function is timed at a time; a new
     * startFunctionTimer call overwrites both the name and the start time.
     */
    private var currentFunctionName = ""
    private var functionStartTime : Long = 0
    /**
     * Bound to the main looper, so timeout checks run on the UI thread; logResponse removes
     * everything queued here.
     */
    private val mainHandler : Handler = Handler(Looper.getMainLooper())

    /**
     * logEvent and writeLogFile compare these strings by value, and ERROR and EXCEPTION get
     * special handling there; logResponse may pass any other string as a type.
     */
    interface TYPE {
        companion object {
            val MESSAGE = "MESSAGE"
            val ERROR = "ERROR"
            val EXCEPTION = "EXCEPTION"
        }
    }

    private fun checkFunctionTimeout(context: Context) {
        val currentTime = System.currentTimeMillis()
        // Whole seconds, truncated: 25 999 ms elapsed gives 25.
        val elapsedTime = (currentTime-functionStartTime)/1000
        // Checks fire every 10 s, so the sixth check, about 60 s after the start, logs the error
        // and schedules no further check.
        if (elapsedTime >= 60) {
            logEvent(context, TYPE.ERROR, "Function $currentFunctionName took more than 60s, stopping observer now. (Silent Failure)")
        } else {
            logEvent(context, TYPE.MESSAGE, "Function $currentFunctionName still waiting after ${elapsedTime}s. (Silent Failure)")
            // Re-arms itself, so checks continue until the timeout branch or until logResponse
            // clears the handler.
            scheduleTimeoutCheck(context)
        }
    }

    fun installCrashHandler(context: Context) {
        // Captured once so the earlier handler still runs after logging; each extra call adds
        // another wrapping layer.
        val oldHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            var isRazorpayCrash = false
            // A crash counts as the SDK's if any stack frame's class name contains either
            // substring; the first match ends the scan.
            for(oneElement in e.stackTrace) {
                if(oneElement.className.contains("razorpay") || oneElement.className.contains("olive")) {
                    isRazorpayCrash = true
                    break
                }
            }
            if(isRazorpayCrash) {
                logEvent(context, TYPE.EXCEPTION, "RazorpayTurboUI exception", e)
            }
            // The earlier handler is called on a new thread with the original thread passed in;
            // crashes that are not the SDK's are forwarded with no delay.
            Thread {
                // Gives the crash report time to be sent before the previous handler runs
                if(isRazorpayCrash) {
                    Thread.sleep(3*1000)
                }
                oldHandler?.uncaughtException(t, e)
            }.start()
        }
    }

    /**
     * Each call queues one more independent check, so calling startFunctionTimer twice without
     * logResponse leaves two check chains running.
     */
    fun scheduleTimeoutCheck(context: Context) {
        mainHandler.postDelayed({
            checkFunctionTimeout(context)
        }, 10*1000)
    }

    /**
     * Exposed as a static method for Java callers, which cannot use the Kotlin default arguments
     * of logEvent.
     */
    @JvmStatic
    fun logWithDefaults(context: Context, type: String, message: String?) = logEvent(context, type, message)

    /**
     * Returns at once, and concurrent calls may reach the file in any order. With an exception,
     * the message (if any) becomes a breadcrumb and a file line, then the exception is captured
     * and written as Gson JSON. Without one, an ERROR is sent as a Sentry event with tags from
     * errorLogDetails, and other types only add a breadcrumb. When both message and exception are
     * null, nothing is logged.
     */
    fun logEvent(context: Context, type: String, message: String?, e: Throwable? = null, errorLogDetails: ErrorLogDetails? = null) {
        Thread {
            if (e != null) {
                e.localizedMessage
                if(message != null) {
                    Sentry.addBreadcrumb(message)
                    writeLogFile(context, type, message)
                }
                Sentry.captureException(e)
                writeLogFile(context,type, Gson().toJson(e))
            } else if (message != null) {
                if (type == TYPE.ERROR) {
                    // Tags go on Sentry's shared scope, so they stay on later events until
                    // overwritten.
                    errorLogDetails?.errorCode?.let {Sentry.setTag("error_code", it)}
                    errorLogDetails?.errorDescription?.let {Sentry.setTag("error_desc", it)}
                    errorLogDetails?.flow?.let {Sentry.setTag("flow", it)}
                    errorLogDetails?.source?.source?.let {Sentry.setTag("source", it)}
                    Sentry.captureMessage(message)
                    writeLogFile(context, type, message)
                } else {
                    Sentry.addBreadcrumb(message)
                    writeLogFile(context, type, message)
                }
            }
        }.start()
    }

    fun startFunctionTimer(context: Context, functionName: String) {
        // Blank or whitespace-only names are ignored and leave any running timer as it is.
        if(functionName.trim().isEmpty()) return
        currentFunctionName = functionName
        functionStartTime = System.currentTimeMillis()
        scheduleTimeoutCheck(context)
    }

    fun logResponse(context: Context, responseType : String, response: Any?) {
        // A null token removes every pending callback and message, which ends the timeout chain.
        mainHandler.removeCallbacksAndMessages(null)
        // currentFunctionName is not reset, so a later response with no new timer reports the
        // previous name.
        logEvent(context, responseType, "(Direct bank SDK response) Function $currentFunctionName returned response: $response")
    }

    /**
     * Synchronized on the DebugLogger object, so the logging threads append whole lines one at a
     * time.
     */
    @Synchronized
    fun writeLogFile(context: Context, type: String, message: String?) {
        val cacheDir = context.filesDir.path
        val filePath = cacheDir + File.separator + "turbo_logs.txt"
        val file = File(filePath)
        if(!file.exists()) {
            file.createNewFile()
        } else {
            // Truncated kilobytes: 307 700 bytes gives 300, which is not above 300, so a reset
            // first happens at 308 224 bytes (301 KB).
            val kb = file.length()/1024
            // Errors and exceptions are always kept; other types reset the log once it exceeds 300 KB
            if(type != TYPE.ERROR && type != TYPE.EXCEPTION && kb > 300) {
                file.delete()
                file.createNewFile()
            }
        }
        // Each line reads "<millis>:<type>:<message>", for example "123:MESSAGE:hello".
        var time = System.currentTimeMillis()
        // The true flag opens the file in append mode.
        FileOutputStream(file, true).bufferedWriter().use {
            it.write("$time:$type" + ":" + message + "\n")
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun initSentry(activity: Activity, mobileNumber : String, sdkSessionId : String) {
        val samplingRateKey = Constants.SHARED_PREF_KEYS.SENTRY_TXN_SAMPLING_RATE
        // Fills the shared preference holder only if it is still empty.
        if(PrefsStore.sharedPreferences == null) {
            PrefsStore.sharedPreferences = activity.getSharedPreferences("rzp_upi_sdk_private_preference", Context.MODE_PRIVATE)
        }
        // A missing key gives a rate of 0.25 (one transaction in four is traced); a stored value
        // that is not a number throws NumberFormatException.
        val samplingRate = PrefsStore.sharedPreferences!!.getString(samplingRateKey, null)?.toDouble() ?: 0.25
        Sentry.init { options ->
            options.dsn = "https://SENTRY_PUBLIC_KEY@SENTRY_ORG_ID.ingest.sentry.io/SENTRY_PROJECT_ID"
            options.environment = "prod-live"
            options.tracesSampleRate = samplingRate
        }
        // Hashes the number's bytes in the platform default charset, giving a 32-byte digest.
        val hashBytes = MessageDigest.getInstance("SHA-256").digest(mobileNumber.toByteArray())
        val hexString = StringBuilder()
        for (b in hashBytes) {
            // Masking with 255 maps a signed byte into 0..255, so -1 becomes "ff"; values below 16
            // give one digit, so a leading 0 keeps 64 hex characters in total.
            val hex = Integer.toHexString(255 and b.toInt())
            if (hex.length == 1) hexString.append('0')
            hexString.append(hex)
        }
        val hashedMobileNumber = hexString.toString()
        // The same hash is used as the Sentry username and, further down, as the mobileNumber tag.
        Sentry.configureScope { scope: Scope ->
            val user = User()
            user.username = hashedMobileNumber
            scope.user = user
        }
        Sentry.setTag("appId", activity.packageName)
        Sentry.setTag("sdkSessionId", sdkSessionId)
        Sentry.setTag("turboSDKVersion", "1.1.0")
        Sentry.setTag("androidVersion", Build.VERSION.SDK_INT.toString())
        Sentry.setTag("manufacturer", Build.MANUFACTURER)
        Sentry.setTag("model", Build.MODEL)
        Sentry.setTag("brand", Build.BRAND)
        val SDKVersions = Constants.SDK_VERSIONS
        Sentry.setTag("axisSDKVersion", SDKVersions.AXIS)
        Sentry.setTag("npciSDKVersion", SDKVersions.NPCI)
        Sentry.setTag("mobileNumber", hashedMobileNumber)
    }

}
