package core

/** Where a logged error came from. */
data class ErrorLogDetails(
    val errorCode: String?,
    val errorDescription: String?,
    val flow: String?,
    val source: LogSource?
)
