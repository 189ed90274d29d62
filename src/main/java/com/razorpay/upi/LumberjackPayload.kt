/*
 * Holds a batch of logging events with a device and mode context and a key, which Gson serializes
 * under the names given. The companion's default builds the context from the mode and the Android
 * Context and starts with an empty event list, which callers fill through the mutable events
 * property. Equality and hashing cover all three fields.
 */
package com.razorpay.upi

import android.content.Context
import com.google.gson.annotations.SerializedName

internal class LumberjackPayload(
    @field:SerializedName("context")
    private val context: PayloadContext,
    @field:SerializedName("key")
    private val key: String,
    @field:SerializedName("events")
    var events: ArrayList<EventsItem>
) {
    override fun toString(): String {
        return "LumberjackPayload(" +
                "context=$context, " +
                "key=$key, " +
                "events=$events" +
                ")"
    }

    override fun hashCode(): Int {
        var result: Int
        // Combines the hashes as ((context*31)+key)*31+events, so two payloads that are equal
        // under equals also hash the same.
        result = context.hashCode() * 31
        result = (result + key.hashCode()) * 31
        result = result + events.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LumberjackPayload) return false
        return when {
            context != other.context -> {
                false
            }
            key != other.key -> {
                false
            }
            events != other.events -> {
                false
            }
            else -> true
        }
    }

    companion object {

        fun default(key: String, mode: String, context: Context): LumberjackPayload {
            val payloadContext = PayloadContext
                .payloadContextInfo(mode, context)
            return LumberjackPayload(payloadContext, key, arrayListOf())
        }

    }
}
