/*
 * Holds the SDK's shared constants: environment names, defaults, error codes paired by name with
 * user-facing descriptions, hints for missing dependencies, error and command codes of external
 * SDKs, and preference keys. Everything is reached through this object and its nested objects.
 * Values marked const are copied into callers at compile time. The var and @JvmField members are
 * real fields, so any code can reassign them at runtime, and the change applies to the whole
 * process.
 */
package com.razorpay.upi

object Constants {


    /**
     * These three strings name the environment the SDK runs against, and UNKNOWN is the value for
     * anything else.
     */
    const val DEVELOPMENT = "development"
    const val PRODUCTION = "production"
    const val UNKNOWN = "unknown"

    @JvmField
    var DEFAULT_COLOR = "#005bf2"
    const val DEFAULT_CURRENCY = "INR"
    const val PREFERRED_LANGUAGE = "en_US"

    /**
     * The trailing slash means a relative path can be appended directly to build a full URL.
     */
    const val CDN_URL = "https://cdn.payments.example/"
    private const val BASE_PACKAGE = "com.razorpay.upi"

    /**
     * These two strings tell apart a payment address from a bank account.
     */
    const val VPA = "vpa"
    const val BANK_ACCOUNT = "bank_account"



    /**
     * These are plain vals rather than const, so Kotlin callers read them through a getter instead
     * of getting a copy at compile time.
     */
    object SDK_VERSIONS {
        val NPCI = "1.5.2"
        val AXIS = "050923"
    }

    ///This map contains the dependency path and corresponding user friendly error
    internal val DEPENDENCY_TO_ERROR_MAP = hashMapOf(
            "com.calbedor.upi.OliveUpiManager" to ERROR_DESCRIPTIONS.OLIVE_SDK_NOT_BUNDLED,
            "org.npci.upi.security.pinactivitycomponent.GetCredential" to ERROR_DESCRIPTIONS.NPCI_SDK_NOT_BUNDLED,
            "retrofit2.Retrofit" to ERROR_DESCRIPTIONS.RETROFIT2_NOT_BUNDLED,
            "retrofit2.converter.gson.GsonConverterFactory" to ERROR_DESCRIPTIONS.RETROFIT2_CONVERTER_NOT_BUNDLED,
            "okhttp3.logging.HttpLoggingInterceptor" to ERROR_DESCRIPTIONS.OKHTTP_INTERCEPTOR_NOT_BUNDLED
    )

    /**
     * These are user-facing messages. Many share a constant name with an entry in ERROR_CODES, and
     * that shared name is what pairs a code with its message. The two sets are not one-to-one,
     * though: TIMED_OUT here has no code, and REQUEST_ERROR in ERROR_CODES has no message.
     */
    object ERROR_DESCRIPTIONS {
        const val DEFAULT = "Something went wrong, please try again"
        const val DEFAULT_REASON = "sdk_error"
        const val DEFAULT_SOURCE = "unknown_source"
        const val DEFAULT_STEP = ""
        // This message is shared by every API that requires the SDK to be initialized first.
        const val INIT_NOT_CALLED = "RazorpayUpi has not been initialized."
        const val SDK_INIT_ERROR = "SDK Initialization error"
        const val PERMISSION = "Required permission not given."
        const val EMPTY_VPA_GUARD = "Something went wrong. Please try again with another bank account"
        const val TIMED_OUT = "Timed Out"

        // Axis
        const val AXIS_SDK_CRASH = "Crash in Axis Olive SDK"
        const val AXIS_SDK_TIMEOUT = "Something went wrong, Please try again."

        // Network Connectivity errors
        const val INTERNET_UNAVAILABLE = "No Internet connection!"
        const val BALANCE_FETCH = "Error in fetching account balance."

        // Validation errors
        const val VPA_ALREADY_EXIST = "VPA already exist!"
        const val VPA_COLLISION = "VPA not allowed for this customer"

        const val USER_ABORTED_FLOW = "Flow aborted by the user"

        // Customer id, handle mismatch
        const val CREDENTIALS_CHANGE_MISMATCH = "Credentials can't be changed once the user is registered."
        const val CUSTOMER_ID_MISMATCH = "The customer id passed and the one used when registering are not same"
        const val HANDLE_MISMATCH = "The onHandled passed and the one used when registering are not same"
        const val MERCHANT_KEY_MISMATCH = "The key/id passed and the one used when registering are not same"
        const val FAILURE_PARSING_RESPONSE = "Received invalid response. Please try again later."
        const val NO_BANK_ACCOUNT_LINKED = "We could not find any UPI account linked with your bank"

