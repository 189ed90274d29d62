/*
 * Describes one bank account, with fields Gson can read from JSON.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

data class TPVBankAccount(
    @SerializedName("account_number")
    var accountNumber: String? = null,
    @SerializedName("ifsc")
    var ifsc: String? = null,
    @SerializedName("bank_name")
    var bankName: String? = null,
    var bankLogoUrl: String? = null,
    var bankPlaceholderUrl: String? = null,
)
