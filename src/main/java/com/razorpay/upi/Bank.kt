/*
 * Holds one bank's id, IFSC, name, UPI flag and logo URL, filled by its constructors or from a
 * JSON item through toObject. Constructors without an image argument derive the logo from the
 * IFSC, while the one with an image argument uses that value or falls back to the placeholder.
 * getBankAccounts hands the bank to the shared RazorpayUpi wrapper.
 */
package com.razorpay.upi

import android.app.Activity
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

/**
 * Possible representation of a bank.
 *
 * Stores all the data related to a bank like [id], [name], [ifsc] and [imageUrl].
 *
 */
class Bank {

    @SerializedName("id")
    var id:String? = null

    @SerializedName("ifsc")
    var ifsc:String? = null

    @SerializedName("name")
    var name:String? = null

    @SerializedName("upi")
    var isUpi = false
        /**
         * Only the constructor taking isUpiBank sets this flag; the other constructors leave it
         * false.
         */
        private set

    val bankPlaceholderUrl = "https://cdn.razorpay.com/placeholder/bank_placeholder.png"
    @get:JvmName("getImageUrl")
    @set:JvmName("assignImageUrl")
    @SerializedName("logo")
    var imageUrl = ""
        private set

    constructor(name: String, ifsc: String) {
        this.ifsc = ifsc
        this.name = name
        setImageUrl(ifsc)
    }

    constructor(id: String?, ifsc: String, name: String, isUpiBank: Boolean) {
        this.id = id
        this.ifsc = ifsc
        this.name = name
        isUpi = isUpiBank
        setImageUrl(ifsc)
    }

    // Uses the placeholder logo only when no logo is set and the IFSC is usable.
    private fun setImageUrl(ifsc:String?) {
        if (imageUrl.length == 0) {
            // For example, an IFSC of "  " or "NULL" leaves the logo empty, while any other
            // non-blank IFSC gets the placeholder.
            if (!TextUtils.isEmpty(ifsc) && !(TextUtils.getTrimmedLength(
                    ifsc
                ) == 0) && !(ifsc.equals("null", ignoreCase = true))
            ) {
                imageUrl = bankPlaceholderUrl
            } else {
                imageUrl = ""
            }
        }
    }

    constructor(id: String, ifsc: String, name: String, imageUrl: String?) {
        this.id = id
        this.ifsc = ifsc
        this.name = name
        var defaultImage = "https://cdn.razorpay.com/placeholder/bank_placeholder.png"
        // A null imageUrl falls back to the placeholder, but an empty string is kept as it is.
        imageUrl?.let {
            defaultImage = it
        }
        this.imageUrl = defaultImage
    }

    fun getBankAccounts(callback: Callback<BankAccounts>, activity: Activity) {
        // With no wrapper instance the safe call does nothing, so the callback is not invoked from
        // here.
        RazorpayUpi.wrapperInstance?.request(this, callback, activity)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toObject(jsonObject: JSONObject): Bank {
            // A missing id gives an empty string and a missing upi gives false, while getString
            // makes ifsc and name required and throws JSONException without them.
            val id = jsonObject.optString("id")
            val ifsc = jsonObject.getString("ifsc")
            val name = jsonObject.getString("name")
            val isUpiBank = jsonObject.optBoolean("upi")
            return Bank(id, ifsc, name, isUpiBank)
        }
    }
}
