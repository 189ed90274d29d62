/*
 * Runs nextAction after SDK initialization succeeds, or sends the failure to one listener chosen
 * by which action was pending. The choice compares nextAction with bound member references of the
 * same turbo, so only references bound to that instance match.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error

import org.json.JSONObject

// InitializeTurboSdkListener is a class that implements the HelperListener interface
class InitializeTurboSdkListener(private val nextAction: () -> Unit , private val turbo: RazorpayTurbo) : RazorpayTurboHelper.HelperListener<Empty> {
    override fun onFailure(error: Error) {
        if (nextAction == turbo::getUpiAccounts) {
            turbo.upiTurboResultListener.onError(error)
        } else if (nextAction == turbo::manageUpiAccountsFun) {
            turbo.upiTurboManageAccountListener.onError(JSONObject(error.toString()))
        } else {
            // Actions matching neither reference report to the link-account result listener.
            turbo.upiTurboLinkAccountResultListener.onError(error)
        }
        Logger.d("Initialization failed: " + error.errorDescription)
    }

    override fun onSuccess(empty: Empty) {
        Logger.d( "Initialization successful")
        nextAction.invoke()
    }
}
