/*
 * Mirrors UpiTurboLinkAction for the TPV link flow, without the bank and bank-account steps. Each
 * constant is a singleton, so data, error and razorpayTurbo are shared and replaced whenever the
 * flow reuses it, and replies reach RazorpayTurbo only while it is set.
 */
package com.razorpay

import com.google.gson.Gson
import com.razorpay.upi.Card
import com.razorpay.upi.Error
import com.razorpay.upi.Sim
import org.json.JSONException
import org.json.JSONObject

enum class UpiTurboTpvLinkAction {
  ASK_FOR_PERMISSION,
  SHOW_PERMISSION_ERROR,
  SELECT_SIM,
  SETUP_UPI_PIN,
  STATUS,
  LOADER_DATA;

  val code: UpiTurboTpvLinkAction = this

  var data: Any? = null

  var error: Error? = null

  internal var razorpayTurbo: RazorpayTurbo? = null

  constructor()

  constructor(data: Any?, error: Error?, razorpayTurbo: RazorpayTurbo?) {
    this.data = data
    this.error = error
    this.razorpayTurbo = razorpayTurbo
  }

  fun requestPermission() {
    razorpayTurbo?.requestPermissions()
  }

  /**
   * Delegates to checkPermissions, unlike the no-argument overload.
   */
  fun requestPermission(permissionsGranted: Boolean) {
    razorpayTurbo?.checkPermissions()
  }

  @Throws(JSONException::class)
  fun selectedSim(sim: Sim) {
    // Serialising first surfaces a JSON error before the selection is forwarded
    JSONObject(Gson().toJson(sim))
    razorpayTurbo?.selectedSim(sim)
  }

  fun setupUpiPin(card: Card) {
    razorpayTurbo?.setupUpiPin(card)
  }
}
