/*
 * Holds the bank accounts of one bank and builds them from a JSON response whose items array lists
 * each account with its credentials. Every parsed account is tied to the Bank passed in by the
 * caller, not to one read from the item.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Possible representation of a list of [BankAccount]s.
 */
class BankAccounts(
    @get:JvmName("getBankAccounts")
    @SerializedName("items") val bankAccounts: ArrayList<BankAccount>
) : RazorpayUpiResponse {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toObject(
            jsonObject: JSONObject,
            bank: Bank,
        ): BankAccounts {
            // A missing or mistyped field in any item throws JSONException, so no partial list is
            // returned; an empty items array gives an empty list.
            val jsonArray = jsonObject.getJSONArray("items")
            val bankAccountsList = ArrayList<BankAccount>()
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonBankAccount = jsonArray.getJSONObject(i)
                jsonBankAccount.getJSONObject("bank")
                val jsonAuth = jsonBankAccount.getJSONObject("creds")
                val jsonUpipin = jsonAuth.getJSONObject("upipin")
                // The UPI PIN state comes from creds.upipin, with "set" read as a boolean and
                // "length" as an int.
                val upipin = Upipin(jsonUpipin.getBoolean("set"), jsonUpipin.getInt("length"))
                val accountCredentials = AccountCredentials(upipin)
                val id = jsonBankAccount.getString("id")
                val ifsc = jsonBankAccount.getString("ifsc")
                val type = jsonBankAccount.getString("type")
                val accountNumber = jsonBankAccount.getString("masked_account_number")
                val beneficiaryName = jsonBankAccount.getString("beneficiary_name")

                bankAccountsList.add(BankAccount(id, ifsc, type, accountNumber, beneficiaryName, accountCredentials, bank))
            }
            return BankAccounts(bankAccountsList)
        }
    }
}
