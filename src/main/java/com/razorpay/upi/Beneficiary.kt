/*
 * Represents a UPI counterparty that can be paid, asked for money, saved or unblocked, and builds
 * such objects from JSON, collect requests, transactions and Vpa records. The action methods fill
 * the payee and payer slots of a PayRequest or CollectRequest. They then hand the request to
 * RazorpayUpi.Companion.wrapperInstance, which reports back through the given Callback. If that
 * wrapper is null, the call does nothing and the callback never fires. Gson can fill the fields
 * through their SerializedName keys, while the companion factories read org.json objects by hand,
 * each with its own set of keys.
 */
package com.razorpay.upi

import android.app.Activity
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

public class Beneficiary : RazorpayUpiResponse {
  @SerializedName("id") public val id: String

  @SerializedName("address") public val address: String

  /**
   * Gson also accepts the key username here, whereas each hand-written factory below reads only
   * one of the two keys.
   */
  @SerializedName("beneficiary_name", alternate = ["username"])
  public val userName: String?

  @SerializedName("handle") public val handle: String

  /**
   * Only the nine-argument constructor sets this; the eight-argument one and the copying factories
   * leave it null.
   */
  @SerializedName("type") public var type: String? = null
    private set

  @SerializedName("validated") public val isValidated: Boolean

  /**
   * No constructor sets this, so it starts false and changes only when assigned directly.
   */
  @SerializedName("verified") public var isVerified: Boolean = false

  @SerializedName("blocked") public val isBlocked: Boolean

  @SerializedName("spammed") public val isSpam: Boolean

  @SerializedName("blocked_at") public val blockedAt: Long

  /**
   * Delegates every field to the eight-argument constructor, then records the type.
   */
  public constructor(id: String, userName: String, handle: String, address: String, type: String?,
      validated: Boolean, isBlocked: Boolean, isSpam: Boolean, blockedAt: Long) : this(id,
      userName, handle, address, validated, isBlocked, isSpam, blockedAt) {
    this.type = type
  }

  public constructor(id: String, userName: String?, handle: String, address: String,
      validated: Boolean, isBlocked: Boolean, isSpam: Boolean, blockedAt: Long) {
    this.id = id
    this.userName = userName
    this.handle = handle
    this.address = address
    isValidated = validated
    this.isBlocked = isBlocked
    this.isSpam = isSpam
    this.blockedAt = blockedAt
  }

  /**
   * Pays this beneficiary from the SDK's current VPA, and a null instance leaves the payer null.
   * Unlike the overload taking a Vpa, it leaves isSelfTransfer as it already was on the request.
   */
  public fun pay(payRequest: PayRequest, transactionResponseCallback: Callback<Transaction>, activity: Activity) {
    payRequest.payee = this
    payRequest.payer = RazorpayUpi.Companion.instance?.vpa
    RazorpayUpi.Companion.wrapperInstance?.pay(payRequest, transactionResponseCallback, activity)
  }

  /**
   * In a collect request this beneficiary is the payer asked for money, and the SDK's current VPA
   * is the payee that receives it.
   */
  public fun request(collectRequest: CollectRequest, transactionResponseCallback: Callback<Transaction>, activity: Activity) {
    collectRequest.payer = this
    collectRequest.payee = RazorpayUpi.Companion.instance?.vpa
    RazorpayUpi.Companion.wrapperInstance?.request(collectRequest, transactionResponseCallback, activity)
  }

  public fun save(callback: Callback<Beneficiary>, activity: Activity): Unit {
    RazorpayUpi.Companion.wrapperInstance?.save(this, callback, activity)
  }

  /**
   * Uses only its arguments and never this object; a null payee throws NullPointerException before
   * anything is sent.
   */
  public fun selfTransfer(payRequest: PayRequest, payee: Beneficiary?, payer: Vpa?,
      transactionResponseCallback: Callback<Transaction>, activity: Activity) {
    payRequest.payee = payee!!
    payRequest.payer = payer
    payRequest.isSelfTransfer = true
    RazorpayUpi.Companion.wrapperInstance?.pay(payRequest, transactionResponseCallback, activity)
  }

  public fun unblock(callback: Callback<Beneficiary>, activity: Activity) {
    RazorpayUpi.Companion.wrapperInstance?.unblock(this, callback, activity)
  }

  /**
   * Same as the other pay, but the caller picks the paying VPA, and the flag is cleared so a
   * request reused after selfTransfer goes out as a normal payment.
   */
  public fun pay(payRequest: PayRequest, vpa: Vpa?, transactionResponseCallback: Callback<Transaction>, activity: Activity) {
    payRequest.payee = this
    payRequest.payer = vpa
    payRequest.isSelfTransfer = false
    RazorpayUpi.Companion.wrapperInstance?.pay(payRequest, transactionResponseCallback, activity)
  }

  public fun request(collectRequest: CollectRequest, vpa: Vpa?, transactionResponseCallback: Callback<Transaction>, activity: Activity) {
    collectRequest.payer = this
    collectRequest.payee = vpa
    RazorpayUpi.Companion.wrapperInstance?.request(collectRequest, transactionResponseCallback, activity)
  }

