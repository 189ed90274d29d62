/*
 * Models a concern raised on a transaction, with its status, comment, gateway reference and
 * response details. Gson can fill it through the SerializedName keys, or toObject can read it from
 * a JSONObject by hand. The linked transaction is set only through the eight-argument constructor.
 */
package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

public class Concern : RazorpayUpiResponse {
  @SerializedName("transaction_id") public val transactionId: String

  @SerializedName("status") public val status: String

  @SerializedName("comment") public val comment: String

  @SerializedName("gateway_reference_id") public val gatewayReferenceId: String

  @SerializedName("response_code") public val responseCode: String

  @SerializedName("response_description") public val responseDescription: String

  @SerializedName("created_at") public val createdAt: Long

  @SerializedName("transaction") public var transaction: Transaction? = null
    private set

  public constructor(transactionId: String, status: String, comment: String, gatewayReferenceId: String,
      responseCode: String, responseDescription: String, createdAt: Long, transaction: Transaction?) : this(transactionId,
      status, comment, gatewayReferenceId, responseCode, responseDescription, createdAt) {
    this.transaction = transaction
  }

  public constructor(transactionId: String, status: String, comment: String, gatewayReferenceId: String,
      responseCode: String, responseDescription: String, createdAt: Long) {
    this.transactionId = transactionId
    this.status = status
    this.comment = comment
    this.gatewayReferenceId = gatewayReferenceId
    this.responseCode = responseCode
    this.responseDescription = responseDescription
    this.createdAt = createdAt
  }

  public companion object {
    @JvmStatic
    @Throws(JSONException::class)
    public fun toObject(jsonObject: JSONObject): Concern {
      // getString and getLong throw JSONException when a key is missing, so transaction_id,
      // comment, gateway_reference_id, response_description and created_at are required. Status
      // and response_code fall back to empty strings, and the transaction is left null.
      return Concern(jsonObject.getString("transaction_id"), jsonObject.optString("status"), jsonObject.getString("comment"),
          jsonObject.getString("gateway_reference_id"), jsonObject.optString("response_code"), jsonObject.getString("response_description"),
          jsonObject.getLong("created_at"))
    }
  }
}
