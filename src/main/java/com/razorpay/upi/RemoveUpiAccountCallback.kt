/*
 * Wraps a remove-account callback: the caller is notified first, and only on success is the
 * account removed from the cache map and the map saved.
 */
package com.razorpay.upi

import core.UPIAccountCacheManager
import android.app.Activity

internal class RemoveUpiAccountCallback(
    private val callback: Callback<Empty>,
    private val activity: Activity,
    private val account: UpiAccount
) : Callback<Empty> {

    override fun onSuccess(result: Empty) {
        // Interceptor
        callback.onSuccess(result)
        // UPIAccountCacheManager default behaviour
        val manager = UPIAccountCacheManager.getInstance(activity)
        DebugLogger.logEvent(
            manager.context,
            DebugLogger.TYPE.MESSAGE,
            "Invoked UPIAccountCacheManager.removeUpiAccountFromCache"
        )
        // Uses the same key as the add path (last four account digits, underscore, bank id); a
        // missing key leaves the map unchanged.
        manager.upiAccountsHashMap.remove(account.accountNumber.takeLast(4) + "_" + account.bankId)
        manager.saveUpiAccounts(manager.upiAccountsHashMap)
    }

    override fun onFailure(error: Error) {
        // Interceptor
        callback.onFailure(error)
    }

}
