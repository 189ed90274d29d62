/*
 * Mutable error record with five constructors that differ in which fields they set. Unset fields
 * keep their declared values: an empty errorCode and null for the rest. Only the two-string
 * constructor fills errorStep, errorReason and errorSource with fixed defaults. Only the
 * four-argument constructor sets subCode, which nothing here reads. The exception and the internal
 * SDK fields are set only by the two longest constructors.
 */
package com.razorpay.upi

import core.ErrorSeverity
import android.text.TextUtils

class Error {

    var errorCode : String = ""
    var errorDescription : String? = null
    /**
     * It has no initializer, so every constructor must assign it; constructors without an
     * errorAction parameter use ErrorSeverity.none.
     */
    var errorAction : ErrorSeverity?
    private var subCode : String? = null
    var errorStep: String? = null
    var errorReason: String? = null
    var errorSource: String? = null
    internal var exception : Exception? = null

    internal var sdkErrorCode: String? = null
    internal var sdkErrorDescription: String? = null

    constructor(errorCode: String, errorDescription: String, errorAction: ErrorSeverity?,subCode: String?) {
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.errorAction = errorAction
        this.subCode = subCode
    }

    constructor(errorCode: String, errorDescription: String, errorAction: ErrorSeverity?) {
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.errorAction = errorAction
    }

    constructor(errorCode: String, errorDescription: String) {
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.errorAction = ErrorSeverity.none
        this.errorStep = ""
        errorReason = "sdk_error"
        errorSource = "unknown_source"
    }

    /**
     * Selected when the third argument is an Exception; the named defaults let callers pass only
     * the SDK, reason, step or source values they have.
     */
    constructor(errorCode: String, errorDescription: String, exception: Exception?, sdkErrorCode: String? = null, sdkErrorDescription: String? = null
        , errorReason: String? = null, errorStep: String? = null, errorSource: String? = null) {
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.exception = exception
        this.errorAction = ErrorSeverity.none
        this.sdkErrorCode = sdkErrorCode
        this.sdkErrorDescription = sdkErrorDescription
        this.errorReason = errorReason
        this.errorSource = errorSource
        this.errorStep = errorStep
    }

    /**
     * Same as the constructor above but without an exception, which stays null.
     */
    constructor(errorCode: String, errorDescription: String, sdkErrorCode: String? = null, sdkErrorDescription: String? = null
                , errorReason: String? = null, errorStep: String? = null, errorSource: String? = null) {
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.errorAction = ErrorSeverity.none
        this.sdkErrorCode = sdkErrorCode
        this.sdkErrorDescription = sdkErrorDescription
        this.errorReason = errorReason
        this.errorSource = errorSource
        this.errorStep = errorStep
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both return ""; when it is false the value is
     * non-null and the cast holds.
     */
    fun getErrorDescriptions(): String {
        return if (TextUtils.isEmpty(errorDescription)) "" else errorDescription as String
    }

    companion object {
        /**
         * The getter builds a new Error on each access, so one caller's changes never reach
         * another; it goes through the two-string constructor, so the step, reason and source
         * defaults apply.
         */
        val default: Error get() {
            return Error(
                "AXIS_SDK_ERROR",
                "Something went wrong, please try again"
            )
        }

    }

}
