package core

/** The side that produced a logged error; source is its tag value. */
enum class LogSource(val source: String) {
    TURBO_BACKEND("turbo_backend"),
    BANK_SDK("bank_sdk"),
    SDK("sdk")
}
