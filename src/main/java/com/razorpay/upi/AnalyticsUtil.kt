/*
 * Sets up and feeds the SDK's analytics pipeline. setup records the SDK and merchant app details,
 * then init builds default event properties, starts Lumberjack and the exception handler, and
 * flushes errors queued before that point. All state lives in companion fields shared by every
 * caller. setConfig must run before setup because init reads securityKey. Events are handed to
 * Lumberjack as a name and a property map, postData sends only after initialization, and reset
 * turns that off again. toMap and toList recursively turn org.json trees into plain maps and
 * lists.
 */
package com.razorpay.upi

import core.DefaultEventProperties
import common.SecurityKey

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsUtil {
  companion object {
    /**
     * These hold "undefined" or 0 until setAppDetails reads them from the package manager during
     * setup.
     */
    var MERCHANT_APP_NAME: String = "undefined"
    var MERCHANT_APP_VERSION: String = "undefined"
    var MERCHANT_APP_BUILD: Int = 0
    /**
     * This is set by setup. Until then, trackError builds flow ids that start with "null_".
     */
    private var customerId: String? = null
    /**
     * addError collects errors here until init replays them through trackError and replaces the
     * list.
     */
    private var pendingErrors: ArrayList<Error> = arrayListOf()
    lateinit var securityKey: SecurityKey
      private set

    private var sdkVersion = ""

    private var sdkType = "standealone"

    var keyType: String? = null
      private set

    /**
     * This gates postData. init sets it true after Lumberjack starts, and reset sets it false.
     */
    var isAnalyticsInitialized = false

    /**
     * A null message becomes an empty error_message, so the property is always present.
     */
    private fun getErrorProperties(level: String, stackTrace: String?): HashMap<String, Any> {
      try {
        return hashMapOf(
          "error_level" to level,
          "error_message" to (stackTrace ?: ""),
          "timestampInMilliSec" to getTimeStampInMilliSec()
        )
      } catch (e: JSONException) {
      }
      return HashMap()
    }

    private fun getTimeStampInMilliSec() = Date().time.toString()

    /**
     * This captures the full printed stack trace, including causes, as a single string.
     */
    private fun getStackTrace(throwable: Throwable) =
      StringWriter().also { sw ->
        throwable.printStackTrace(PrintWriter(sw, true))
      }.toString()

    /**
     * Errors added after init are not replayed until init runs again.
     */
    fun addError(error: Error) {
      pendingErrors.add(error)
    }

    fun setConfig(securityKey: SecurityKey) {
      AnalyticsUtil.securityKey = securityKey
    }

    @JvmStatic
    fun saveEventsToPreferences(context: Context) {
      Lumberjack.saveEventsToPreferences(context)
    }


    /**
     * The trace is written to the debug log and also tracked under error_log with level
     * "uncaught".
     */
    @JvmStatic
    fun reportUncaughtException(throwable: Throwable) {
      val stackTrace = getStackTrace(throwable)
      Logger.d(stackTrace)
      trackEvent(
        AnalyticEvent.error_log.eventName(),
        getErrorProperties("uncaught", stackTrace)
      )
    }

    @JvmStatic
    fun reportError(e: Exception?, level: String, message: String?) {
      trackEvent(
        AnalyticEvent.error_log.eventName(),
        getErrorProperties(level, message)
      )
    }

    /**
     * Before init, or after reset, this does nothing and events stay with Lumberjack.
     */
    @JvmStatic
    fun postData() {
      if (isAnalyticsInitialized) {
        Lumberjack.postData()
      }
    }

    private fun getAppBuildType(context: Context) =
      if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) "development" else "production"

    /**
     * The flag is cleared first, so postData stops before the handler and Lumberjack are torn
     * down.
     */
    @JvmStatic
    fun reset() {
      isAnalyticsInitialized = false
      RazorpayExceptionHandler.unregister()
      Lumberjack.destroy()
    }

    /**
     * The order matters. setAppDetails must fill the merchant app fields before init copies them
     * into the default event properties.
     */
    fun setup(
      context: Context,
      merchantKey: String,
      sdkSessionId: String,
      sdkType: String,
      customerId: String,
      handle:String,
      sdkVersionCode: Int,
      sdkVersion: String,
    ) {

      AnalyticsUtil.sdkType = sdkType
      AnalyticsUtil.sdkVersion = sdkVersion
      this.customerId=customerId
      setAppDetails(context, merchantKey)
      init(context, merchantKey, customerId, handle, sdkSessionId)
    }

    /**
     * Both null and "" become "undefined".
     */
    private fun returnUndefinedIfNull(string: String?) = if (string.isNullOrEmpty()) "undefined" else string

    private fun setAppDetails(context: Context, merchantKey: String) {
      try {
        val pm: PackageManager = context.packageManager
        val packageInfo: PackageInfo = pm.getPackageInfo(context.packageName, 0)
        MERCHANT_APP_NAME = returnUndefinedIfNull(pm.let {
          packageInfo.applicationInfo?.loadLabel(it).toString()
        })
        MERCHANT_APP_VERSION = returnUndefinedIfNull(packageInfo.versionName)
        MERCHANT_APP_BUILD = packageInfo.versionCode
      } catch (e: PackageManager.NameNotFoundException) {
        // If the package lookup fails, the failure is tracked and the app fields keep their
        // previous values.
        reportError(e, "critical", e.message ?: "")
      }
      val isDebugBuild = getAppBuildType(context)

      // This depends only on the key prefix, and is worked out even when the package lookup
      // failed.
      keyType = getKeyType(merchantKey)
    }

    private fun init(
      context: Context,
      merchantKey: String,
      customerId: String,
      upiHandle:String,
      sdkSessionId:String
    ) {

      val eventProperties = DefaultEventProperties(
        appVersionCode = MERCHANT_APP_BUILD,
        customerId = customerId,
        sdkSessionId = sdkSessionId,
        appVersionName = MERCHANT_APP_VERSION,
        upiHandle = upiHandle,
        appPackageName = context.packageName,
        merchantKey = merchantKey,
        appName = MERCHANT_APP_NAME
      )

      // These defaults are set before Lumberjack starts, so events tracked from here on can carry
      // them.
      EventsItem.defaultProperties = eventProperties
      // securityKey is lateinit, so setConfig must run before setup or this read throws (the default
      // properties are in place then, and events wait for Lumberjack).
      val upiKey: String = securityKey.lumberjackReleaseUpiKey
      val lumberjackPayload = LumberjackPayload.default(
        upiKey,
        sdkType,
        context
      )

      Lumberjack.init(context, lumberjackPayload, sdkVersion)
      RazorpayExceptionHandler.register(context)
      isAnalyticsInitialized = true
      // Queued errors are replayed only after Lumberjack is initialized, so they are tracked like
      // any later error.
      if (pendingErrors.isNotEmpty()) {
        pendingErrors.forEach {
          trackError(it, null)
        }
        pendingErrors = arrayListOf()
      }
    }

    /**
     * For example, "rzp_live_abc" gives "rzp_live", which means "live". A key shorter than 8
     * characters, or with another prefix, gives null.
     */
    private fun getKeyType(merchantKey: String): String? {
      if(isNullOrEmpty(merchantKey)) return null
      val mode: String = merchantKey.take(8)
      if("rzp_live" == mode) return "live"
      if("rzp_test" == mode) return "test"
      return null
    }

    /**
     * A null flowReferenceIdTime yields an id like "cust_null", because Kotlin string templates
     * print null as text.
     */
    @JvmStatic
    fun trackError(error: Error, flowReferenceIdTime: String?) {
      try {
        val properties: HashMap<String, Any> = HashMap()

        properties["error_code"] = error.errorCode
        properties["error"] = error.errorDescription.toString()
        properties["timestampInMilliSec"] = getTimeStampInMilliSec()
        properties["flowReferenceId"] = "${Companion.customerId}_$flowReferenceIdTime"

        trackEvent(AnalyticEvent.error_log.eventName(), properties)
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }


    /**
     * This forwards to Lumberjack whether or not init has run. Only postData checks the
     * initialized flag.
     */
    @JvmOverloads
    @JvmStatic
    fun trackEvent(event: String, properties: HashMap<String, Any> = HashMap()) {

      Lumberjack.trackEvent(event, properties)
    }

    /**
     * Returns true for null, empty, and whitespace-only text.
     */
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean {
      return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(
        text
      ) == 0
    }

    /**
     * Fills and returns the caller's map. Nested objects become new HashMaps and arrays become
     * lists, recursing to any depth. Other values, including JSONObject.NULL, are stored as they
     * are.
     */
    @Throws(JSONException::class)
    fun toMap(map: MutableMap<String, Any?>, jsonobj: JSONObject): Map<String, Any?> {
      val keys = jsonobj.keys()
      for (key in keys) {
        var value = jsonobj[key]
        if (value is JSONArray) {
          value = toList(value as JSONArray)
        } else if (value is JSONObject) {
          value = toMap(HashMap(), value as JSONObject)
        }
        map[key] = value
      }
      return map
    }

    /**
     * Keeps the element order and converts nested arrays and objects the same way toMap does.
     */
    @Throws(JSONException::class)
    fun toList(array: JSONArray): List<Any?> {
      val list: MutableList<Any?> = ArrayList()
      for (i in 0 until array.length()) {
        var value = array[i]
        if (value is JSONArray) {
          value = toList(value as JSONArray)
        } else if (value is JSONObject) {
          value = toMap(HashMap(), value as JSONObject)
        }
        list.add(value)
      }
      return list
    }
  }
}
