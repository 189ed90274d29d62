/*
 * Wraps a list of banks from a response and parses its items array, each entry through
 * Bank.toObject.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Possible representation of a list of [Bank]s.
 */
class Banks constructor(
    @get:JvmName("getBanks")
    @SerializedName("items") val banks: ArrayList<Bank>
) : RazorpayUpiResponse {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toObject(jsonObject: JSONObject): Banks {
            // An empty items array yields an empty Banks.
            val jsonArray = jsonObject.getJSONArray("items")
            val banks = ArrayList<Bank>()

            for (i in 0 until jsonArray.length()) {
                val jsonBank = jsonArray.getJSONObject(i)
                // Any item lacking ifsc or name makes Bank.toObject throw, which aborts the whole
                // list.
                val bank = Bank.toObject(jsonBank)
                banks.add(bank)
            }

            return Banks(banks)
        }
    }
}
