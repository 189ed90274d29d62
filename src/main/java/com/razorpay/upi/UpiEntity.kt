/*
 * Builds a UPI payment record from a JSON response in one of two ways: Gson can fill it using the
 * serialized-name annotations, or the static toObject can read it field by field with org.json.
 * The two paths share only the key names, so a renamed key must change in both places.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class UpiEntity(
    @SerializedName("ref_id") val referenceId: String,
    @SerializedName("ref_url") val referenceUrl: String,
    @SerializedName("mcc") val mcc: String,
    @SerializedName("network_transaction_id") val networkTransactionId: String,
    @SerializedName("rrn") val referenceNumber: String,
    @SerializedName("gateway_error_code") val gatewayErrorCode: String,
    @SerializedName("gateway_error_description") val gatewayErrorDescription: String,
    @SerializedName("created_at") val createdAt: Long
){
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toObject(jsonObject: JSONObject): UpiEntity {
            // All fields are read from the nested "upi" object, not the top level; if that key is
            // missing, JSONException is thrown before any field is read.
            val upiResponse = jsonObject.getJSONObject("upi")

            val referenceId = upiResponse.getString("ref_id")
            val referenceUrl = upiResponse.getString("ref_url")
            val mcc = upiResponse.getString("mcc")
            val networkTransactionId = upiResponse.getString("network_transaction_id")
            val referenceNumber = upiResponse.getString("rrn")
            val gatewayErrorCode = upiResponse.getString("gateway_error_code")
            val gatewayErrorDescription = upiResponse.getString("gateway_error_description")
            val createdAt = upiResponse.getLong("created_at")

            return UpiEntity(
                referenceId, referenceUrl, mcc, networkTransactionId, referenceNumber,
                gatewayErrorCode, gatewayErrorDescription, createdAt
            )
        }
    }
}
