package a

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/** Reads the device's current connection. */
object NetworkProbe {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun connectionType(context: Context): ConnectionType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return when (manager?.activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
            ConnectivityManager.TYPE_MOBILE -> ConnectionType.CELLULAR
            ConnectivityManager.TYPE_BLUETOOTH -> ConnectionType.BLUETOOTH
            else -> ConnectionType.NONE
        }
    }

    /** "2G", "3G", "4G" or "unknown". */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun cellularNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return when (manager?.activeNetworkInfo?.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            else -> "unknown"
        }
    }
}
