package com.razorpay

/**
 * Runs after the SIM is registered: continues the link flow on the UI thread with the customer's
 * existing accounts.
 */
internal class SimRegistrationTask(private val turbo: RazorpayTurbo) : Thread() {
    override fun run() {
        turbo.activity.runOnUiThread { turbo.fetchExistingAccounts() }
    }
}
