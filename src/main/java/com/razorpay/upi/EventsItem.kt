/*
 * An analytics event serialized by Gson as an event name, a property map and a timestamp string.
 * All events share one defaultProperties instance.
 */
package com.razorpay.upi

import core.DefaultEventProperties
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class EventsItem(
    @SerializedName("event")
    val event: String,

    @SerializedName("properties")
    val properties: HashMap<String, Any>,

    @SerializedName("timestamp")
    val timestamp: String

) {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var defaultProperties: DefaultEventProperties
    }
}
