/*
 * Holds the credential states of a UPI account. Callers read the PIN length and whether a UPI PIN
 * is set through derived getters that treat a missing upipin as unset.
 */
package com.razorpay.upi

import common.AtmPinCredentials
import common.SmsCredentials

import com.google.gson.annotations.SerializedName

class AccountCredentials : RazorpayUpiResponse {
  @SerializedName("atmpin") val atmpin: AtmPinCredentials? = null
  @SerializedName("sms") val sms: SmsCredentials? = null
  @SerializedName("upipin") var upipin: Upipin? = null

  /**
   * If upipin is null, the length is 0 rather than an error.
   */
  val pinLength: Int
    get() = upipin?.length ?: 0

  val isUpiPinSet: Boolean
    get() = upipin?.set ?: false

  /**
   * Only upipin is assigned here, so atmpin and sms stay null on objects built through this
   * constructor.
   */
  internal constructor(upiPin: Upipin) {
    this.upipin = upiPin
  }
}
