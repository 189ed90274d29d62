package a

/** The kind of network the device is on. */
enum class ConnectionType { CELLULAR, WIFI, BLUETOOTH, NONE }
