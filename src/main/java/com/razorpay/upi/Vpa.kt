package com.razorpay.upi

import com.google.gson.annotations.SerializedName

/** A virtual payment address (username@handle) and the bank account it is linked to. */
class Vpa(
    @SerializedName("id") val id: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("handle") val handle: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("bank_account") var bankAccount: BankAccount?
) : RazorpayUpiResponse {
    @SerializedName("beneficiary_name") val beneficiaryName: String? = null
    @SerializedName("validated") val isValidated: Boolean = false
    @SerializedName("blocked") val isBlocked: Boolean = false
    @SerializedName("spammed") val isSpam: Boolean = false
    @SerializedName("blocked_at") val blockedAt: Long = 0

    val userName: String? get() = username

    /** A vpa is active once it is linked to a bank account. */
    val isActive: Boolean get() = bankAccount != null
}
