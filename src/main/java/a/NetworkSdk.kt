package a

import android.app.Activity
import core.ResultCallback
import org.json.JSONObject

/** A bank SDK that carries requests the backend hands to the device. */
interface NetworkSdk {
    fun init(activity: Activity, callback: ResultCallback.ActivityResultCallback)
    fun send(payload: JSONObject, callback: ResultCallback)
    fun sendRequest(request: JSONObject, callback: ResultCallback) = send(request, callback)
}
