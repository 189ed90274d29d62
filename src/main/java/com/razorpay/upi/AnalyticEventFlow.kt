/*
 * Tracks one analytics flow for a single event, tagging every logged action with a shared flow
 * reference id and a timestamp. If no id is supplied, one is made from the shared customerId and
 * the current time. Only flows with a generated id trigger a post to the server when they log
 * their end action. Errors and exceptions are wrapped into an "error" property and logged as
 * failures.
 */
package com.razorpay.upi

import java.util.Date

import org.json.JSONException

class AnalyticEventFlow @JvmOverloads constructor(
  val event: AnalyticEvent,
  flowReferenceId: String? = null
) {

  companion object{
    /**
     * This must be assigned before any flow is created without a reference id. Otherwise the
     * generated id reads an uninitialized lateinit and throws.
     */
    lateinit var customerId: String
  }
  /**
   * For customerId "abc" this gives an id such as "abc_12345", where the number is the epoch
   * milliseconds at construction.
   */
  val flowReferenceId: String = flowReferenceId ?: "${Companion.customerId}_${Date().time}"
  /**
   * This is true only when the id was generated here. Flows that continue a caller's id never post
   * on their own.
   */
  private val postLog: Boolean = flowReferenceId == null

  fun logError(error: Error) {
    try {
      val errorProps: MutableMap<String, Any> = HashMap()


      errorProps["code"] = error.errorCode
      errorProps["description"] = error.errorDescription.toString()

      // A missing exception or SDK code becomes a placeholder string, because the map does not
      // accept null values.
      errorProps["exception"] = error.exception ?: "null"
      errorProps["sdk_error_code"] = error.sdkErrorCode ?: "NA"
      errorProps["sdk_error_description"] = error.sdkErrorDescription ?: "NA"
      val properties = HashMap<String, Any>()
      properties["error"] = errorProps
      logEvent(AnalyticsEventAction.failure, HashMap(properties))
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  fun logException(event: String, exception: Throwable) {
    try {
      val errorProps: MutableMap<String, Any> = HashMap()


      errorProps["code"] = "Exception"
      errorProps["description"] = "Something went wrong, please try again"
      errorProps["stackTrace"] = exception.stackTraceToString()
      val properties = HashMap<String, Any>()
      properties["error"] = errorProps
      logEvent(AnalyticsEventAction.failure, HashMap(properties))
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  @JvmOverloads
  fun logEvent(action: AnalyticsEventAction, properties: HashMap<String, Any> = HashMap()) {
    // This is true only for VIEWED and CLICKED, which marks UI events apart from flow steps.
    properties["ui"] = listOf(
      AnalyticsEventAction.VIEWED,
      AnalyticsEventAction.CLICKED
    ).contains(action)

    // The ui key is written to the caller's map before this check, so even ignored events change
    // the passed-in properties.
    if (event == AnalyticEvent.ignore) return
    properties["flowReferenceId"] = flowReferenceId
    properties["timestampInMilliSec"] = Date().time.toString()
    AnalyticsUtil.trackEvent(event.eventName(action), properties)
    // Posting waits for end, so that start and intermediate actions stay queued in Lumberjack
    // until the flow finishes.
    if (postLog && action == AnalyticsEventAction.end) AnalyticsUtil.postData()
  }
}
