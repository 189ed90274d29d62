package core

/** Where the SDK's initialisation stands. */
enum class SdkInitState { NOT_INITIALIZED, INITIALIZING, INITIALIZED }
