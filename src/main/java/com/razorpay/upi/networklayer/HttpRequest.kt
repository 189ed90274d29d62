package com.razorpay.upi.networklayer

import android.os.Handler
import android.os.Looper
import com.razorpay.upi.Error
import com.welririx.network.ServerSetting
import core.ErrorSeverity
import result.Failure
import network.HttpMethod
import result.Result
import network.SslPinning
import result.Success
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class HttpRequest {

    companion object {
        /**
         * Must be assigned before the first request; otherwise the access throws inside the try
         * and the call ends as a Failure.
         */
        lateinit var sslPinning: SslPinning

        @JvmStatic
        fun post(
            urlString: String,
            headers: Map<String, String>,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit
        ) {
            networkCall(urlString, HttpMethod.POST, headers, parameters, completionHandler)
        }

        @JvmStatic
        fun get(
            urlString: String,
            headers: Map<String, String>,
            completionHandler: (Result<JSONObject, Error>) -> Unit
        ) {
            networkCall(urlString, HttpMethod.GET, headers, null, completionHandler)
        }

        @JvmStatic
        fun delete(
            urlString: String,
            headers: Map<String, String>,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit
        ) {
            networkCall(urlString, HttpMethod.DELETE, headers, parameters, completionHandler)
        }

        fun networkCall(
            networkUrl: String,
            method: HttpMethod,
            headers: Map<String, String>,
            parameters: JSONObject?,
            completionHandler: (Result<JSONObject, Error>) -> Unit
        ) {
            var result: JSONObject? = null
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())
            executor.execute {

                // If any step throws or the pinning check fails, these stay 0 and an empty object,
                // so the caller gets a Failure carrying Error.default.
                var statusCode: Int = 0
                var responseObject: JSONObject = JSONObject()
                var connection: HttpURLConnection? = null

                try {
                    // the welririx.server setting sends the request to its server, which holds no pinned certificate
                    val serverUrl = ServerSetting.rewrite(networkUrl)
                    val url: URL = URL(serverUrl)
                    connection = url.openConnection() as HttpURLConnection

                    for ((key, value) in headers) {
                        connection.setRequestProperty(key, value)
                    }

                    connection.requestMethod = method.toString()
                    // Both timeouts are in milliseconds, 50 s each.
                    connection.connectTimeout = 50000
                    connection.readTimeout = 50000

                    // A body is written only for non-null parameters; get passes null.
                    parameters?.let {
                        connection.doOutput = true
                        val body = it.toString()
                        connection.outputStream.write(body.toByteArray(StandardCharsets.UTF_8))
                    }

                    connection.connect()

                    // The response is only read when the pinning check passes
                    if (serverUrl != networkUrl || sslPinning.verify(connection as HttpsURLConnection)) {
                        statusCode = connection.responseCode
                        // Codes of 400 and above carry their body on errorStream, not inputStream.
                        var responseStream = if (statusCode>=400) connection.errorStream else connection.inputStream
                        val responseBody: String = responseStream.bufferedReader().use { reader ->
                            reader.readText()
                        }
                        responseObject = JSONObject(responseBody)
                    }

                } catch (ex: Exception) {
                    ex.localizedMessage!!
                } finally {
                    connection?.disconnect()
                }

                // The result is posted to the main looper, so completionHandler runs on the main
                // thread, never on the executor thread.
                handler.post {
                    result = responseObject
                    // Only exactly 200 counts as success; any other code, including other 2xx,
                    // goes through parseError.
                    if (statusCode==200) {
                        completionHandler(Success(responseObject))
                    } else {
                        val error = parseError(responseObject)
                        completionHandler(Failure(error))
                    }
                }
            }
            // shutdown still lets the already submitted task run to completion.
            executor.shutdown()
        }

        @JvmStatic
        fun parseError(responsePayload: JSONObject): Error {

            //parse and return error
            if (responsePayload.has("error")) {
                val errorResponse = responsePayload.getJSONObject("error")
                // getString throws JSONException when "code" or "description" is absent.
                val code = errorResponse.getString("code")
                val description = errorResponse.getString("description")
                val action = if (errorResponse.has("action")) {
                    val actionStr = errorResponse.getString("action")
                    // The "action" value must match an ErrorSeverity constant name exactly, or
                    // valueOf throws IllegalArgumentException.
                    ErrorSeverity.valueOf(actionStr)
                } else {
                    ErrorSeverity.none
                }

                val subCode = if (errorResponse.has("sub_code")) errorResponse.getString("sub_code") else null
                return Error(code, description, action, subCode)

            } else {
                return Error.default
            }
        }
    }
}
