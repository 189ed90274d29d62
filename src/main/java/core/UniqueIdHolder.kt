package core

/** The device's unique id for this process, loaded from preferences on first use. */
object UniqueIdHolder {
    @JvmStatic var uniqueId: String? = null
}
