package common

/** Builds event names from a fixed prefix. */
object EventNamePrefix {
    @JvmStatic
    fun of(prefix: String): StringBuilder = StringBuilder(prefix)
}
