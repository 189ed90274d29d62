/*
 * Holds an account balance as an id, an amount and a currency. Gson can fill it through the field
 * annotations, or toObject can build it by hand from a JSONObject.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class AccountBalance internal constructor(
  @SerializedName("id") val id: String,
  @SerializedName("balance") val balance: Long,
  @SerializedName("currency") val currency: String
) : RazorpayUpiResponse {
  companion object {
    @JvmStatic
    @Throws(JSONException::class)
    fun toObject(jsonObject: JSONObject): AccountBalance {
      // Each getter throws JSONException if its key is missing or cannot be converted, so no
      // partly filled object is returned.
      val id = jsonObject.getString("id")
      // balance is read as a Long.
      val balance = jsonObject.getLong("balance")
      val currency = jsonObject.getString("currency")

      return AccountBalance(id, balance, currency)
    }
  }
}
