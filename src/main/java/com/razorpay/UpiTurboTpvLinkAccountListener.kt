package com.razorpay

/**
 * Interface definition for a callback to be invoked when an event occurs related to bank accounts.
 */
interface UpiTurboTpvLinkAccountListener {
    /**
     * Called when an response occurs.
     *
     * @param action The action occurred during link bank accounts flow.
     */
    fun onResponse(action: UpiTurboTpvLinkAction)
}
