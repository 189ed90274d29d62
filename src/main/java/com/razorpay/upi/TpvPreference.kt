/*
 * Holds preference data that Gson reads from the restrict_bank_accounts and bank_accounts JSON
 * keys.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

data class TpvPreference(
    @SerializedName("restrict_bank_accounts")
    val restrictBankAccounts: Boolean = false,
    @SerializedName("bank_accounts")
    val tpvAccounts: ArrayList<TPVBankAccount>? = null
)
