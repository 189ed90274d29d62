package com.razorpay.upi

/**
 * stores the list of UPI accounts and bank accounts
 */
data class TPVEnabledAccounts(
    var upiAccounts: List<UpiAccount>? = null,
    var tpvBankAccounts: List<TPVBankAccount>? = null
)
