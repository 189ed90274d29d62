/*
 * Models one UPI transaction and lets callers act on it. Instances come from four constructors,
 * from Gson through the SerializedName keys, or from the two companion parsers that read org.json
 * objects field by field. Every property has a private setter, so after construction only setPayer
 * changes state. Each action method passes work to the TransactionWrapper held in RazorpayUpi's
 * companion and does nothing when that wrapper is null, so the wrapper must exist before any
 * action is called.
 */
package com.razorpay.upi

import core.TransactionWrapper
import android.app.Activity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class Transaction : RazorpayUpiResponse {
    @SerializedName("id")
    var id: String
        private set
    @SerializedName("payer")
    var payer: Beneficiary? = null
        private set
    @SerializedName("payee")
    var payee: Beneficiary? = null
        private set
    /**
     * bankAccount has no SerializedName, so Gson matches it to the JSON key bankAccount rather
     * than a snake_case name.
     */
    var bankAccount: BankAccount? = null
        private set
    @SerializedName("upi")
    var upiEntity: UpiEntity? = null
        private set
    @SerializedName("type")
    var type: String
        private set
    @SerializedName("flow")
    var flow: String
        private set
    @SerializedName("amount")
    var amount: Long = 0
        private set
    @SerializedName("currency")
    var currency: String
        private set
    @SerializedName("description")
    var description: String
        private set
    @SerializedName("status")
    var status: String
        private set
    @SerializedName("error_code")
    var errorCode: String = ""
        private set
    @SerializedName("error_description")
    var errorDescription: String = ""
        private set
    @SerializedName("expire_at")
    var expireAt: Long? = 0L
        private set
    @SerializedName("created_at")
    var createdAt: Long? = 0L
        private set
    @SerializedName("is_status_check_eligible")
    var isStatusEligible: Boolean? = false
        private set
    @SerializedName("is_add_complaint_eligible")
    var isComplaintEligible: Boolean? = false
        private set
    @SerializedName("is_concern_eligible")
    var isConcernEligible: Boolean = false
        private set
    @SerializedName("concern")
    var concern: Concern? = null
        private set
    @SerializedName("is_pending_collect")
    var isPendingCollect: Boolean = false
        private set

    /**
     * The parties, bank account and concern stay null here, and the concern and pending-collect
     * flags keep their false defaults.
     */
    constructor(
        id: String,
        type: String,
        flow: String,
        amount: Long,
        currency: String,
        description: String,
        status: String,
        errorCode: String,
        errorDescription: String,
        expireAt: Long,
        createdAt: Long,
        upiEntity: UpiEntity
    ) {
        isStatusEligible = false
        isComplaintEligible = false
        this.id = id
        this.type = type
        this.flow = flow
        this.amount = amount
        this.currency = currency
        this.description = description
        this.status = status
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.expireAt = expireAt
        this.createdAt = createdAt
        this.upiEntity = upiEntity
    }

    /**
     * Used by toObject; it is the first constructor plus the parties and bank account, while
     * concern stays null and the concern and collect flags stay false.
     */
    constructor(
        id: String,
        type: String,
        flow: String,
        amount: Long,
        currency: String,
        description: String,
        status: String,
        errorCode: String,
        errorDescription: String,
        expireAt: Long,
        createdAt: Long,
        payer: Beneficiary?,
        payee: Beneficiary?,
        bankAccount: BankAccount?,
        upiEntity: UpiEntity
    ) {
        isStatusEligible = false
        isComplaintEligible = false
        this.id = id
        this.type = type
        this.flow = flow
        this.amount = amount
        this.currency = currency
        this.description = description
        this.status = status
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.expireAt = expireAt
        this.createdAt = createdAt
        this.payer = payer
        this.payee = payee
        this.bankAccount = bankAccount
        this.upiEntity = upiEntity
    }

    /**
     * Builds a transaction with no UPI entity, so upiEntity stays null, the error fields are empty
     * and both timestamps are 0 because createdAt copies expireAt after it is set to 0L.
     */
    constructor(
        id: String,
        type: String,
        flow: String,
        amount: Long,
        currency: String,
        description: String,
        status: String,
        payer: Beneficiary?,
        payee: Beneficiary?,
        bankAccount: BankAccount?
    ) {
        this.id = id
        this.type = type
        this.flow = flow
        this.amount = amount
        this.currency = currency
        this.description = description
        this.status = status
        errorCode = ""
        errorDescription = ""
        expireAt = 0L
        createdAt = expireAt
        isStatusEligible = false
        isComplaintEligible = false
        this.payer = payer
        this.payee = payee
        this.bankAccount = bankAccount
    }

    /**
     * Used by toObjectWithConcern; it is the only constructor that sets concern, isConcernEligible
     * and isPendingCollect. bankAccount is not a parameter, so it stays null.
     */
    constructor(
        id: String,
        type: String,
        flow: String,
        amount: Long,
        currency: String,
        description: String,
        status: String,
        errorCode: String,
        errorDescription: String,
        expireAt: Long,
        createdAt: Long,
        isConcernEligible: Boolean,
        isPendingCollect: Boolean,
        payer: Beneficiary?,
        payee: Beneficiary?,
        concern: Concern?,
        upiEntity: UpiEntity
    ) {
        isStatusEligible = false
        isComplaintEligible = false
        this.id = id
        this.type = type
        this.flow = flow
        this.amount = amount
        this.currency = currency
        this.description = description
        this.status = status
        this.errorCode = errorCode
        this.errorDescription = errorDescription
        this.expireAt = expireAt
        this.createdAt = createdAt
        this.isConcernEligible = isConcernEligible
        this.payer = payer
        this.payee = payee
        this.concern = concern
        this.isPendingCollect = isPendingCollect
        this.upiEntity = upiEntity
    }

    /**
     * Each action looks up the wrapper when it is called. If the wrapper is null the method
     * returns without calling the callback, so the caller gets neither a result nor an error.
     */
    fun authorize(callback: Callback<Transaction>, activity: Activity) {
        val transactionWrapper: TransactionWrapper? =
            RazorpayUpi.Companion.wrapperInstance
        transactionWrapper?.authorize(this, callback, activity)
    }

    fun checkTransactionStatus(callback: Callback<Transaction>, activity: Activity) {
        val transactionWrapper: TransactionWrapper? =
            RazorpayUpi.Companion.wrapperInstance
        transactionWrapper?.checkTransactionStatus(this, callback, activity)
    }

    fun raiseConcern(
        concernDescription: String,
        callback: Callback<Concern>,
        activity: Activity
    ) {
        val wrapperInstance =
            RazorpayUpi.Companion.wrapperInstance ?: return
        wrapperInstance.raiseConcern(this, concernDescription, callback, activity)
    }

    fun reject(
        beneficiary: Beneficiary,
        callback: Callback<Transaction>,
        activity: Activity
    ) {
        val wrapperInstance =
            RazorpayUpi.Companion.wrapperInstance ?: return
        wrapperInstance.reject(this, beneficiary, callback, activity)
    }

    /**
     * Unlike the other actions, this passes only collectRequest to the wrapper and not this
     * transaction, so the receiver's fields have no effect on the request.
     */
    fun request(
        collectRequest: CollectRequest,
        callback: Callback<Transaction>,
        activity: Activity
    ) {
        val transactionWrapper: TransactionWrapper? =
            RazorpayUpi.Companion.wrapperInstance
        transactionWrapper?.request(collectRequest, callback, activity)
    }

    /**
     * This is the only public way to change a field after construction. It returns the given
     * beneficiary so the caller can use it inline.
     */
    fun setPayer(beneficiary: Beneficiary): Beneficiary {
        this.payer = beneficiary
        return beneficiary
    }

    fun getConcern(callback: Callback<Concern>, activity: Activity) {
        val transactionWrapper: TransactionWrapper? =
            RazorpayUpi.Companion.wrapperInstance
        transactionWrapper?.getConcern(this, callback, activity)
    }

    companion object {
        /**
         * Builds a transaction from a flat JSON object, with the parties and bank account supplied
         * by the caller. The signature takes payee before payer, but the constructor receives
         * payer first.
         */
        @JvmStatic
		fun toObject(
            jsonObject: JSONObject,
            payee: Beneficiary?,
            payer: Beneficiary?,
            bankAccount: BankAccount?
        ): Transaction {
            // The UpiEntity is read from the same top-level object, not from a nested upi key as
            // toObjectWithConcern does.
            val upiEntity: UpiEntity = UpiEntity.Companion.toObject(jsonObject)
            val id = jsonObject.getString("id")
            val type = jsonObject.getString("type")
            val flow = jsonObject.getString("flow")
            // amount is read as an Int and then widened, so a JSON value of 50000 becomes 50000L.
            val amount: Long = jsonObject.getInt("amount").toLong()
            val currency = jsonObject.getString("currency")
            val description = jsonObject.getString("description")
            val status = jsonObject.getString("status")
            val error_code = jsonObject.getString("error_code")
            val error_description = jsonObject.getString("error_description")
            // expire_at may be absent, in which case optLong gives 0. created_at, error_code and
            // error_description are read with get methods and throw JSONException when missing.
            val expire_at = jsonObject.optLong("expire_at")
            val created_at = jsonObject.getLong("created_at")
            return Transaction(
                id,
                type,
                flow,
                amount,
                currency,
                description,
                status,
                error_code,
                error_description,
                expire_at,
                created_at,
                payer,
                payee,
                bankAccount,
                upiEntity
            )
        }

        /**
         * Expects an object whose top level is the concern and whose transaction key holds the
         * transaction. Gson reads the concern from the whole object and ignores keys that Concern
         * does not declare.
         */
        @JvmStatic
        @Throws(JSONException::class)
		fun toObjectWithConcern(jsonObject: JSONObject): Transaction {
            val concern: Concern =
                Gson().fromJson(jsonObject.toString(), Concern::class.java)
            val tranObj: JSONObject = jsonObject.getJSONObject("transaction")
            var payer: Beneficiary? = null
            // get throws when the payer key is missing. A JSON null prints as "null", so in that
            // case payer stays null and only a real object is parsed; payee below is handled the
            // same way.
            if (!tranObj.get("payer").toString().equals("null", ignoreCase = true)) {
                val payerObject: JSONObject = tranObj.getJSONObject("payer")
                payer = Gson().fromJson(payerObject.toString(), Beneficiary::class.java)
            }
            var payee: Beneficiary? = null
            if (!tranObj.get("payee").toString()
                    .equals("null", ignoreCase = true)
            ) {
                val payeeObject: JSONObject = tranObj.getJSONObject("payee")
                payee = Gson().fromJson(payeeObject.toString(), Beneficiary::class.java)
            }
            // Unlike payer and payee, upi is required: getJSONObject throws when it is missing or
            // is not an object.
            val upiObject: JSONObject = tranObj.getJSONObject("upi")
            val upiObj: UpiEntity =
                Gson().fromJson(upiObject.toString(), UpiEntity::class.java)
            val id = tranObj.getString("id")
            val type = tranObj.getString("type")
            val flow = tranObj.getString("flow")
            val amount = tranObj.getLong("amount")
            val currency = tranObj.getString("currency")
            val description = tranObj.getString("description")
            val status = tranObj.getString("status")
            // Optional fields fall back to defaults: optString gives an empty string, optLong
            // gives 0 and optBoolean gives false. So a transaction with no error keys parses with
            // empty error fields.
            val errorCode = tranObj.optString("error_code")
            val errorDescription = tranObj.optString("error_description")
            val expireAt = tranObj.optLong("expire_at")
            val createdAt = tranObj.optLong("created_at")
            val isConcernEligible = tranObj.optBoolean("is_concern_eligible")
            val isPendingCollect = tranObj.optBoolean("is_pending_collect")
            return Transaction(
                id,
                type,
                flow,
                amount,
                currency,
                description,
                status,
                errorCode,
                errorDescription,
                expireAt,
                createdAt,
                isConcernEligible,
                isPendingCollect,
                payer,
                payee,
                concern,
                upiObj
            )
        }
    }
}
