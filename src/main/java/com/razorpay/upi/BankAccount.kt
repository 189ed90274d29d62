/*
 * Describes a user's bank account with its id, bank, credentials, type, IFSC, masked number and
 * beneficiary name, most of which can only be set inside the class. UPI PIN setup and account
 * validation go through the shared RazorpayUpi wrapper, which receives this account or its fields
 * together with the caller's callback and activity.
 */
package com.razorpay.upi

import android.app.Activity
import com.google.gson.annotations.SerializedName

class BankAccount: RazorpayUpiResponse {

    /**
     * Sets only the three fields that validateBankAccount sends, leaving id, bank, type and
     * credentials null.
     */
    constructor(
        ifsc: String,
        accountNumber: String,
        beneficiaryName: String,
    ) {
        this.ifsc = ifsc
        this.accountNumber = accountNumber
        this.beneficiaryName = beneficiaryName
    }

    /**
     * An unique id associated with the bank account.
     */
    @SerializedName("id")
    var id: String? = null
        private set

    /**
     * The bank associated with this bank account.
     */
    @get:JvmName("getBank")
    @SerializedName("bank")
    var bank: Bank? = null
        private set

    /**
     * The [AccountCredentials] of this bank account.
     */
    @SerializedName("creds")
    var accountCredentials: AccountCredentials? = null

    /**
     * Account type
     */
    @SerializedName("type")
    var type: String? = null
        private set

    /**
     * Account ifsc
     */
    @SerializedName("ifsc")
    var ifsc: String? = null
        private set

    /**
     * Account Name
     */
    @SerializedName("beneficiary_name")
    var beneficiaryName: String? = null
        private set

    /**
     * Account Number
     */
    @SerializedName("masked_account_number")
    var accountNumber: String? = null
        private set

    constructor(
        id: String,
        ifsc: String,
        type: String?,
        accountNumber: String,
        beneficiaryName: String?,
        accountCredentials: AccountCredentials,
        bank: Bank
    ) {
        this.id = id
        this.bank = bank
        this.ifsc = ifsc
        this.type = type
        this.accountNumber = accountNumber
        this.beneficiaryName = beneficiaryName
        this.accountCredentials = accountCredentials
    }

    /**
     * Same as the constructor above, except that type is left null.
     */
    constructor(
        id: String,
        ifsc: String,
        accountNumber: String,
        beneficiaryName: String,
        accountCredentials: AccountCredentials,
        bank: Bank
    ) {
        this.id = id
        this.bank = bank
        this.ifsc = ifsc
        this.accountNumber = accountNumber
        this.beneficiaryName = beneficiaryName
        this.accountCredentials = accountCredentials
    }

    fun setupUpiPin(card: Card, callback: Callback<BankAccount>, activity: Activity){
        // Passes this account and the card to the wrapper; with no wrapper instance nothing
        // happens and the callback is never invoked.
        RazorpayUpi.wrapperInstance?.request(this, card, callback, activity)
    }

    fun validateBankAccount(callback: Callback<Beneficiary?>, activity: Activity){
        // Sends the current accountNumber, ifsc and beneficiaryName; beneficiaryName may be null
        // when the account came from the seven-argument constructor.
        RazorpayUpi.wrapperInstance?.request(
            this.accountNumber,
            this.ifsc,
            this.beneficiaryName,
            callback,
            activity
        )
    }
}
