package core

/** What the SDK should do about an error the backend returns ("action"). */
enum class ErrorSeverity { none, initiateGetToken, initiateVerification }
