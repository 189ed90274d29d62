package core

/** The component a monitored transaction belongs to. */
enum class TransactionSource(val source: String) { AXIS_SDK("axis_sdk") }
