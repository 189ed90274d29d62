package core

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC with a UTF-8 key and a UTF-8 IV; text goes in and out as Base64 when encrypted.
 */
class CryptoHelper {
    enum class CipherMode { ENCRYPT, DECRYPT }

    fun crypt(text: String, key: String, mode: CipherMode, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(32), "AES")
        val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8).copyOf(16))
        return if (mode == CipherMode.ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
        }
    }

    fun process(text: String, key: String, mode: CipherMode, iv: String): String = crypt(text, key, mode, iv)

    fun decrypt(text: String, key: String, mode: CipherMode, iv: String): String = crypt(text, key, mode, iv)

    /** Base64 text to bytes. */
    fun toBytes(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    /** SHA-256 of the text. */
    fun digest(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))

    /** AES (ECB, PKCS5) with a raw key. */
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray = aes(Cipher.ENCRYPT_MODE, data, key)

    fun decrypt(data: ByteArray, key: ByteArray): ByteArray = aes(Cipher.DECRYPT_MODE, data, key)

    private fun aes(mode: Int, data: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key, "AES"))
        return cipher.doFinal(data)
    }

    companion object {
        /** A fresh random 256-bit key, Base64. */
        @JvmStatic
        fun generateKey(): String {
            val key = ByteArray(32)
            java.security.SecureRandom().nextBytes(key)
            return Base64.encodeToString(key, Base64.NO_WRAP)
        }

        /** A 256-bit key derived (SHA-256) from the given secret, Base64. */
        @JvmStatic
        fun deriveKey(secret: ByteArray): String =
            Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(secret), Base64.NO_WRAP)

        /** SHA-256 of the text, hex encoded. */
        @JvmStatic
        fun hash(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
