/*
 * Callback pair for turbo operations: untyped success data, or an Error.
 */
package com.razorpay

import com.razorpay.upi.Error

interface TurboGenericCallback {
    fun onSuccess(data: Any?)
    fun onError(error: Error?)
}
