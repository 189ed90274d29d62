package core

import com.razorpay.upi.Callback
import com.razorpay.upi.Error

/** Reports an SDK error to a caller's callback. */
object ErrorNotifier {
    @JvmStatic
    fun notifyError(code: String, description: String, callback: Callback<*>) {
        callback.onFailure(Error(code, description, ErrorSeverity.none))
    }

    @JvmStatic fun notify(code: String, description: String, callback: Callback<*>) = notifyError(code, description, callback)

    @JvmStatic fun report(code: String, description: String, callback: Callback<*>) = notifyError(code, description, callback)
}
