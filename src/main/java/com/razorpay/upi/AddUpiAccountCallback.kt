/*
 * Wraps an add-account callback so the caller hears the result first; on success the new account
 * is then stored in the UPI account cache map and the whole map is saved.
 */
package com.razorpay.upi

import core.UPIAccountCacheManager
import android.app.Activity

internal class AddUpiAccountCallback(
    private val callback: Callback<UpiAccount>,
    private val activity: Activity
) : Callback<UpiAccount> {

    override fun onSuccess(result: UpiAccount) {
        // Interceptor
        callback.onSuccess(result)
        // UPIAccountCacheManager default behaviour
        val manager = UPIAccountCacheManager.getInstance(activity)
        DebugLogger.logEvent(
            manager.context,
            DebugLogger.TYPE.MESSAGE,
            "Invoked UPIAccountCacheManager.addNewUpiAccount"
        )
        // Only accounts with a VPA set and a positive PIN length are stored, under the last four
        // account digits, an underscore and the bank id, but the map is saved either way.
        val shouldAdd = result.isVpaSet() && result.pinLength != null && result.pinLength!! > 0
        if (shouldAdd) {
            manager.upiAccountsHashMap[result.accountNumber.takeLast(4) + "_" + result.bankId] =
                result
        }
        manager.saveUpiAccounts(manager.upiAccountsHashMap)
        val addedAccount: UpiAccount? =
            manager.upiAccountsHashMap[result.accountNumber.takeLast(4) + "_" + result.bankId]
    }

    override fun onFailure(error: Error) {
        // Interceptor
        callback.onFailure(error)
    }

}
