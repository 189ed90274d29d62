package com.razorpay.upi

import android.app.Activity

/**
 * Third-party-validation flow: only bank accounts the merchant whitelisted (tpvBankList) may be
 * used. The setters fill the request; each returns this for chaining.
 */
class TPV : TPVProtocol {
    private var activity: Activity? = null
    private var mobileNumber: String? = null
    private var orderId: String? = null
    private var customerId: String? = null
    private var amountToDisplay: String? = null
    private var tpvBankAccount: TPVBankAccount? = null

    override fun setCustomerId(customerId: String?): TPVProtocol = apply { this.customerId = customerId }
    override fun setTPVAccount(tpvBankAccount: TPVBankAccount?): TPVProtocol = apply { this.tpvBankAccount = tpvBankAccount }
    override fun setOrderID(orderId: String?): TPVProtocol = apply { this.orderId = orderId }
    override fun setAmountToDisplay(amountToDisplay: String?): TPVProtocol = apply { this.amountToDisplay = amountToDisplay }
    override fun setActivity(activity: Activity): TPVProtocol = apply { this.activity = activity }
    override fun setMobileNumber(mobile: String): TPVProtocol = apply { this.mobileNumber = mobile }

    /** Initialises the SDK for the set mobile number, which loads the preferences. */
    override fun getPreference(callback: Callback<Empty>): TPVProtocol {
        val activity = this.activity
        val mobile = this.mobileNumber
        if (activity == null || mobile == null) {
            callback.onFailure(Error("TPV_ERROR", "Activity and mobile number must be set"))
        } else {
            RazorpayUpi.init(null, mobile, null, activity, callback, orderId)
        }
        return this
    }

    /** The linked accounts; with isFilter only those matching the whitelisted bank accounts. */
    override fun getLinkedUpiAccounts(isFilter: Boolean, callback: Callback<TPVEnabledAccounts>) {
        val activity = this.activity ?: return callback.onFailure(Error("TPV_ERROR", "Activity must be set"))
        RazorpayUpi.getInstance().getUpiAccounts(object : Callback<List<UpiAccount>> {
            override fun onSuccess(obj: List<UpiAccount>) {
                val accounts = if (isFilter) getTPVAccountsFromUPIAccountList(RazorpayUpi.tpvBankList, obj) else obj
                callback.onSuccess(TPVEnabledAccounts(accounts, RazorpayUpi.tpvBankList))
            }

            override fun onFailure(error: Error) = callback.onFailure(error)
        }, activity, false)
    }

    /** Linking a new account needs the Turbo UI screens, which this SDK part does not hold. */
    override fun linkNewUpiAccount(callback: Callback<HashMap<String, Any>>) {
        callback.onFailure(Error("TPV_ERROR", "Linking a TPV account needs the Turbo UI"))
    }

    /** The accounts whose number and IFSC match a whitelisted bank account. */
    fun getTPVAccountsFromUPIAccountList(tpvBankList: List<TPVBankAccount>, accounts: List<UpiAccount>): List<UpiAccount> =
        accounts.filter { account ->
            tpvBankList.any { it.accountNumber == account.accountNumber && it.ifsc.equals(account.ifsc, true) }
        }
}
