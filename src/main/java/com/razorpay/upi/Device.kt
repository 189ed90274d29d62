/*
 * Describes the phone as a Gson-serialized record built from Build constants plus a persistent
 * random identifier. deviceInfo looks up the identifier in three tiers: the in-memory holder, then
 * the preference store, then a new UUID that is written back. The same id is therefore reused
 * across launches until the preferences are cleared.
 */
package com.razorpay.upi

import core.PrefsStore
import core.UniqueIdHolder
import android.content.Context
import android.os.Build
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class Device(
    @SerializedName("name")
    val name: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("manufacturer")
    val manufacturer: String,
) {
    /**
     * The type is always "phone"; only the id and version come from the caller.
     */
    constructor(id: String, version: String) : this(
        Build.DEVICE, Build.MODEL, id, "phone",
        version, Build.MANUFACTURER
    )

    companion object {
        fun deviceInfo(context: Context): Device {
            if (UniqueIdHolder.uniqueId == null) {
                UniqueIdHolder.uniqueId = PrefsStore.read(context, Constants.SHARED_PREF_KEYS.PREF_UNIQUE_ID)
                if (UniqueIdHolder.uniqueId == null) {
                    UniqueIdHolder.uniqueId = UUID.randomUUID().toString()
                    PrefsStore.write(context, Constants.SHARED_PREF_KEYS.PREF_UNIQUE_ID, UniqueIdHolder.uniqueId)
                }
            }
            // No separator is added: release "13" gives "Android13".
            val androidVersion = "Android${Build.VERSION.RELEASE}"
            // The holder has been filled from one of the three tiers by this point.
            return Device(UniqueIdHolder.uniqueId as String, androidVersion)
        }
    }
}