        //TPV
        const val TPV_BANK_ACCOUNT_NOT_FOUND_DESC = "Account not found. Please contact customer care."
        const val TPV_ID_RESTRICTED = "Invalid request. Both order and customer id cannot be passed"
        const val INVALID_TPV_REQUEST = "Invalid request.Customer id required along with Bank account"
        const val TPV_NO_WHITELISTED_ACCOUNT_FOUND = "No whitelisted account found for the customer"

        //Validators
        const val INVALID_MOBILE_NUMBER_DESC = "Invalid request. Mobile number is mandatory"
        const val INVALID_REQUEST_CUSTOMER_ID = "Invalid request. Bank account required along with customer id"
        const val INVALID_REQUEST_ORDER_ID = "Invalid request. Both order and bank account cannot be passed"
        const val INVALID_AMOUNT = "Invalid amount value."
        const val SIM_SELECTION_NEEDED = "SIM selection is not done. Please ask user to select a SIM."
        const val SIM_CARD_REMOVED = "The registered SIM card was removed from the device."

        // Error descriptions used to explain the developers how to rectify the issue in case SDK/library is not bundled
        const val OLIVE_SDK_NOT_BUNDLED = "Couldn't find Axis Olive classes. Have you imported Axis Olive AAR file in the project?"
        // These messages are the values of DEPENDENCY_TO_ERROR_MAP, each keyed by the fully
        // qualified name of a class from the dependency it reports as absent. Each names the
        // artifact to add, so that a build without it produces an actionable error.
        const val NPCI_SDK_NOT_BUNDLED = "Couldn't find Example Secure Component classes. Have you imported Example Secure Component AAR file in the project?"
        const val RETROFIT2_NOT_BUNDLED = "Couldn't find Retrofit2 library classes. Have you added Retrofit2 (com.squareup.retrofit2:retrofit) dependency in the project?"
        const val RETROFIT2_CONVERTER_NOT_BUNDLED = "Couldn't find Retrofit2 converter library classes. Have you added Retrofit2 converter (com.squareup.retrofit2:converter-gson) dependency in the project?"
        const val OKHTTP_INTERCEPTOR_NOT_BUNDLED = "Couldn't find Okhttp3 logging interceptor classes. Have you added Okhttp3 interceptor (com.squareup.okhttp3:logging-interceptor) dependency in the project?"

        // Invalid token
        const val INVALID_TOKEN = "Invalid token"
        const val TOKEN_EXPIRED = "Your session has expired.Please login again"
        const val REFRESH_TOKEN_RETRY_ATTEMPTS_EXCEEDED = "Your session has expired. Please try again"
        const val FEATURE_UNAVAILABLE = "This feature is not available on this device."

        // Unsupported sdk version(using old version)
        const val UNSUPPORTED_VERSION = "This version of Example UPI SDK is outdated and not supported anymore."

        // NPCI error descriptions
        const val U90 = "REMITTER BANK HIGH RESPONSE"
        // These descriptions share their constant names with NPCI_ERROR_CODES, which pairs each
        // code with its text.
        const val U91 = "BENEFICIARY BANK HIGH RESPONSE"
        const val U92 = "PAYER PSP NOT AVAILABLE"

    }

    /**
     * These are machine-readable codes for callers to branch on. Most values equal their constant
     * name, so a code read from a log maps straight back to its constant.
     */
    object ERROR_CODES{

        const val INIT_NOT_CALLED = "INIT_NOT_CALLED"
        const val SDK_INIT_ERROR = "SDK_INIT_ERROR"

        // Axis Error Paths
        const val AXIS_SDK_CRASH = "AXIS_SDK_CRASH"
        /**
         * Unlike most others, the generic DEFAULT code has a value that differs from its constant
         * name.
         */
        const val DEFAULT = "AXIS_SDK_ERROR"
        const val AXIS_SDK_TIMEOUT = "AXIS_SDK_TIMEOUT"

        // Network connectivity
        const val INTERNET_UNAVAILABLE = "12029"
        const val REQUEST_ERROR = "REQUEST_ERROR"

        // Backend specific error
        const val BALANCE_FETCH = "BALANCE_FETCH_ERROR"

        //User Canceled
        const val USER_CANCELED ="USER_CANCELED"

