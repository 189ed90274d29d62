/*
 * Collects analytics events into a shared batch and posts them as JSON to a tracking endpoint.
 * Events tracked before init wait in preInitEvents. init attaches the LumberjackPayload, moves
 * those events into it, and posts any batch that saveEventsToPreferences encrypted earlier under
 * the same SDK version. postData serializes the batch, replaces data: URLs, posts it on a
 * background thread and starts a fresh event list. All state sits in the companion object and is
 * shared process-wide. postData, destroy and saveEventsToPreferences need init to have run first,
 * because lumberjackPayloadObject is lateinit.
 */
package com.razorpay.upi

import core.CryptoHelper
import core.CryptoHelper.CipherMode
import core.PrefsStore

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.razorpay.upi.networklayer.HttpRequest

import result.Failure
import result.NetworkResult
import result.Success

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.Executors

import org.json.JSONException
import org.json.JSONObject

/**
 * Batches analytics events and posts them to Lumberjack.
 * addOrderProperty and addPaymentProperty store properties that can be attached to the events.
 */

class Lumberjack {
    companion object {
        /**
         * Request headers shared by every makePostRequest call, which refills them before each
         * send.
         */
        private var headers = HashMap<String, String>()
        private lateinit var lumberjackPayloadObject: LumberjackPayload
        /**
         * Null until the first addOrderProperty call; destroy resets it to an empty map rather
         * than to null.
         */
        private var orderProperties: MutableMap<String, Any?>? = null
        private var paymentProperties: MutableMap<String, Any?>? = null
        private var sdkVersion: String? = null
        /**
         * Buffer for events tracked while initialized is false; init drains it into the payload.
         */
        private var preInitEvents: ArrayList<EventsItem> = ArrayList()
        /**
         * Chooses where addToBatch puts events. init sets it and destroy clears it.
         */
        private var initialized = false

        /**
         * Creates the map on first use. A repeated key overwrites the earlier value.
         * addGlobalProperties copies these entries into an event's properties.
         */
        @JvmStatic
        fun addOrderProperty(key: String, value: Any) {
            if (orderProperties == null) {
                orderProperties = HashMap<String, Any?>()
            }
            orderProperties!![key] = value
        }

        /**
         * Lazily creates the payment map, like addOrderProperty. A repeated key overwrites its
         * value.
         */
        fun addPaymentProperty(key: String, value: Any) {
            (paymentProperties ?: HashMap<String, Any?>().also { paymentProperties = it })[key] = value
        }

        /**
         * Mutates and returns the same jsonObject, adding merchant app fields and every order
         * property under its "properties" object.
         */
        fun addGlobalProperties(jsonObject: JSONObject): JSONObject {
            try {
                // Reuses an existing "properties" object, so its keys survive. getJSONObject
                // throws if that value is not an object, and the outer catch handles it.
                val currJsonObject = if (jsonObject.has("properties")) jsonObject.getJSONObject("properties") else null
                val props = currJsonObject ?: JSONObject()

                props.put("merchant_app_name", AnalyticsUtil.MERCHANT_APP_NAME)
                props.put("merchant_app_version", AnalyticsUtil.MERCHANT_APP_VERSION)
                props.put("merchant_app_build", AnalyticsUtil.MERCHANT_APP_BUILD)

                // Order properties are written after the merchant fields, so an order key with the
                // same name replaces them. A property that fails is reported and skipped.
                orderProperties?.forEach {
                    try {
                        props.put(it.key, it.value)
                    } catch (ex2: Exception) {
                        AnalyticsUtil.reportError(ex2, "critical", "Error adding analytics property " + it.key + " to JSONObject")
                    }
                }

                jsonObject.put("properties", props)
            } catch (ex: Exception) {
                AnalyticsUtil.reportError(ex, "critical", ex.message)
            }

            return jsonObject
        }

        /**
         * Alternative sender built on HttpRequest.post with the shared headers map.
         * JSONObject(payloadString) throws JSONException if the payload is not a JSON object.
         */
        private fun makePostRequestViaHttpRequest(payloadString: String) {
            val headers = JSONObject()
            headers.put("x-identifier", "upi_android_psp")
            headers.put("Content-Type", "application/json")

            HttpRequest.post("https://events.example/v1/track",  // URL
                Lumberjack.headers,  // Headers
                JSONObject(payloadString)
            ) // Request payload
            { res: NetworkResult ->
                if (res is Success) {
                    res.value.toString()
                } else if (res is Failure) {
                    res.value.toString()
                }
            }
        }

        /**
         * Returns at once. The POST runs on a new single-thread executor, and the reply is only
         * logged.
         */
        private fun makePostRequest(payloadString: String) {
            headers["x-identifier"] = "upi_android_psp"
            headers["Content-Type"] = "application/json"
            Logger.d("Sending data to lumberjack $payloadString")
            // A new executor is made for each call. shutdown below lets the queued task finish and
            // then lets the thread end.
            val executor = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())

            executor.execute {
                var inputStream: InputStream? = null
                var responseObject = JSONObject()
                try {
                    val connection = URL("https://events.example/v1/track").openConnection() as HttpURLConnection
                    headers.entries.forEach { connection.setRequestProperty(it.key, it.value) }
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    // Connect timeout is 15 s and read timeout 20 s. Exceeding either throws into
                    // the catch below.
                    connection.connectTimeout = 15000
                    connection.readTimeout = 20000
                    val os = connection.outputStream
                    val input = payloadString.toByteArray(StandardCharsets.UTF_8)
                    os.write(input)
                    connection.connect()
                    val responseCode: Int = connection.responseCode
                    // Status codes of 400 or higher, such as 404, are read from the error stream,
                    // so a failed response body is still logged.
                    inputStream = if (responseCode >= 400) {
                        connection.errorStream
                    } else {
                        connection.inputStream
                    }
                    responseObject = readIt(inputStream)
                } catch (ex: Exception) {
                    Logger.e("Input Stream: " + ex.localizedMessage)
                    AnalyticsUtil.reportError(ex, "error", ex.message)
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (closeEx: Exception) {
                            AnalyticsUtil.reportError(closeEx, "error", closeEx.message)
                        }
                    }
                }
                // Logs the outcome on the main looper, after the request has finished or failed.
                handler.post {
                    Logger.d("Response from lumberjack: $responseObject")
                }
            }
            executor.shutdown()
        }

        /**
         * Joins all lines without separators and parses the result as one JSON object.
         */
        private fun readIt(stream: InputStream): JSONObject {
            val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            val stringBuilder = StringBuilder()
            var line: String?
            while (true) {
                line = reader.readLine()
                if (line == null) break
                stringBuilder.append(line)
            }
            reader.close()
            // An empty body yields {}. A body that is not a JSON object throws JSONException to
            // the caller.
            return if (stringBuilder.isNotEmpty()) JSONObject(stringBuilder.toString()) else JSONObject()
        }

        /**
         * Before init, events go to preInitEvents. After init they go into the payload, under the
         * same lock postData uses.
         */
        private fun addToBatch(e: EventsItem) {
            if (!initialized) {
                preInitEvents.add(e)
            } else {
                synchronized(lumberjackPayloadObject) { lumberjackPayloadObject.events.add(e) }
            }
        }

        /**
         * Returns null and reports a warning when the key is missing.
         */
        private fun getStringFromJsonObject(jsonObject: JSONObject, key: String): String? {
            return try {
                jsonObject.getString(key)
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "warning", e.message)
                null
            }
        }

        /**
         * Falls back to false when the key is missing or the value cannot be read as a boolean.
         */
        fun getBooleanFromJsonObject(jsonObject: JSONObject, key: String?): Boolean {
            return try {
                jsonObject.getBoolean(key)
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "warning", e.message)
                false
            }
        }

        /**
         * Returns null and reports a warning when the key is missing.
         */
        fun getValueFromJsonObject(jsonObject: JSONObject, key: String?): Any? {
            return try {
                jsonObject.get(key)
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "warning", e.message)
                null
            }
        }

        /**
         * Stores "amount" as a Long order property; for example, "1500" becomes 1500L. A missing
         * amount (null!!) or a non-numeric one throws, and the error is reported without storing
         * anything.
         */
        fun addAmountToProperties(payload: JSONObject) {
            try {
                addOrderProperty("amount", getStringFromJsonObject(payload, "amount")!!.toLong())
            } catch (ex: Exception) {
                AnalyticsUtil.reportError(ex, "error", ex.message)
            }
        }

        /**
         * Builds {"event": event}. Returns null only if put throws.
         */
        fun createBaseTrackEvent(event: String): JSONObject? {
            return try {
                JSONObject().put("event", event)
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "critical", "Error in creating base for trackEvent")
                null
            }
        }

        /**
         * Returns "undefined" whenever AnalyticsUtil.isNullOrEmpty reports the value as null or
         * empty.
         */
        fun returnUndefinedIfNull(value: CharSequence): CharSequence {
            if (AnalyticsUtil.isNullOrEmpty(value)) return "undefined"
            return value
        }

        /** Helpers required for filtering data */
        private fun filterUrl(url: String): String {
            // A URL such as "data:image/png;base64,…" is replaced by a fixed message; any other
            // URL is returned as is.
            return if (url.startsWith("data:")) "Data present in url" else url
        }

        /**
         * Edits the event in place. Only properties.url is rewritten, and only when it starts with
         * "data:". getString throws if the properties value is not an object.
         */
        fun filterEvent(event: JSONObject): JSONObject {
            if (event.has("properties")) {
                val properties = event.getJSONObject("properties")
                if (properties.has("url")) {
                    val url = properties.getString("url")
                    val filteredUrl = filterUrl(url)
                    properties.put("url", filteredUrl)
                }
                event.put("properties", properties)
            }
            return event
        }

        /**
         * Filters each event at its own index in place. On a JSONException, events before the
         * failing index stay filtered, and a missing "events" array leaves the payload unchanged.
         */
        private fun filterPayload(payload: JSONObject): JSONObject {
            try {
                val events = payload.getJSONArray("events")
                val length = events.length()
                for (i in 0 until length) {
                    val event = events.getJSONObject(i)
                    events.put(i, filterEvent(event))
                }
                payload.put("events", events)
            } catch (e: JSONException) {
                Logger.e("Error in filtering payload", e)
            }
            return payload
        }

        /** END Helpers required for filtering data */

        @JvmStatic
        @JvmOverloads
        fun trackEvent(event: String, properties: HashMap<String, Any> = HashMap()) {
            // The timestamp is milliseconds since the epoch as a string. The default properties
            // are round-tripped through Gson into org.json values before they are copied.
            val eventItem = EventsItem(event, properties, Date().time.toString())
            // Copy the default properties into the event's properties
            val defaultPropertiesHashMap = JSONObject(Gson().toJson(EventsItem.defaultProperties))
            val keysIterators = defaultPropertiesHashMap.keys()
            while (keysIterators.hasNext()) {
                val key = keysIterators.next()
                // Default properties overwrite any caller-supplied key of the same name.
                eventItem.properties[key] = defaultPropertiesHashMap[key]
            }
            addToBatch(eventItem)
        }

        /**
         * Sets the payload and version and marks the tracker initialized. It then moves buffered
         * events and sends any saved batch whose stored sdk_version matches this one.
         */
        @JvmStatic
        internal fun init(context: Context, lumberjackPayloadObject: LumberjackPayload, sdkVersion: String) {
            this.lumberjackPayloadObject = lumberjackPayloadObject
            this.sdkVersion = sdkVersion
            // initialized must be true before draining. Otherwise addToBatch would add back into
            // preInitEvents while it is being iterated.
            initialized = true
            // Moving data from pre-init to init
            addQueuedDataToBatch()
            var savedPreferencesData: String? = null
            try {
                if (PrefsStore.preferences == null) {
                    PrefsStore.preferences = context.getSharedPreferences(
                        "rzp_upi_sdk_private_preference",
                        Context.MODE_PRIVATE
                    )
                }
                val sharedPreferences = PrefsStore.preferences
                savedPreferencesData = sharedPreferences!!.getString("SavedEventsData", null)

                // Stored data is a JSON object with "data", "iv" and "sdk_version". It is
                // decrypted with the same key and IV that saveEventsToPreferences used.
                if (savedPreferencesData != null) {
                    val encryptedData = JSONObject(savedPreferencesData)
                    val cryptoHelper = CryptoHelper()
                    // A batch saved by a different SDK version is dropped and not sent.
                    if (sdkVersion == encryptedData.getString("sdk_version")) {
                        val KEY: String = AnalyticsUtil.securityKey.key
                        val data = encryptedData.getString("data")
                        val iv = encryptedData.getString("iv")
                        val decryptedData =
                            cryptoHelper.crypt(data, KEY, CipherMode.DECRYPT, iv)
                        savedPreferencesData = decryptedData
                    } else {
                        savedPreferencesData = null
                    }
                }
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "error", "Unable to decrypt value")
                Logger.e("Unable to decrypt value", e)
                savedPreferencesData = null
            }
            // After the POST is queued, PrefsStore.save is given null for the saved key.
            if (savedPreferencesData != null && savedPreferencesData.isNotEmpty()) {
                makePostRequest(savedPreferencesData)
                PrefsStore.save(context, "SavedEventsData", null)
            }

        }

        /**
         * makePostRequest returns before the network call, so the lock covers only serialization,
         * filtering and dispatch. Calling this before init throws because the payload is unset.
         */
        @JvmStatic
        fun postData() {
            // The snapshot is serialized under a lock on the payload object. The event list is
            // then swapped for a new one under the same lock.
            synchronized(lumberjackPayloadObject) {
                val gson = com.google.gson.Gson()
                val dataSending = filterPayload(JSONObject(gson.toJson(lumberjackPayloadObject)))
                Logger.d(dataSending.toString())
                val payloadWithNewEventData = dataSending.toString()
                makePostRequest(payloadWithNewEventData)
                clearEvents()
            }
        }

        /**
         * Resets order and payment properties to empty maps and drops batched and buffered events.
         * Later trackEvent calls are buffered until init runs again.
         */
        @JvmStatic
        fun destroy() {
            clearOrderProperties()
            clearPaymentProperties()
            clearEventData()
            initialized = false
        }

        private fun clearEventData() {
            clearEvents()
            clearPreInitData()
        }

        private fun clearOrderProperties() {
            orderProperties = HashMap<String, Any?>()
        }

        private fun clearPaymentProperties() {
            paymentProperties = HashMap<String, Any?>()
        }

        private fun clearEvents() {
            // Assigns a new list instead of clearing the old one, so a list already serialized by
            // postData is not affected.
            lumberjackPayloadObject.events = ArrayList<EventsItem>();
        }

        private fun clearPreInitData() {
            preInitEvents = ArrayList()
        }

        /**
         * Re-routes each buffered event through addToBatch and then empties the buffer.
         */
        private fun addQueuedDataToBatch() {
            for (e in preInitEvents) {
                addToBatch(e)
            }
            clearPreInitData()
        }

        /**
         * Encrypts the whole serialized payload with a fresh IV and commits it under
         * "SavedEventsData", tagged with the SDK version for init to check.
         */
        @JvmStatic
        fun saveEventsToPreferences(context: Context) {
            // Nothing is written when the batch is empty, so a batch saved earlier stays in place.
            if (lumberjackPayloadObject.events.isEmpty()) {
                return
            }
            val gson = Gson()
            val eventsString = gson.toJson(lumberjackPayloadObject)
            val currentSdkVersion = sdkVersion
            try {
                val random = SecureRandom()
                // 130 random bits in base 32 give an IV string of at most 26 characters, since
                // each digit holds 5 bits.
                val iv = BigInteger(130, random).toString(32)
                val cryptoHelper = CryptoHelper()
                val KEY: String = AnalyticsUtil.securityKey.key
                val encryptedString =
                    cryptoHelper.crypt(eventsString, KEY, CipherMode.ENCRYPT, iv)
                val encryptedEvent = JSONObject()
                encryptedEvent.put("data", encryptedString)
                encryptedEvent.put("iv", iv)
                encryptedEvent.put("sdk_version", currentSdkVersion)
                val event = encryptedEvent.toString()
                // The editor is created once and kept in PrefsStore. The preferences object is
                // opened here too if init has not done it yet.
                if (PrefsStore.editor == null) {
                    if (PrefsStore.preferences == null) {
                        PrefsStore.preferences = context.getSharedPreferences(
                            "rzp_upi_sdk_private_preference",
                            Context.MODE_PRIVATE
                        )
                    }
                    PrefsStore.editor = PrefsStore.preferences!!.edit()
                }
                val savedEventsEditor = PrefsStore.editor
                savedEventsEditor!!.putString("SavedEventsData", event)
                // commit writes synchronously before returning. A failure here or in encryption is
                // reported, and nothing is saved.
                savedEventsEditor.commit()
            } catch (e: Exception) {
                AnalyticsUtil.reportError(e, "error", "Unable to encrypt value")
                Logger.e("Unable to encrypt value", e)
            }
        }
    }
}
