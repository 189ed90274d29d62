package network

import android.util.Base64
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection

/**
 * Certificate pinning: a connection passes when one of its server certificates has a public key
 * whose SHA-256 (Base64) is in one of the pin sets.
 */
class SslPinning(private val pinSets: List<List<String>>) {
    fun verify(connection: HttpsURLConnection): Boolean {
        val pins = pinSets.flatten().toSet()
        return try {
            connection.serverCertificates.any { certificate ->
                val digest = MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded)
                Base64.encodeToString(digest, Base64.NO_WRAP) in pins
            }
        } catch (e: Exception) {
            false
        }
    }
}
