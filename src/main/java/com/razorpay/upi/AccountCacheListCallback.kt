package com.razorpay.upi

import core.UPIAccountCacheManager
import android.app.Activity
import android.os.Handler
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.Locale

/**
 * Cache list callback: filters the fetched accounts
 * and updates the UPI account cache
 */
internal class AccountCacheListCallback(
    private val handler: Handler,
    private val activity: Activity,
    private val callback: Callback<List<UpiAccount>>,
    private val toInvokeCallback: Ref.BooleanRef
) : Callback<List<UpiAccount>> {

    /**
     * Cancels the pending timeout first. It then keeps only accounts whose type matches
     * supportedPayerAccountTypes, ignoring case. Accounts with no type are dropped.
     */
    override fun onSuccess(result: List<UpiAccount>) {
        //** stop api call timeout **//
        handler.removeCallbacksAndMessages(null)

        val accountsList = ArrayList<UpiAccount>()

        for (account in result) {
            /* insert supported accounts to resultant list to pass to merchant */
            val supportedPayerAccountTypes = RazorpayUpi.supportedPayerAccountTypes

            var supportedPayerAccountTypeList =
                supportedPayerAccountTypes.map { it.lowercase(Locale.ROOT) }
            val accountType = account.accountType?.lowercase(Locale.ROOT)

            if (supportedPayerAccountTypeList.contains(accountType)) {
                accountsList.add(account)
            }
        }

        /**
         *  Check if TPV is enabled.
         *  If it is send the tpv linked account to merchant
         */
        if (RazorpayUpi.isTpv()) {
            val tpv = TPV()
            val tpvBankList = RazorpayUpi.tpvBankList
            val tpvLinkedAccountList =
                tpv.getTPVAccountsFromUPIAccountList(tpvBankList, accountsList)

            // If size is non-zero write to cache
            if (tpvLinkedAccountList.isNotEmpty()) {
                UPIAccountCacheManager.getInstance(activity).saveAccounts(tpvLinkedAccountList)
            } else {
                UPIAccountCacheManager.getInstance(activity).clearAccounts()
            }

            callback.onSuccess(tpvLinkedAccountList)
        } else {
            // When toInvokeCallback is true the callback is skipped, but the cache is still
            // overwritten.
            if (!toInvokeCallback.element) {
                callback.onSuccess(accountsList)
            }
            /** Save List to UPI Account Manager **/
            UPIAccountCacheManager.getInstance(activity).saveAccounts(accountsList)
        }
        DebugLogger.logEvent(
            activity.applicationContext,
            DebugLogger.TYPE.MESSAGE,
            "Updating Cache List"
        )
    }

    override fun onFailure(error: Error) {
        handler.removeCallbacksAndMessages(null)
        // Return the cached upi accounts when there are any
        val cachedAccounts = UPIAccountCacheManager.getInstance(activity).cachedAccounts
        // On failure, cached accounts are returned as a success. The error reaches the caller only
        // when the cache is empty.
        if (!cachedAccounts.isEmpty()) {
            callback.onSuccess(cachedAccounts)
        } else {
            callback.onFailure(error)
        }
    }
}
