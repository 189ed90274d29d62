package com.razorpay

import org.json.JSONObject

/**
 * Interface definition for a callback to be invoked when an event occurs related to bank accounts.
 */
interface UpiTurboManageAccountListener {
    /**
     * Called when an error occurs.
     *
     * @param error The error occurred during manage account flow.
     */
    fun onError(error: JSONObject)
}
