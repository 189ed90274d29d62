/*
 * Declares a chainable contract: the setters and getPreference return the protocol, while account
 * listing and linking return nothing and report their results through callbacks.
 */
package com.razorpay.upi

import android.app.Activity

import java.util.HashMap

interface TPVProtocol {
    fun setCustomerId(customerId: String?): TPVProtocol
    fun getPreference(callback: Callback<Empty>): TPVProtocol
    fun getLinkedUpiAccounts(isFilter: Boolean, callback: Callback<TPVEnabledAccounts>)
    /**
     * The result arrives as a loosely typed map rather than a model class.
     */
    fun linkNewUpiAccount(callback: Callback<HashMap<String, Any>>)
    fun setTPVAccount(tpvBankAccount: TPVBankAccount?): TPVProtocol
    fun setOrderID(orderId: String?): TPVProtocol
    fun setAmountToDisplay(amountToDisplay: String?): TPVProtocol
    fun setActivity(activity: Activity): TPVProtocol
    fun setMobileNumber(mobile: String): TPVProtocol
}
