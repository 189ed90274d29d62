/*
 * Callback that receives each UpiTurboLinkAction the account-linking flow emits.
 */
package com.razorpay

interface UpiTurboLinkAccountListener {

    fun onResponse(action: UpiTurboLinkAction)
}
