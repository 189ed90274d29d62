package com.razorpay.upi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Possible representation of a list of [Beneficiary]s.
 */
class Beneficiaries constructor(
    @get:JvmName("getBeneficiaries")
    @SerializedName("items") val beneficiaries: ArrayList<Beneficiary>
) : RazorpayUpiResponse {

}
