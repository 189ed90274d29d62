/*
 * Names each step of UPI account linking and carries that step's data, error and RazorpayTurbo,
 * and a listener's replies through its methods are passed on to RazorpayTurbo. Enum constants are
 * singletons, so these fields are shared by every holder of a constant and are overwritten
 * whenever it is reused.
 */
package com.razorpay

import com.google.gson.Gson
import com.razorpay.upi.Bank
import com.razorpay.upi.BankAccount
import com.razorpay.upi.Card
import com.razorpay.upi.Error
import com.razorpay.upi.Sim
import org.json.JSONObject

enum class UpiTurboLinkAction {
    ASK_FOR_PERMISSION,
    SHOW_PERMISSION_ERROR,
    SELECT_SIM,
    SELECT_BANK,
    SELECT_BANK_ACCOUNT,
    SETUP_UPI_PIN,
    STATUS,
    LOADER_DATA;

    val code: UpiTurboLinkAction = this

    var data: Any? = null

    var error: Error? = null

    /**
     * When null, every forwarding method below does nothing.
     */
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
     * Calls checkPermissions rather than requestPermissions on RazorpayTurbo.
     */
    fun requestPermission(permissionsGranted: Boolean) {
        razorpayTurbo?.checkPermissions()
    }

    fun selectedSim(sim: Sim) {
        // Serialising first surfaces a JSON error before the selection is forwarded
        JSONObject(Gson().toJson(sim))
        razorpayTurbo?.selectedSim(sim)
    }

    fun selectedBank(bank: Bank) {
        // As in selectedSim, a parse failure throws before the bank is forwarded.
        JSONObject(Gson().toJson(bank))
        razorpayTurbo?.selectedBank(bank)
    }

    fun selectedBankAccount(bankAccount: BankAccount) {
        JSONObject(Gson().toJson(bankAccount))
        razorpayTurbo?.selectedBankAccount(bankAccount)
    }

    fun setupUpiPin(card: Card) {
        razorpayTurbo?.setupUpiPin(card)
    }
}
