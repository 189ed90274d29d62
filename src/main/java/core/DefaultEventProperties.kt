package core

/** Properties sent with every analytics event. */
data class DefaultEventProperties(
    val appVersionCode: Int,
    val customerId: String?,
    val sdkSessionId: String?,
    val appVersionName: String?,
    val upiHandle: String?,
    val appPackageName: String?,
    val merchantKey: String?,
    val appName: String?
)
