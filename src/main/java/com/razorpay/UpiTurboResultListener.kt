package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

/**
 * Interface definition for a callback to be invoked when an event occurs related to bank accounts.
 */
interface UpiTurboResultListener {
    /**
     * Called when it's verified successfully.
     *
     * @param accList The list of verified bank accounts.
     */
    fun onSuccess(accList: List<UpiAccount>)

    /**
     * Called when an error occurs during verifying.
     *
     * @param error The error occurred during link bank accounts flow.
     */
    fun onError(error: Error)
}
