package common

/** Keys used to encrypt stored SDK data and analytics. */
class SecurityKey(val key: String, val lumberjackReleaseUpiKey: String) {
    val value: String get() = key
}
