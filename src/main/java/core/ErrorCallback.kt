package core

/** A bank-SDK callback that can be told of a failure. */
interface ErrorCallback {
    fun onFailure(code: Int, response: Any?)
}
