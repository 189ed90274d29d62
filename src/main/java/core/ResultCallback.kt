package core

import com.razorpay.upi.Error
import org.json.JSONObject

/** Result of a bank-SDK request; callers override what they need. */
interface ResultCallback {
    fun onSuccess(response: JSONObject) {}
    fun onFailure(error: Error) {}

    /** Told when the bank SDK's own screen flow has finished. */
    interface ActivityResultCallback {
        fun onResult()
    }

    /** Raw result codes from the bank SDK. */
    interface SdkCallback : ErrorCallback {
        fun onSuccess(code: Int, response: Any?)
    }
}
