package core

import android.content.Context
import android.os.Build
import com.razorpay.upi.PayRequest
import com.razorpay.upi.Vpa
import org.json.JSONObject
import java.net.Inet4Address
import java.net.NetworkInterface

/** Device details sent with registration and payment requests. */
object DeviceInfo {
    /** The first non-loopback IPv4 address, or "0.0.0.0" when there is none. */
    @JvmStatic
    fun getIpAddress(context: Context): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) return address.hostAddress ?: continue
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0.0.0.0"
    }

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun buildPayRequest(payRequest: PayRequest, payer: Vpa): JSONObject = PayloadBuilder.buildPayload(payRequest, payer)
}
