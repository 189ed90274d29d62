package result

import com.razorpay.upi.Error
import org.json.JSONObject
import java.io.Serializable

/**
 * Outcome of a request: Success carries the value, Failure the error.
 */
sealed class Result<out V, out E> : Serializable

class Success<out V>(val value: V) : Result<V, Nothing>() {
    val data: V get() = value
}

class Failure<out E>(val value: E) : Result<Nothing, E>() {
    val error: E get() = value
}

/** The outcome of a backend call: the response JSON or an Error. */
typealias NetworkResult = Result<JSONObject, Error>
