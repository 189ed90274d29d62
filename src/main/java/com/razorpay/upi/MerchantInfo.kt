/*
 * Keeps the merchant and customer identity, writes it field by field through PrefsStore under
 * fixed keys, and rebuilds it from those same keys. saveToSharedPrefs and getStoredObject work as
 * a pair. A copy read back from storage can then be checked against a fresh instance with
 * validateCustomerId to detect that a different customer is in use.
 */
package com.razorpay.upi

import core.PrefsStore
import android.content.Context
import kotlin.jvm.JvmStatic

internal class MerchantInfo(
    var merchantKey: String?,
    var customerId: String?,
    var mobileNumber: String?,
    var handle: String?,
    var packageName: String?
) {
    /**
     * Compares only customerId and mobileNumber, so merchant key, handle and package name play no
     * part. Returns null on a match and a CUSTOMER_ID_MISMATCH error otherwise; two nulls count as
     * equal.
     */
    fun validateCustomerId(merchantInfo: MerchantInfo): Error? {
        if (customerId != merchantInfo.customerId || mobileNumber != merchantInfo.mobileNumber
        ) return Error(
            "CUSTOMER_ID_MISMATCH",
            "The " +
                    "customer id passed and the one used when registering are not same"
        )
        return null
    }

    fun saveToSharedPrefs(context: Context) {
        PrefsStore.putString(context, SHARED_PREF_KEYS.RZP_CUST_ID, customerId)
        PrefsStore.putString(context, SHARED_PREF_KEYS.HANDLE, handle)
        PrefsStore.putString(context, SHARED_PREF_KEYS.PACKAGE_NAME, packageName)
        PrefsStore.putString(context, SHARED_PREF_KEYS.MERCHANT_KEY, merchantKey)
        PrefsStore.putString(context, SHARED_PREF_KEYS.MOBILE_NUMBER, mobileNumber)
    }

    companion object {
        @JvmStatic
        fun getStoredObject(context: Context): MerchantInfo {
            val customerId: String? =
                PrefsStore.getString(context, SHARED_PREF_KEYS.RZP_CUST_ID)
            val handle: String? = PrefsStore.getString(context, SHARED_PREF_KEYS.HANDLE)
            val merchantKey: String? = PrefsStore.getString(context, SHARED_PREF_KEYS.MERCHANT_KEY)
            val packageName: String? =
                PrefsStore.getString(context, SHARED_PREF_KEYS.PACKAGE_NAME)
            val mobileNumber: String? =
                PrefsStore.getString(context, SHARED_PREF_KEYS.MOBILE_NUMBER)
            return MerchantInfo(merchantKey, customerId, mobileNumber, handle, packageName)
        }

        /**
         * Save and load share these key names, so renaming one leaves values stored earlier under
         * the old name unread.
         */
        internal class SHARED_PREF_KEYS {
            companion object {
                var RZP_CUST_ID = "rzp_cust_id"
                var MERCHANT_KEY = "merchant_key"
                var HANDLE = "handle"
                var PACKAGE_NAME = "package_name"
                var MOBILE_NUMBER = "mobile_number"
            }
        }
    }
}
