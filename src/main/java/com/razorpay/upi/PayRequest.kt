/*
 * Holds the fields of one payment request, with each constructor filling a different subset of
 * them. Fields a constructor does not take keep their defaults: an empty string, null, false or an
 * empty JSONObject. Only amount can be changed inside the module after construction. Currency,
 * description, source, mode, referenceId, mcc and referenceUrl are fixed once a constructor sets
 * them. Payer, payee, payerUpiAccount, additionalDetail, isSelfTransfer and order_id stay writable
 * by any caller.
 */
package com.razorpay.upi

import org.json.JSONObject

class PayRequest : RazorpayUpiResponse {
    var amount: String = ""
        /**
         * The internal setter lets code in this module rewrite the amount after the object is
         * built, while other modules can only read it.
         */
        internal set
    var currency: String = ""
        private set
    var description: String? = null
        private set
    var source: String? = null
        private set
    /**
     * No constructor assigns this, so it must be set before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var payee: Beneficiary
    var payer: Vpa? = null
    var isSelfTransfer: Boolean = false
    /**
     * This stays an empty JSONObject unless one of the two constructors that take a
     * payerUpiAccount passes its own.
     */
    var additionalDetail: JSONObject = JSONObject()
    var mode: String? = null
        private set
    var referenceId: String? = null
        private set
    var mcc: String? = null
        private set
    var referenceUrl: String? = null
        private set
    var payerUpiAccount: UpiAccount? = null
    var order_id: String? = null

    constructor(amount: String, currency: String, description: String?, source: String?) {
        this.amount = amount
        this.currency = currency
        this.description = description
        this.source = source
    }

    constructor(
        amount: String,
        currency: String,
        description: String?,
        source: String?,
        payer: Vpa
    ) {
        this.amount = amount
        this.currency = currency
        this.description = description
        this.source = source
        this.payer = payer
    }

    constructor(
        amount: String,
        currency: String,
        description: String?,
        source: String?,
        payerUpiAccount: UpiAccount,
        additionalDetail: JSONObject
    ) {
        this.amount = amount
        this.currency = currency
        this.description = description
        this.source = source
        this.payerUpiAccount = payerUpiAccount
        this.additionalDetail = additionalDetail
    }

    /**
     * This is the only constructor that fills mode, referenceId, mcc and referenceUrl. It leaves
     * source, payer and payerUpiAccount null and requires a non-null description.
     */
    constructor(
        amount: String,
        currency: String,
        description: String,
        mode: String,
        referenceId: String?,
        mcc: String?,
        referenceUrl: String?
    ) {
        this.amount = amount
        this.currency = currency
        this.description = description
        this.mode = mode
        this.referenceId = referenceId
        this.mcc = mcc
        this.referenceUrl = referenceUrl

    }

    /**
     * This matches the payerUpiAccount constructor above and also records the order id in
     * order_id.
     */
    constructor(
        amount: String,
        currency: String,
        description: String?,
        source: String?,
        payerUpiAccount: UpiAccount,
        orderId: String,
        additionalDetail: JSONObject
    ) {
        this.amount = amount
        this.currency = currency
        this.description = description
        this.source = source
        this.payerUpiAccount = payerUpiAccount
        this.additionalDetail = additionalDetail
        this.order_id = orderId
    }
}
