package com.razorpay.upi

import android.app.Activity
import com.google.gson.annotations.SerializedName
import org.json.JSONException

/**
 * Mandate as mapped by Gson from the API response; every field except id is nullable because the
 * response may leave any of them out.
 */
class Mandate (
    @field:SerializedName("id")
    var id: String,
    @field:SerializedName("end_date")
    var endDate: Long?,
    @field:SerializedName("amount")
    var amount: Int?,
    @field:SerializedName("recurring_type")
    var recurringType: String?,
    @field:SerializedName("recurring_rule")
    var recurringRule: String?,
    @field:SerializedName("cycles_completed")
    var cyclesCompleted: Int?,
    @field:SerializedName("description")
    var description: String?,
    @field:SerializedName("type")
    var type: String?,
    @field:SerializedName("payer")
    var payer: Beneficiary?,
    @field:SerializedName("payee")
    var payee: Beneficiary?,
    @field:SerializedName("amount_rule")
    var amountRule: String?,
    @field:SerializedName("revoked_at")
    var revokedAt: Long?,
    @field:SerializedName("recurring_value")
    var recurringValue: Int?,
    @field:SerializedName("umn")
    var umn: String?,
    @field:SerializedName("currency")
    var currency: String?,
    @field:SerializedName("expire_at")
    var expireAt: Long?,
    @field:SerializedName("entity")
    var entity: String?,
    @field:SerializedName("flow")
    var flow: String?,
    @field:SerializedName("start_date")
    var startDate: Long?,
    @field:SerializedName("status")
    var status: String?,
    @field:SerializedName("upi")
    var upi: UpiEntity?
) : RazorpayUpiResponse {
    /**
     * Authorizes this mandate through the SDK wrapper, if one is available.
     */
    fun authorize(
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        // When no wrapper instance exists, this and the other mandate actions do nothing, and the
        // callback is never invoked.
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.authorize(this, callback, activity)
    }

    /**
     * Fetches this mandate through the SDK wrapper, if one is available.
     */
    fun getMandate(
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.getMandate(this, callback, activity)
    }


    /**
     * Pauses this mandate through the SDK wrapper, if one is available.
     */
    @Throws(JSONException::class)
    fun pause(
        pauseMandateRequest: PauseMandateRequest,
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        // The mandate itself and the pause request go to the wrapper together, so the start and
        // end dates travel with this mandate's fields.
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.pause(this, pauseMandateRequest, callback, activity)
    }


    /**
     * Rejects this mandate through the SDK wrapper, if one is available.
     */
    fun reject(
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.reject(this, callback, activity)
    }

    /**
     * Revokes this mandate through the SDK wrapper, if one is available.
     */
    fun revoke(
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.revoke(this, callback, activity)
    }

    /**
     * Resumes this mandate through the SDK wrapper, if one is available.
     */
    fun unpause(
        callback: Callback<Mandate>,
        activity: Activity
    ) {
        val wrapper = RazorpayUpi.getWrapperInstance()
        wrapper?.unpause(this, callback, activity)
    }

}
