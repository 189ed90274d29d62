/*
 * Describes a bank account linked through a UPI address, built by its constructor or by Gson from
 * snake_case keys. init copies the arguments and takes pinLength from the address's bank account
 * credentials, which is null when any link in that chain is null. isVpaSet and accountType read
 * their values through vpa.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

class UpiAccount(
    accountNumber: String,
    ifsc: String,
    bankName: String,
    bankId: String,
    bankLogoURL: String?,
    vpa: Vpa
) :
    RazorpayUpiResponse {
    @SerializedName("account_number")
    val accountNumber: String

    @SerializedName("ifsc")
    val ifsc: String

    @SerializedName("bank_name")
    var bankName: String

    @SerializedName("bank_id")
    val bankId: String

    @SerializedName("vpa")
    internal val vpa: Vpa
    var pinLength: Int? = null

    @SerializedName("bank_logo_url")
    var bankLogoURL: String
    var bankPlaceholderUrl: String

    init {
        this.accountNumber = accountNumber
        this.ifsc = ifsc
        this.bankName = bankName
        this.bankId = bankId
        this.vpa = vpa
        pinLength = vpa.bankAccount?.accountCredentials?.pinLength
        bankPlaceholderUrl = "https://cdn.payments.example/placeholder/bank_placeholder.png"
        // A null logo URL is stored as an empty string, so bankLogoURL stays non-null.
        this.bankLogoURL = bankLogoURL ?: ""
    }

    fun isVpaSet(): Boolean {
        val address: String? = vpa.address
        return address != null && vpa.address!!.trim().length > 0
    }

    val accountType: String?
        get() = vpa.bankAccount?.type
}