  public companion object {
    @JvmStatic
    public fun toObject(jsonObject: JSONObject): Beneficiary {
      // optString returns an empty string for a missing key, so the !! checks below pass even when
      // a field is absent; the name is read only from beneficiary_name.
      val id: String? = jsonObject.optString("id")
      val userName: String? = jsonObject.optString("beneficiary_name")
      val handle: String? = jsonObject.optString("handle")
      val address: String? = jsonObject.optString("address")
      val type: String? = jsonObject.optString("type")
      val validated: Boolean = jsonObject.optBoolean("validated")
      val blocked: Boolean = jsonObject.optBoolean("blocked")
      val spammed: Boolean = jsonObject.optBoolean("spammed")
      val blockedAt: Long = jsonObject.optLong("blocked_at")
      return Beneficiary(id!!, userName!!, handle!!, address!!, type, validated, blocked,
          spammed, blockedAt)
    }

    @JvmStatic
    public fun toObject(collectRequest: CollectRequest): Beneficiary? {
      // Copies the request's payer without its type, or returns null when there is no payer.
      val payer: Beneficiary? = collectRequest.payer
      return if (payer != null) Beneficiary(payer.id, payer.userName, payer.handle, payer.address,
          payer.isValidated, payer.isBlocked,
          payer.isSpam, payer.blockedAt) else null
    }

    @JvmStatic
    @Throws(JSONException::class)
    public fun toObject1(jsonObject: JSONObject): Beneficiary {
      val upiId: String? = jsonObject.optString("address")
      // The handle is the part of the address after '@'
      val address: Array<String> = upiId!!.split("@").toTypedArray()
      val id: String? = jsonObject.optString("id")
      val userName: String? = jsonObject.optString("beneficiary_name")
      val handle: String = address[1]
      val type: String? = jsonObject.optString("type")
      // Unlike the opt reads, getBoolean throws JSONException when validated is missing or not a
      // boolean. The spam and blockedAt keys below differ from the spammed and blocked_at keys
      // that toObject reads.
      val validated: Boolean = jsonObject.getBoolean("validated")
      val blocked: Boolean = jsonObject.optBoolean("blocked")
      val spammed: Boolean = jsonObject.optBoolean("spam")
      val blockedAt: Long = jsonObject.optLong("blockedAt")
      return Beneficiary(id!!, userName!!, handle, upiId, type, validated, blocked, spammed,
          blockedAt)
    }

    @JvmStatic
    public fun toObject2(jsonObject: JSONObject): Beneficiary {
      val id: String? = jsonObject.optString("id")
      // Reads the name from username and the type from entity, rather than from beneficiary_name
      // and type.
      val userName: String? = jsonObject.optString("username")
      val handle: String? = jsonObject.optString("handle")
      val address: String? = jsonObject.optString("address")
      val type: String? = jsonObject.optString("entity")
      val validated: Boolean = jsonObject.optBoolean("validated")
      val blocked: Boolean = jsonObject.optBoolean("blocked")
      val spammed: Boolean = jsonObject.optBoolean("spammed")
      val blockedAt: Long = jsonObject.optLong("blocked_at")
      return Beneficiary(id!!, userName!!, handle!!, address!!, type, validated, blocked,
          spammed, blockedAt)
    }

    @JvmStatic
    public fun toObject(transaction: Transaction): Beneficiary {
      // A null payer yields null strings and a null validated, so the !! in the constructor call
      // throws NullPointerException; the flags fall back to false and 0.
      val id: String? = transaction.payer?.id
      val userName: String? = transaction.payer?.userName
      val handle: String? = transaction.payer?.handle
      val address: String? = transaction.payer?.address
      val validated: Boolean? = transaction.payer?.isValidated
      val blocked: Boolean = transaction.payer?.isBlocked ?: false
      val spammed: Boolean = transaction.payer?.isSpam ?: false
      val blockedAt: Long = transaction.payer?.blockedAt ?: 0L

      return Beneficiary(id!!, userName!!, handle!!, address!!, validated!!, blocked,
          spammed, blockedAt)
    }

    @JvmStatic
    public fun toObjects(jsonObject: JSONObject): Beneficiary {
      val id: String? = jsonObject.optString("id")
      // Uses the same keys as toObject, except that the name comes from username.
      val userName: String? = jsonObject.optString("username")
      val handle: String? = jsonObject.optString("handle")
      val address: String? = jsonObject.optString("address")
      val type: String? = jsonObject.optString("type")
      val validated: Boolean = jsonObject.optBoolean("validated")
      val blocked: Boolean = jsonObject.optBoolean("blocked")
      val spammed: Boolean = jsonObject.optBoolean("spammed")
      val blockedAt: Long = jsonObject.optLong("blocked_at")
      return Beneficiary(id!!, userName!!, handle!!, address!!, type, validated, blocked,
          spammed, blockedAt)
    }

    @JvmStatic
    public fun toPayeeObject(payee: Beneficiary): Beneficiary {
      // Makes a fresh object with every field copied except type, which stays null.
      return Beneficiary(payee.id, payee.userName, payee.handle, payee.address,
          payee.isValidated, payee.isBlocked,
          payee.isSpam, payee.blockedAt)
    }

    @JvmStatic
    public fun toPayerObject(payer: Vpa?): Beneficiary {
      val id: String? = if (payer != null) payer.id else null
      // Prefers beneficiaryName and falls back to username. A null payer, or any null among these
      // values, throws NullPointerException at the !! below, and the block and spam state always
      // start cleared.
      val userName: String? = if (payer != null) payer.beneficiaryName ?: payer.username else null
      val handle: String? = if (payer != null) payer.handle else null
      val address: String? = if (payer != null) payer.address else null
      val validated: Boolean? = if (payer != null) payer.isValidated else null
      return Beneficiary(id!!, userName!!, handle!!, address!!, validated!!, false,
          false, 0)
    }
  }
}