        //Exception
        const val EXCEPTION = "EXCEPTION"

        // WRONG API CALLS
        const val REFRESH_TOKEN_RETRY_ATTEMPTS_EXCEEDED = "REFRESH_TOKEN_RETRY_ATTEMPT_EXCEEDED"
        const val CREDENTIALS_CHANGE_MISMATCH = "CREDENTIALS_MISMATCH"
        const val CUSTOMER_ID_MISMATCH = "CUSTOMER_ID_MISMATCH"
        const val HANDLE_MISMATCH = "HANDLE_MISMATCH"
        const val MERCHANT_KEY_MISMATCH = "MERCHANT_KEY_MISMATCH"
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
        const val RESPONSE_PARSE_ERROR = "RESPONSE_PARSE_ERROR"
        const val TPV_BANK_ACCOUNT_NOT_FOUND = "TPV_BANK_ACCOUNT_NOT_FOUND"
        const val TPV_RESTRICTED = "TPV_RESTRICTED"
        const val INVALID_REQUEST = "INVALID_REQUEST"
        const val NO_BANK_ACCOUNT_LINKED = "NO_BANK_ACCOUNT_LINKED"
        const val NO_BANK_FOUND = "NO_BANK_FOUND"

        const val UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION"

        //Validation checks
        const val INVALID_MOBILE_NUMBER = "INVALID_MOBILE_NUMBER"
        const val SIM_CARD_REMOVED = "SIM_CARD_REMOVED"
        //permission
        const val PERMISSION = "PERMISSION"

    }

    /**
     * An Android request code comes back in the matching result callback, so this value must not
     * clash with other request codes used by the same host Activity.
     */
    object RequestCodes {

        //Permission
        const val SDK_PERMISSIONS_REQUEST = 101

    }

    /**
     * These values match the constant names in ERROR_DESCRIPTIONS, which lets a received code be
     * paired with its description.
     */
    object NPCI_ERROR_CODES {

        const val U90 = "U90"
        const val U91 = "U91"
        const val U92 = "U92"
    }

    /**
     * Each command string equals its constant name.
     */
    object AXIS_UPI_COMMANDS {

        const val CHECK_PERMISSION = "CHECK_PERMISSION"
        const val GET_PERMISSION = "GET_PERMISSION"
        const val GET_SIM_DETAILS = "GET_SIM_DETAILS"
    }


    /**
     * These are raw codes returned by the external SDK and are compared as strings. Keeping "01"
     * and "91" as strings preserves the leading digit, which an integer comparison would lose.
     */
    object OLIVE_SDK_ERROR_CODES {
        const val INVALID_UPI_PIN = "ZM"
        const val INVALID_OTP = "ZR"
        const val TIMED_OUT = "91"
        const val AXIS_ERROR = "01"
        const val UPI_PIN_ENTRY_ATTEMPTS_EXCEEDED = "Z6"
        const val TOKEN_EXPIRED = "401"
    }

    /**
     * These are preference key names, not values. They are vars, so reassigning one at runtime
     * makes entries already stored under the old key unreachable through the new name.
     */
    object SHARED_PREF_KEYS {
        var MERCHANT_STATE = "merchant_state"
        var ERROR_MAPPING_HASH_VALUE = "error_mapping_hash_value"
        var CACHED_ERROR_MAPPING = "cached_error_mapping"
        var BANK_LIST_HASH_VALUE = "bank_list_hash_value"
        @JvmField
        var AUTH_TOKEN = "auth_token"
        var AUTH_TOKEN_EXPIRY = "auth_token_expiry"
        var DEVICE_ID = "device_id"
        @JvmField
        var SIM_ID = "sim_id"
        @JvmField
        var SIM_SLOT_NUM = "sim_slot_num"
        var PREF_UNIQUE_ID = "pref_unique_id"
        var IS_DEVICE_BOUND = "is_device_bound"
        var IS_ACCOUNT_LINKED = "is_account_linked"
        /**
         * This is the only key declared with val, so it cannot be reassigned. Its name matches
         * Defaults.SENTRY_TXN_SAMPLING_RATE.
         */
        val SENTRY_TXN_SAMPLING_RATE = "sentry_txn_sampling_rate"
    }

    object Defaults{

        /**
         * The value is a Double fraction between 0 and 1, so 0.25 means one in four.
         */
        const val SENTRY_TXN_SAMPLING_RATE = 0.25
    }
}
