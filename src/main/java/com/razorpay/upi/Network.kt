/*
 * Describes the device's current connection for telemetry, using NetworkProbe and the system
 * TelephonyManager. networkInfo returns a snapshot with the carrier name, the cellular network
 * type and one flag for the active transport. getNetworkRequest reduces the same probe to a short
 * label. Gson serializes the fields under the names given, and equality and hashing cover all five
 * fields.
 */
package com.razorpay.upi

import a.ConnectionType
import a.NetworkProbe
import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.annotations.SerializedName

internal class Network(
    @field:SerializedName("carrier")
    private val carrier: String,
    @field:SerializedName("wifi")
    private val wifi: Boolean,
    @field:SerializedName("bluetooth")
    private val bluetooth: Boolean,
    @field:SerializedName("cellular_network_type")
    private val cellularNetworkType: String,
    @field:SerializedName("cellular")
    private val cellular: Boolean
) {
    companion object {
        /**
         * Yields "cellular:<type>" for cellular, "wifi" for Wi-Fi and an empty string for any
         * other connection type such as bluetooth. The cellular type is fetched before the branch
         * even when it goes unused.
         */
        fun getNetworkRequest(context: Context): String {
            val version = NetworkProbe.cellularNetworkType(context)
            return when (NetworkProbe.connectionType(context)) {
                ConnectionType.CELLULAR -> "cellular:$version"
                ConnectionType.WIFI -> "wifi"
                else -> {
                    NetworkProbe.connectionType(context)
                    ""
                }
            }
        }

        fun networkInfo(context: Context): Network {
            val cellularNetworkType = NetworkProbe.cellularNetworkType(context)
            val telephonyManager =
                context.applicationContext.getSystemService(
                    Context
                        .TELEPHONY_SERVICE
                ) as TelephonyManager?
            var carrier: String = if (telephonyManager != null) {
                telephonyManager.networkOperatorName
            } else "unknown"
            val wifi: Boolean
            val bluetooth: Boolean
            val cellular: Boolean
            val type: ConnectionType = NetworkProbe.connectionType(context)
            // At most one flag becomes true, matching the probed type; any other type leaves all
            // three false.
            when (type) {
                ConnectionType.WIFI -> {
                    wifi = true
                    bluetooth = false
                    cellular = false
                }
                ConnectionType.CELLULAR -> {
                    wifi = false
                    bluetooth = false
                    cellular = true
                }
                ConnectionType.BLUETOOTH -> {
                    wifi = false
                    bluetooth = true
                    cellular = false
                }
                else -> {
                    wifi = false
                    bluetooth = false
                    cellular = false
                }
            }
            // The constructor order is carrier, wifi, bluetooth, type, cellular, so the type
            // string sits between the bluetooth and cellular flags.
            return Network(carrier, wifi, bluetooth, cellularNetworkType, cellular)
        }
    }

    /**
     * Mixes the fields in declaration order with factor 31, with booleans counting as 1 or 0. For
     * example, when all flags are false, only the two strings' hashes, scaled by powers of 31,
     * make up the result.
     */
    override fun hashCode(): Int {
        var result: Int
        result = carrier.hashCode() * 31
        result = (result + (if (wifi) 1 else 0)) * 31
        result = (result + (if (bluetooth) 1 else 0)) * 31
        result = (result + cellularNetworkType.hashCode()) * 31
        result = result + if (cellular) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Network(" +
                "carrier=$carrier, " +
                "wifi=$wifi, " +
                "bluetooth=$bluetooth, " +
                "cellularNetworkType=$cellularNetworkType, " +
                "cellular=$cellular" +
                ")"
    }

    /**
     * Compares the same five fields that hashCode uses, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Network) return false
        return when {
            carrier != other.carrier -> {
                false
            }
            wifi != other.wifi -> {
                false
            }
            bluetooth != other.bluetooth -> {
                false
            }
            cellularNetworkType != other.cellularNetworkType -> {
                false
            }
            cellular != other.cellular -> {
                false
            }
            else -> true
        }
    }

}
