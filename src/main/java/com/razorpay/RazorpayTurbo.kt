package com.razorpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.google.gson.Gson
import com.razorpay.upi.Bank
import com.razorpay.upi.BankAccount
import com.razorpay.upi.Banks
import com.razorpay.upi.Callback
import com.razorpay.upi.Card
import com.razorpay.upi.Error
import com.razorpay.upi.PayRequest
import com.razorpay.upi.RazorpayUpi
import com.razorpay.upi.Sim
import com.razorpay.upi.Sims
import com.razorpay.upi.TPVBankAccount
import com.razorpay.upi.UpiAccount
import com.razorpay.upi.turbo_view.RazorpayTurboUI
import org.json.JSONObject

/**
 * Implements both plugin interfaces with one instance holding all per-flow state, so a later
 * entry-point call replaces fields that a still-running earlier flow may read through its
 * listeners.
 */
class RazorpayTurbo : RzpPlugin, RzpTurboExternalPlugin {

    /**
     * Set by the checkout entry points; being lateinit, any read before
     * getLinkedUpiAccountsCheckout, preloadUpiAccountsCheckout, linkNewUpiAccountCheckout or
     * manageUpiAccounts has assigned it throws UninitializedPropertyAccessException.
     */
    internal lateinit var genericPluginCallback: GenericPluginCallback
    /**
     * A non-null order id sends linkNewUpiAccountCheckout through getPreferences instead of a
     * direct link. It also makes getLinkedUpiAccountsCheckout destroy and reinitialize a helper
     * that is not in TPV mode.
     */
    internal var orderId: String? = null
    /**
     * Assigned by the second constructor only when a non-null listener is given, or by
     * getLinkedUpiAccounts; getUpiAccounts reports custom-mode binding errors to it.
     */
    internal lateinit var upiTurboResultListener: UpiTurboResultListener
    /**
     * Assigned only from processPayment when a non-null key arrives; pay reads it to build the
     * Basic authorization header, so pay must not run before a key has been stored.
     */
    internal lateinit var merchantApiKey: String
    /**
     * Every SDK call goes through this helper; both constructors set it, so it is the one lateinit
     * field guaranteed to be ready.
     */
    internal lateinit var razorpayTurboHelper: RazorpayTurboHelper
    /**
     * Replaced by nearly every entry point; destroy checks isInitialized before using it because
     * the no-argument constructor leaves it unset.
     */
    internal lateinit var activity: Activity
    /**
     * Interpolated into analytics JSON and compared with stored SIM numbers; validateAndBindSim
     * can overwrite it with a shortened form, which later comparisons then use.
     */
    internal lateinit var customerMobile: String
    /**
     * Stored by both processPayment overloads before any other check, so later callbacks for the
     * payment can report through it.
     */
    internal lateinit var rzpInternalCallback: RzpInternalCallback
    /**
     * Custom-mode listener that receives every UpiTurboLinkAction step; only sendLoaderData checks
     * isInitialized, so the other steps require it to be set first.
     */
    internal lateinit var upiTurboLinkAccountListener: UpiTurboLinkAccountListener
    internal val USER_CANCELLED = "cancelled_by_user"
    internal var isTurboInitialized = false
    internal var isTurboUpiUiInitTriggered = false
    /**
     * Accent color; when null, setAccentColor is skipped and the UI keeps its current color.
     */
    internal var color: String? = null

    /**
     * Passed unchanged to the helper's link-for-checkout calls; null is allowed.
     */
    internal var amountInDisplayFormat: String? = null
    /**
     * Set by linkNewTPVUpiAccount; a non-empty value enables the whitelisting checks in
     * linkTPVAccount and selectTpvAccountFromWhiteListing.
     */
    internal var customerId: String? = null
    /**
     * Raised when no SIM is stored; fetchExistingAccounts consumes it once, fetching existing
     * accounts before the bank list and then clearing it.
     */
    internal var shouldSendExistingAccounts = false
    /**
     * Remembers the account chosen in selectedBankAccount when its UPI PIN is not yet set, so that
     * setupUpiPin, called later with the card, knows which account to use.
     */
    internal var bankAccountForSetupUpiPin: BankAccount? = null
    /**
     * Account supplied for a TPV link; compared by IFSC and by last four digits against the
     * helper's whitelisted accounts.
     */
    internal var tpvBankAccount: TPVBankAccount? = null
    /**
     * Only selects which analytics event linkNewUpiAccountCheckout records.
     */
    internal var triggeredByMerchant: Boolean = false

    /**
     * UI-mode result listener for linkNewUpiAccount and linkNewTPVUpiAccount.
     */
    internal lateinit var upiTurboLinkAccountResultListener: UpiTurboLinkAccountResultListener
    /**
     * Nullable unlike the other listeners; set by getLinkedTPVUpiAccounts.
     */
    internal var upiTurboTpvResultListener: UpiTurboTpvResultListener? = null

    internal lateinit var upiTurboManageAccountListener: UpiTurboManageAccountListener
    /**
     * Custom-mode listener for the TPV flow; every TPV validation error in linkTPVAccount and
     * selectTpvBank is reported through it.
     */
    internal lateinit var upiTurboTpvLinkAccountListener: UpiTurboLinkAccountListener

    /**
     * Leaves every lateinit field unset, so an entry point has to supply the activity and mobile
     * before any other method uses them.
     */
    constructor() {
        razorpayTurboHelper = RazorpayTurboHelper()
    }

    /**
     * Takes an injected helper and initial context; a null listener leaves the matching lateinit
     * field unassigned rather than storing null.
     */
    constructor(
        razorpayTurboHelper: RazorpayTurboHelper,
        activity: Activity,
        customerMobile: String,
        upiTurboLinkAccountListener: UpiTurboLinkAccountListener?,
        upiTurboResultListener: UpiTurboResultListener?
    ) {
        this.razorpayTurboHelper = razorpayTurboHelper
        this.activity = activity
        this.customerMobile = customerMobile
        if(upiTurboResultListener != null) this.upiTurboResultListener = upiTurboResultListener
        if(upiTurboLinkAccountListener != null) this.upiTurboLinkAccountListener = upiTurboLinkAccountListener
    }


    /**
     * Accepts a custom SDK above version code 43 or a standard SDK above 59; for example, custom
     * with 44 passes, custom with 43 fails, and any other sdkType always fails.
     */
    override fun isCompatible(
        sdkType: String?,
        versionCode: Int,
        versionName: String?
    ): RzpPluginCompatibilityResponse {
        // The comparisons are strict, and equals with ignoreCase true lets "Custom" or "STANDARD"
        // match; a null sdkType never matches.
        return if (sdkType.equals("custom", true) && versionCode > 43) {
            RzpPluginCompatibilityResponse(true, null)
        } else if (sdkType.equals("standard", true) && versionCode > 59) {
            RzpPluginCompatibilityResponse(true, null)
        } else {
            // Picks the failure message by sdkType, with a generic message for unknown or null
            // types.
            val errorMsg = if (sdkType.equals("custom", true)) {
                "Razorpay's UPI Turbo plugin requires a min SDK Version 3.9.16 Please update."
            } else if (sdkType.equals("standard", true)) {
                "Razorpay's UPI Turbo plugin requires a min SDK Version 1.5.6 Please update."
            } else {
                "Incompatible Razorpay sdk version. Please update the base sdk"
            }
            RzpPluginCompatibilityResponse(false, errorMsg)
        }
    }

    /**
     * Left empty; only the overload that takes a callback reports anything.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("isRegistered(context, registerCallback)"))
    override fun isRegistered(context: Context?) {
    }

    /**
     * Always reports registered as true without looking at the context; a null callback means
     * nothing is reported.
     */
    override fun isRegistered(context: Context?, registerCallback: RzpPluginRegisterCallback?) {
        registerCallback?.onResponse(true)
    }

    /**
     * Claims two payload shapes: a UPI method payload whose upi.flow is in_app or intent, and a
     * provider UPI_TURBO with action PAY. For example, {"method":"upi","upi":{"flow":"intent"}}
     * returns true, and {"method":"upi"} without an upi object returns false.
     */
    override fun doesHandlePayload(
        merchantApiKey: String?,
        payload: JSONObject?,
        activity: Activity?
    ): Boolean {
        // A null payload is never handled.
        if (payload == null) return false

        // for in_app or intent payload
        if (payload.has("method") && payload.getString("method") == "upi") {
            // Once method equals upi this returns here, so a payload that also carries provider
            // UPI_TURBO is decided only by its upi.flow.
            return payload.has("upi") &&
                    payload.getJSONObject("upi").has("flow") &&
                    (payload.getJSONObject("upi")
                        .getString("flow") == "in_app" || payload.getJSONObject("upi")
                        .getString("flow") == "intent")
        }

        // for upi turbo payload
        if (payload.has("provider") && payload.getString("provider") == "UPI_TURBO"
            && payload.has("action") && payload.getString("action") == "PAY") {
            // Both provider and action must match exactly; case differences fail.
            return true
        }

        return false
    }

    /**
     * JSON entry point for checkout payments. A null callback throws, a null payload reports error
     * code 5, and otherwise the payload must contain an upiAccount object, since getJSONObject
     * throws JSONException when it is absent.
     */
    override fun processPayment(
        merchantApiKey: String?,
        payload: JSONObject?,
        activity: Activity?,
        rzpInternalCallback: RzpInternalCallback?
    ) {
        Logger.d("process payment in RazorpayTurbo.kt")
        if (rzpInternalCallback == null) {
            Logger.d("process payment in RazorpayTurbo.kt rzpInternalCallback is null")
            throw RuntimeException("Something went wrong. Please try again.")
        }
        // Stored before the payload check so that every later error and result for this payment
        // goes to the latest callback.
        this.rzpInternalCallback = rzpInternalCallback
        if (payload == null) {
            Logger.d("process payment in RazorpayTurbo.kt payload is null")
            rzpInternalCallback.onPaymentError(5,
                BaseUtils.getGenericPaymentErrorResponse("Payload cannot be null"))
            return
        }
        // Activity and key are only replaced when supplied, so values from an earlier call stay in
        // use otherwise.
        if (activity != null) {
            Logger.d("process payment in RazorpayTurbo.kt activity is null")
            this.activity = activity
        }
        if (merchantApiKey != null) {
            Logger.d("process payment in RazorpayTurbo.kt apiKey is null")
            this.merchantApiKey = merchantApiKey
        }
        Logger.d("process payment in RazorpayTurbo.kt: everything worked fine")
        val upiAccountJson: JSONObject = payload.getJSONObject("upiAccount")
        Logger.d("process payment in RazorpayTurbo.kt:"+upiAccountJson)
        // The account JSON is removed so that the payload handed on to PayRequest no longer
        // carries it.
        payload.remove("upiAccount")
        val upiAccount = RazorpayTurboUtil.getUpiAccountWithId(upiAccountJson)
        // When the account cannot be built from the JSON, a payment error is reported.
        if (upiAccount != null) {
            Logger.d("process payment in RazorpayTurbo.kt:"+ Gson().toJson(upiAccount))
            payCheckout(upiAccount,payload,rzpInternalCallback)
        } else {
            rzpInternalCallback.onPaymentError(5,
                BaseUtils.getGenericPaymentErrorResponse("Invalid upiAccount in payload"))
        }
    }

    /**
     * Map entry point; the map must hold an UpiAccount under upiAccount, a JSONObject under
     * payload and a String under SDK_VERSION. A missing payload or SDK_VERSION entry makes the
     * casts throw.
     */
    override fun processPayment(
        merchantApiKey: String?,
        payload: HashMap<String, Any>?,
        activity: Activity?,
        rzpInternalCallback: RzpInternalCallback?
    ) {
        Logger.d("Inside processPayment")
        if (rzpInternalCallback == null) {
            throw RuntimeException("Something went wrong. Please try again.")
        }
        this.rzpInternalCallback = rzpInternalCallback
        if (payload == null) {
            rzpInternalCallback.onPaymentError(
                5,
                BaseUtils.getGenericPaymentErrorResponse("Payload cannot be null")
            )
            return
        }
        if (activity != null) {
            this.activity = activity
        }
        if (merchantApiKey != null) {
            this.merchantApiKey = merchantApiKey
        }

        // Both a missing key and a value of another type lead to the same error code 5.
        if (!payload.containsKey("upiAccount") || payload["upiAccount"] !is UpiAccount) {
            rzpInternalCallback.onPaymentError(
                5,
                BaseUtils.getGenericPaymentErrorResponse("Payload must contain upiAccount object.")
            )

        } else {
            // When the helper is not initialized, it is initialized first and the listener,
            // holding the callback and the map, is left to continue the payment; in that case pay
            // is not called here.
            if (!razorpayTurboHelper.isTurboInit) {
                razorpayTurboHelper.init(
                    customerMobile, this.activity, orderId, RazorpayTurboProcessPaymentListener(rzpInternalCallback, this, payload)
                )
            } else {
                val upiAccount = payload["upiAccount"] as UpiAccount
                val checkoutPayload = payload["payload"] as JSONObject
                val sdkVersion = payload["SDK_VERSION"] as String
                pay(upiAccount, checkoutPayload,sdkVersion , rzpInternalCallback)
            }

        }
    }

    /**
     * Always uses the UI initialization regardless of isTurboUiIntegrated, unlike
     * initializeTurboSdk; the listener runs nextAction once initialization succeeds.
     */
    internal fun initializeTurboUISdk(nextAction: () -> Unit) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.CHECKOUT_TURBO_INIT_CALLED)
        razorpayTurboHelper.initWithUI(
            activity,
            this.customerMobile,
            this.color,
            this.customerId,
            orderId,
            InitializeTurboUiSdkListener(this, nextAction)
        )
    }

    /**
     * Checks RazorpayUpi.isInit rather than the helper's isTurboInit and passes an empty
     * continuation, so it only warms up the SDK.
     */
    override fun initTurboSdk(activity: Activity, customerMobile: String) {
        this.activity = activity
        this.customerMobile = customerMobile

        // check if turbo ui sdk is already initialized
        if (!RazorpayUpi.isInit) {
            initializeTurboUISdk {}
        }
    }

    /**
     * The listener is cast directly, so a wrong type fails with ClassCastException instead of the
     * descriptive RuntimeException used by the other entry points.
     */
    override fun getLinkedUpiAccountsCheckout(
        activity: Activity,
        customerMobile: String,
        color: String?,
        listener: Any,
        orderId: String?
    ) {
        this.activity = activity
        this.customerMobile = customerMobile
        this.color = color
        this.orderId = orderId

        this.genericPluginCallback = listener as GenericPluginCallback

        // Three cases: not initialized means initialize and then fetch; initialized without TPV
        // but with an order id means destroy and reinitialize; otherwise fetch at once.
        if (!razorpayTurboHelper.isTurboInit) {
            initializeTurboUISdk { getUpiAccountsCheckout() }
        } else if (!razorpayTurboHelper.isTPV() && orderId != null) {
            // If orderId is present and tpv initialization is not done through orderId then destroy and reinitialize through tpv flow
            razorpayTurboHelper.destroy(activity)
            initializeTurboUISdk { getUpiAccountsCheckout() }
        } else {
            getUpiAccountsCheckout()
        }

    }

    /**
     * Installs an internal preload callback as the generic callback, so any results reach no
     * merchant listener.
     */
    override fun preloadUpiAccountsCheckout(
        activity: Activity,
        customerMobile: String
    ) {
        this.activity = activity
        this.customerMobile = customerMobile
        this.genericPluginCallback = RazorpayTurboPreloadCallback()
        if (!razorpayTurboHelper.isTurboInit) {
            // If not initialize
            initializeTurboUISdk { preloadUpiAccountsCheckout() }
        } else {
            preloadUpiAccountsCheckout()
        }
    }

    /**
     * Checkout link entry point; it stores all arguments, including triggeredByMerchant, which
     * only selects the analytics event.
     */
    override fun linkNewUpiAccountCheckout(
        activity: Activity,
        customerMobile: String,
        color: String?,
        amountInDisplayFormat: String?,
        listener: Any,
        orderId: String?,
        triggeredByMerchant: Boolean
    ) {
        // Type is checked before any field is touched, so a rejected call leaves earlier state
        // unchanged.
        if (listener !is GenericPluginCallback) {
            throw RuntimeException(
                "Listener implementation for linkNewUpiAccount function is " +
                        "of type GenericPluginCallback. Please rectify and retry"
            )
        }

        this.activity = activity
        this.customerMobile = customerMobile
        this.color = color
        this.triggeredByMerchant = triggeredByMerchant
        genericPluginCallback = listener
        this.amountInDisplayFormat = amountInDisplayFormat
        this.orderId = orderId
        // The continuation re-reads the stored fields when it runs, so the values set above must
        // not change before initialization completes.
        if (!razorpayTurboHelper.isTurboInit) {
            initializeTurboUISdk { linkNewUpiAccountCheckout() }
        } else {
            linkNewUpiAccountCheckout()
        }
    }


    /**
     * Checkout manage screen; it always initializes through the UI path, unlike
     * manageUpiAccountsCustom.
     */
    override fun manageUpiAccounts(
        activity: Activity,
        customerMobile: String,
        color: String?,
        listener: Any
    ) {
        if (listener !is GenericPluginCallback) {
            throw RuntimeException(
                "Listener implementation for manageUpiAccounts function is " +
                        "of type GenericPluginCallback. Please rectify and retry"
            )
        }

        this.activity = activity
        this.customerMobile = customerMobile
        this.color = color
        this.genericPluginCallback = listener
        if (!razorpayTurboHelper.isTurboInit) {
            initializeTurboUISdk { manageUpiAccountsFun() }
        }else {
            manageUpiAccountsFun()
        }
    }

    /**
     * Custom variant; it stores an UpiTurboManageAccountListener and initializes through
     * initializeTurboSdk, which chooses the UI or non-UI init by integration mode.
     */
    override fun manageUpiAccountsCustom(
        activity: Activity,
        customerMobile: String,
        listener: Any
    ) {
        if (listener !is UpiTurboManageAccountListener) {
            throw RuntimeException(
                "Listener implementation for manageUpiAccounts function is " +
                        "of type UpiTurboManageAccountListener. Please rectify and retry"
            )
        }

        this.activity = activity
        this.customerMobile = customerMobile
        this.upiTurboManageAccountListener = listener
        if (!razorpayTurboHelper.isTurboInit) {
            initializeTurboSdk(::manageUpiAccountsFun)
        } else {
            manageUpiAccountsFun()
        }
    }


    /**
     * Requires an UpiTurboResultListener and runs getUpiAccounts after initialization when needed.
     */
    override fun getLinkedUpiAccounts(activity: Activity, customerMobile: String, listener: Any) {
        if (listener !is UpiTurboResultListener) {
            throw RuntimeException(
                "Listener implementation for getLinkedUpiAccounts function is " +
                        "of type UpiTurboResultListener. Please rectify and retry"
            )
        }
        this.activity = activity
        this.customerMobile = customerMobile
        upiTurboResultListener = listener


        if (!razorpayTurboHelper.isTurboInit) {
            Logger.d("Turbo not initialized")
            initializeTurboSdk(::getUpiAccounts)

        } else {
            getUpiAccounts()
        }
    }

    /**
     * The accepted listener type depends on integration mode: UpiTurboLinkAccountResultListener in
     * UI mode, UpiTurboLinkAccountListener otherwise; anything else throws before state changes.
     */
    override fun linkNewUpiAccount(
        activity: Activity,
        customerMobile: String,
        listener: Any,
        color: String?
    ) {

        if (RazorpayTurboUtil.isTurboUiIntegrated) {
            if (listener !is UpiTurboLinkAccountResultListener) {
                throw RuntimeException(
                    "Listener implementation for linkNewUpiAccount function is " +
                            "of type UpiTurboLinkAccountResultListener. Please rectify and retry"
                )
            }
            this.upiTurboLinkAccountResultListener = listener
            this.color = color
        } else {
            if (listener !is UpiTurboLinkAccountListener) {
                throw RuntimeException(
                    "Listener implementation for linkNewUpiAccount function is " +
                            "of type UpiTurboLinkAccountListener. Please rectify and retry"
                )
            }
            upiTurboLinkAccountListener = listener
        }



        this.activity = activity
        this.customerMobile = customerMobile

        // With no SIM stored yet, the existing accounts on the device are fetched once during
        // linking before the bank list.
        if (RazorpayTurboUtil.getSimFromStorage(this.activity) == null) {
            shouldSendExistingAccounts = true
        }

        // Must run before the isTurboInit check, because a mismatch destroys the helper, which
        // then always needs a fresh initialization.
        if (cachedNumberMismatch()) {
            initializeTurboSdk { linkNewUpiAccount() }
            return
        }

        if (!razorpayTurboHelper.isTurboInit) {
            initializeTurboSdk { linkNewUpiAccount() }
            return
        }
        // Analytics are posted only on this direct path; the initialization paths return before
        // reaching it.
        linkNewUpiAccount()
        AnalyticsUtil.postData()

    }

    /**
     * Returns true and wipes the stored SIM and the helper session when the stored SIM number
     * differs exactly from customerMobile. For example, stored 1234567890 against +911234567890
     * counts as a mismatch here, although getUpiAccounts would accept it through contains.
     */
    internal fun cachedNumberMismatch(): Boolean {
        RazorpayTurboUtil.getSimFromStorage(this.activity)?.let {
            return if (it.number != customerMobile) {
                RazorpayTurboUtil.clearSimFromStorage(this.activity)
                razorpayTurboHelper.destroy(activity)
                true
            } else {
                false
            }
        } ?: run {
            shouldSendExistingAccounts = true
            return false
        }
    }

    /**
     * TPV link entry point; tpvBankAccount may be null or a TPVBankAccount, and any other type
     * makes the cast below throw ClassCastException.
     */
    override fun linkNewTPVUpiAccount(
        activity: Activity,
        customerMobile: String,
        orderId: String?,
        tpvBankAccount: Any?,
        customerId: String,
        listener: Any
    ) {
        Logger.d("RazorpayTurbo", "Invoked linkNewTPVUpiAccount")

        if (RazorpayTurboUtil.isTurboUiIntegrated) {
            if(listener !is  UpiTurboLinkAccountResultListener) {
                throw RuntimeException(
                    "Listener implementation for linkNewUpiAccount function is " +
                            "of type UpiTurboLinkAccountResultListener. Please rectify and retry"
                )
            }
            this.upiTurboLinkAccountResultListener = listener
            this.color = color
        }else {
            if(listener !is UpiTurboLinkAccountListener) {
                throw RuntimeException(
                    "Listener implementation for linkNewTPVUpiAccount function is " +
                            "of type UpiTurboTpvLinkAccountListener. Please rectify and retry"
                )
            }
            // In custom mode the TPV listener is stored separately from
            // upiTurboLinkAccountListener, which linkTPVAccount later sets through
            // linkNewUpiAccount.
            this.upiTurboTpvLinkAccountListener = listener
        }



        this.tpvBankAccount = tpvBankAccount as TPVBankAccount?
        this.orderId = orderId
        this.activity = activity
        this.customerMobile = customerMobile
        this.customerId = customerId

        // The let block is empty; only the missing-SIM branch has an effect.
        RazorpayTurboUtil.getSimFromStorage(this.activity)?.let {

        } ?: run {
            shouldSendExistingAccounts = true
        }

        // An empty mobile number ends the flow with INVALID_MOBILE_NUMBER before any SDK
        // initialization; with the UI SDK integrated it goes to the result listener.
        if (this.customerMobile.isEmpty()) {
            Logger.d("RazorpayTurbo", "customer mobile number is null or empty")
            if (RazorpayTurboUtil.isTurboUiIntegrated) {
                this.upiTurboLinkAccountResultListener.onError(
                    Error(
                        "INVALID_MOBILE_NUMBER",
                        "Invalid request. Mobile number is mandatory"
                    )
                )
                return
            }
            // Without the UI SDK, the same error arrives as a STATUS link action.
            this.upiTurboTpvLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.STATUS, null,
                    Error(
                        "INVALID_MOBILE_NUMBER",
                        "Invalid request. Mobile number is mandatory"
                    ),
                    this
                )
            )
            return
        }
        if(!razorpayTurboHelper.isTurboInit){
            Logger.d("Turbo not initialized")
            // The action object is passed where a function is expected, so
            // LinkNewTpvUpiAccountAction acts as the continuation run after initialization.
            initializeTurboSdk(LinkNewTpvUpiAccountAction(this))
            return
        }

        linkNewTpvUpiAccount()
    }

    /**
     * Requires an UpiTurboTpvResultListener; once initialization is done, getTPVUpiAccounts throws
     * unless the helper is in TPV mode.
     */
    override fun getLinkedTPVUpiAccounts(
        activity: Activity,
        customerMobile: String,
        orderId: String?,
        listener: Any
    ) {
        if (listener !is UpiTurboTpvResultListener) {
            throw RuntimeException(
                "Listener implementation for getLinkedTPVUpiAccounts function is " +
                        "of type UpiTurboTpvResultListener. Please rectify and retry"
            )
        }
        this.activity = activity
        this.customerMobile = customerMobile
        this.orderId = orderId
        upiTurboTpvResultListener = listener
        if(!razorpayTurboHelper.isTurboInit){
            Logger.d("Turbo not initialized")
            initializeTurboSdk { getTPVUpiAccounts() }
            return
        }
        getTPVUpiAccounts()
    }

    /**
     * Records analytics, then delegates to the helper with an unchecked cast of the callback. An
     * exception thrown synchronously is turned into a DELINK_EXCEPTION failure on the callback,
     * while wrong argument types are tracked and then thrown as a RuntimeException.
     */
    override fun delink(upiAccount: Any, callback: Any) {
        val error: Error

        if (upiAccount is UpiAccount && callback is Callback<*>) {
            try {
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_DELINK_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(upiAccount))
                razorpayTurboHelper.delink(upiAccount, activity, callback as Callback<com.razorpay.upi.Empty>)
            }catch (e:Exception){
                // When the exception has no message, its string form is used instead.
                val exceptionError = Error("DELINK_EXCEPTION", e.message ?: e.toString())
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_DELINK_FAILURE, exceptionError?.let { RazorpayTurboUtil.getAnalyticsEventPayload(it) })
                exceptionError?.let { callback.onFailure(it) }
            }
        } else {
            error = Error("PARAMETER_MISMATCH", "UpiAccount | Callback passed is not the right parameter")
            AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_DELINK_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            throw RuntimeException("delink parameters needs to be upiAccount & com.razorpay.upi.Callback<Empty>")
        }
    }

    /**
     * Follows the same pattern as delink, with CHANGE_UPI_PIN codes and a callback cast to
     * Callback of UpiAccount.
     */
    override fun changeUpiPin(upiAccount: Any, callback: Any) {

        val error: Error

        if (upiAccount is UpiAccount && callback is Callback<*>) {
            try {
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_CHANGE_UPI_PIN_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(upiAccount))
                razorpayTurboHelper.changeUpiPin(upiAccount, activity, callback as Callback<UpiAccount?>)
            }catch (e:Exception){
                val exceptionError = Error("CHANGE_UPI_PIN_EXCEPTION", e.message ?: e.toString())
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_CHANGE_UPI_PIN_FAILURE, exceptionError?.let { RazorpayTurboUtil.getAnalyticsEventPayload(it) })
                exceptionError?.let { callback.onFailure(it) }
            }
        } else {
            error = Error("PARAMETER_MISMATCH", "UpiAccount | Callback passed is not the right parameter")
            AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_CHANGE_UPI_PIN_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            throw RuntimeException("changeUpiPin parameters needs to be upiAccount & com.razorpay.upi.Callback<BankAccount>")
        }

    }



    /**
     * Follows the same pattern, with GET_BALANCE codes and a callback cast to Callback of
     * AccountBalance.
     */
    override fun getBalance(upiAccount: Any, callback: Any) {

        val error: Error

        if (upiAccount is UpiAccount && callback is Callback<*>) {
            try {
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_GET_BALANCE_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(upiAccount))
                razorpayTurboHelper.getBalance(upiAccount, activity, callback as Callback<com.razorpay.upi.AccountBalance?>)
            }catch (e:Exception){
                val exceptionError = Error("GET_BALANCE_EXCEPTION", e.message ?: e.toString())
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_GET_BALANCE_FAILURE, exceptionError?.let { RazorpayTurboUtil.getAnalyticsEventPayload(it) })
                exceptionError?.let { callback.onFailure(it) }
            }
        } else {
            error = Error("PARAMETER_MISMATCH", "UpiAccount | Callback passed is not the right parameter")
            AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_GET_BALANCE_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            throw RuntimeException("getBalance parameters needs to be upiAccount & com.razorpay.upi.Callback<AccountBalance>")
        }

    }

    /**
     * All three arguments must have the right types, including the Card; the analytics payload
     * carries the account and the card serialized by Gson.
     */
    override fun resetUpiPin(card: Any, upiAccount: Any, callback: Any) {

        val error: Error

        if (upiAccount is UpiAccount && callback is Callback<*> && card is Card) {
            try {
                AnalyticsUtil.trackEvent(
                    AnalyticsEvent.TURBO_RESET_UPI_PIN_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(
                        JSONObject().apply {
                            put("upiAccount", Gson().toJson(upiAccount))
                            put("card", Gson().toJson(card))
                        }
                    )
                )
                razorpayTurboHelper.resetUpiPin(card, upiAccount, activity, callback as Callback<UpiAccount?>)
            }catch (e:Exception){
                val exceptionError = Error("RESET_UPI_PIN_EXCEPTION", e.message ?: e.toString())
                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_RESET_UPI_PIN_FAILURE, exceptionError?.let { RazorpayTurboUtil.getAnalyticsEventPayload(it) })
                exceptionError?.let { callback.onFailure(it) }
            }
        } else {
            error = Error("PARAMETER_MISMATCH", "UpiAccount | Card | Callback passed is not the right parameter")
            AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_RESET_UPI_PIN_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            throw RuntimeException("resetUpiPin parameters needs to be card, upiAccount & com.razorpay.upi.Callback<UpiAccount>")
        }

    }

    /**
     * Activity results are ignored by this plugin.
     */
    override fun onActivityResult(
        merchantApiKey: String?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // nothing here
    }

    /**
     * After the host reports a permission result, permissions are checked again, and the check
     * listener decides whether linking continues.
     */
    override fun onPermissionsRequestResult() {
        razorpayTurboHelper.checkPermissions(
            activity, RazorpayTurboCheckPermissionsListener(this)
        )
    }


    /**
     * Resets the stored account list before the manage screen opens, and applies the accent color
     * when one is set.
     */
    internal fun manageUpiAccountsFun() {
        RazorpayTurboUtil.resetListInPreferences(activity)
        color?.let { RazorpayTurboUI.getInstance().setAccentColor(it) }
        AnalyticsUtil.trackEvent(AnalyticsEvent.MANAGE_UPI_ACCOUNT_CHECKOUT)
        razorpayTurboHelper.manageUpiAccounts(activity)
    }

    /**
     * Destroys only when the helper is initialized and an activity exists; analytics are posted in
     * every case.
     */
    override fun destroy() {
        if (razorpayTurboHelper.isTurboInit && this::activity.isInitialized) {
            razorpayTurboHelper.destroy(activity)
        }
        AnalyticsUtil.postData()
    }


    /**
     * Builds a one-field JSON of the mobile number for analytics, then fetches accounts with the
     * preload listener.
     */
    internal fun preloadUpiAccountsCheckout() {
        val customerInfo =
            """
                        {
                            "mobile_number":"$customerMobile"
                        }
                    """.trimIndent()

        AnalyticsUtil.trackEvent(AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject(customerInfo)))
        razorpayTurboHelper.getUpiAccountsForCheckout(RazorpayTurboPreloadAccountsListener(this))
    }

    internal fun getUpiAccountsCheckout() {
        val customerInfo =
            """
                        {
                            "mobile_number":"$customerMobile"
                        }
                    """.trimIndent()

        AnalyticsUtil.trackEvent(AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_CHECKOUT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject(customerInfo)))
        // The listener class receives the accounts and reports through genericPluginCallback,
        // which must already be set.
        razorpayTurboHelper.getUpiAccountsForCheckout(UpiAccountsCheckoutListener(this))
    }


    /**
     * Captures RazorpayTurboUtil.accList before linking and gives the listener a mutable holder
     * that starts with that list.
     */
    internal fun linkNewUpiAccountCheckout(){
        val existingUpiAccountList = RazorpayTurboUtil.accList
        this.color?.let {
            RazorpayTurboUI.getInstance().setAccentColor(it)
        }

        val customerInfo =
            """
                        {
                            "mobile_number":"$customerMobile"
                        }
                    """.trimIndent()

        if(triggeredByMerchant) AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_MERCHANT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject(customerInfo)))
        else AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_CHECKOUT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject(customerInfo)))

        // Without an order id the account is linked directly; with one, the TPV preferences are
        // fetched first and the callback continues the link.
        if (this.orderId == null) {
            razorpayTurboHelper.linkNewUpiAccountForCheckout(this.activity, this.amountInDisplayFormat,
                RazorpayTurboLinkNewUpiAccountCheckoutListener(this, kotlin.jvm.internal.Ref.ObjectRef<ArrayList<UpiAccount>>().also { it.element = existingUpiAccountList }))
        } else {
            razorpayTurboHelper.getPreferences(
                customerMobile, activity,
                orderId, tpvBankAccount, customerId, RazorpayTurboLinkNewUpiAccountCheckoutCallback(this)
            )
        }
    }

    /**
     * Requires a non-null orderId; the non-null assertion throws NullPointerException otherwise.
     */
    internal fun linkNewTpvUpiAccountsForCheckout() {
        razorpayTurboHelper.linkNewTPVUpiAccountForCheckout(
            activity, this.amountInDisplayFormat,
            RazorpayTurboLinkNewTpvUpiAccountsForCheckoutListener(this),
            customerMobile, orderId!!
        )
    }

    /**
     * In UI mode this fetches accounts through the helper. In custom mode it needs a stored SIM
     * whose number is contained in customerMobile, so a stored 1234567890 matches +911234567890
     * and is registered again before its accounts are read.
     */
    internal fun getUpiAccounts() {
        Logger.d("getUpiAccounts triggered")
        if (RazorpayTurboUtil.isTurboUiIntegrated) {
            Logger.d("inside getUpiAccounts")
            razorpayTurboHelper.getUpiAccountsForCheckout(RazorpayTurboGetUpiAccountsListener(this))
            return
        }

        RazorpayTurboUtil.getSimFromStorage(this.activity)?.let {
            if (customerMobile.contains(it.number)) {
                razorpayTurboHelper.register(it, activity,
                    RazorpayTurboGetUpiAccountsHelperListener(this))

                AnalyticsUtil.postData()
            } else {
                val errorObj = Error(
                    "DEVICE_BINDING_CHECK_FAILED",
                    "Looks like the number provided is different from previously used. Please change number or complete device binding again"
                )
                // A stored SIM for another number is reported without clearing it;
                // linkNewUpiAccount clears it on its own mismatch check.
                upiTurboResultListener.onError(errorObj)
            }
        } ?: kotlin.run {
            val error =  Error(
                "DEVICE_BINDING_INCOMPLETE",
                "Please complete device binding by calling linkNewUpiAccount"
            )
            AnalyticsUtil.trackEvent(AnalyticsEvent.GET_LINKED_UPI_ACCOUNTS_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            upiTurboResultListener.onError(error)
        }
    }

    /**
     * Throws when the helper is not in TPV mode; otherwise it uses the same account fetch as the
     * non-TPV flow.
     */
    internal fun getTPVUpiAccounts() {
        if (!razorpayTurboHelper.isTPV()) throw RuntimeException("getTPVUpiAccounts :: Not a TPV flow. Please rectify and retry")
        getUpiAccounts();
    }

    /**
     * The UI mode hands the whole link to the helper, while the custom mode starts the step chain
     * with a permission check.
     */
    internal fun linkNewUpiAccount() {
        if (RazorpayTurboUtil.isTurboUiIntegrated) {
            this.color?.let {
                RazorpayTurboUI.getInstance().setAccentColor(it)
            }
            razorpayTurboHelper.linkNewUpiAccountForCheckout(this.activity, this.amountInDisplayFormat, RazorpayTurboLinkNewUpiAccountListener(this))
        } else {
            val customerInfo =
                """
                        {
                            "mobile_number":"$customerMobile"
                        }
                    """.trimIndent()

            AnalyticsUtil.trackEvent(
                AnalyticsEvent.LINK_NEW_UPI_ACCOUNT_CALLED,
                RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject(customerInfo))
            )
            sendLoaderData("Checking for permissions")
            checkPermissions()
        }

    }

    /**
     * The anonymous subclass only calls the super methods, so its behaviour comes from
     * RazorpayTurboCheckPermissionsListener.
     */
    internal fun checkPermissions() {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_CHECK_PERMISSION_CALLED)
        razorpayTurboHelper.checkPermissions(
            activity,
            object : RazorpayTurboCheckPermissionsListener(this) {
                override fun onPermissionsGranted() {
                    super.onPermissionsGranted()
                }

                override fun onPermissionsDenied(deniedPermissions: Array<String>?) {
                    super.onPermissionsDenied(deniedPermissions)
                }
            }
        )
    }

    /**
     * Allows at most two permission prompts, counted in preferences and so kept across instances.
     * A count of 0 or 1 is raised and the prompt shown; at 2 the link listener gets
     * SHOW_PERMISSION_ERROR with the required permission list.
     */
    internal fun requestPermissions() {
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_REQUEST_PERMISSION_CALLED)
        sendLoaderData("Asking for permissions")
        var permissionCount = PreferenceUtils.getPermissionCount(activity)
        if (permissionCount < 2) {
            permissionCount++
            PreferenceUtils.savePermissionCount(activity, permissionCount)
            razorpayTurboHelper.askPermissions(
                activity,
                object : RazorpayTurboRequestPermissionsListener() {
                    override fun onPermissionsGranted() {
                        super.onPermissionsGranted()
                    }

                    override fun onPermissionsDenied(deniedPermissions: Array<String>) {
                        super.onPermissionsDenied(deniedPermissions)
                    }
                }
            )
        } else {
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SHOW_PERMISSION_ERROR_CALLED)

            upiTurboLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.SHOW_PERMISSION_ERROR,
                    RazorpayTurboUtil.PERMISSIONS_LIST.toTypedArray(), null, this
                )
            )


        }
    }

    /**
     * A SIM chosen by the user is registered without number validation.
     */
    internal fun selectedSim(sim: Sim) {
        registerSim(sim)
    }

    internal fun selectedBank(bank: Bank) {
        getBankAccounts(bank)
    }


    /**
     * Links at once when the PIN is already set; otherwise it remembers the account and asks the
     * host for card details with a SETUP_UPI_PIN action. A null credentials object counts as PIN
     * not set.
     */
    internal fun selectedBankAccount(bankAccount: BankAccount) {
        if (bankAccount.accountCredentials?.isUpiPinSet == true)
            linkBankAccount(bankAccount)
        else {
            bankAccountForSetupUpiPin = bankAccount

            upiTurboLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.SETUP_UPI_PIN,
                    null,
                    null,
                    this
                )
            )
        }
    }

    /**
     * Needs a prior selectedBankAccount call that stored an account without a PIN; otherwise it
     * reports BANK_ACCOUNT_NOT_SELECTED as a SETUP_UPI_PIN action.
     */
    internal fun setupUpiPin(card: Card) {
        bankAccountForSetupUpiPin?.let {
            AnalyticsUtil.trackEvent(
                AnalyticsEvent.LINK_ACCOUNT_SET_UP_UPI_PIN_CALLED,
                RazorpayTurboUtil.getAnalyticsEventPayload(JSONObject().apply {
                    put("bankAccount", Gson().toJson(bankAccountForSetupUpiPin))
                    put("card", Gson().toJson(card))
                })
            )

            // The non-null assertion holds because this runs inside the let on the same field.
            bankAccountForSetupUpiPin!!.setupUpiPin(card, RazorpayTurboSetupUpiPinCallback(this), activity)

        } ?: run {
            val error =  Error(
                "BANK_ACCOUNT_NOT_SELECTED",
                "Please select bank account before calling setupUpiPin function."
            )
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SET_UP_UPI_PIN_FAILURE, RazorpayTurboUtil.getAnalyticsEventPayload(error))
            upiTurboLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.SETUP_UPI_PIN,
                    null,
                    error,
                    this
                )
            )


        }
    }

    /**
     * The callback receives the device SIMs, which can then be checked by validateAndBindSim.
     */
    internal fun getSimDetails() {
        sendLoaderData("Fetching SIM Details")
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_SIM_CALLED)
        RazorpayUpi.getInstance().getSimDetails(RazorpayTurboGetSimDetailsCallback(this), activity)
    }

    /**
     * Strips a +91 prefix or a two digit country code from the customer number and from each
     * SIM number, then registers the first SIM whose number equals the customer number.
     */
    internal fun validateAndBindSim(sims: Sims): Boolean {
        // Both the field and each sim.number are rewritten in place. With +911234567890 (13
        // characters), three characters are dropped to leave 1234567890; with 911234567890 (12
        // characters), two are dropped. An empty list or no match returns false without
        // registering.
        for (sim in sims.sims) {
            if (customerMobile.startsWith("+91") && customerMobile.length == 13) {
                customerMobile = customerMobile.substring(3)
            }

            // Runs after the +91 strip, so a 13-character +91 number is already 10 characters and
            // is not cut again.
            if (customerMobile.length == 12) {
                customerMobile = customerMobile.substring(2)
            }

            if (sim.number.startsWith("+91") && sim.number.length == 13) {
                sim.number = sim.number.substring(3)
            }

            if (sim.number.length == 12) {
                sim.number = sim.number.substring(2)
            }

            // Registers only the first matching SIM and stops the loop.
            if (customerMobile == sim.number) {
                AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_INTERNAL_SIM_VALIDATED, RazorpayTurboUtil.getAnalyticsEventPayload(sim))
                registerSim(sim)
                return true
            }

        }
        return false
    }

    /**
     * A SIM that reports no number takes customerMobile before registration, so the helper always
     * receives a number.
     */
    internal fun registerSim(sim: Sim) {
        if (sim.number.isEmpty()) {
            sim.number = customerMobile
        }

        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_REGISTER_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(sim))

        sendLoaderData("Registering SIM")

        razorpayTurboHelper.register(
            sim,
            activity,
            RazorpayTurboRegisterSimListener(this, sim)
        )
    }

    /**
     * Either fetches existing accounts once, clearing the flag first so a later pass goes to the
     * bank list, or goes straight to the bank list.
     */
    internal fun fetchExistingAccounts() {
        if (shouldSendExistingAccounts) {
            AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_EXISTING_ACCOUNTS_CALLED)
            shouldSendExistingAccounts = false
            sendLoaderData("Fetching existing accounts")
            razorpayTurboHelper.getUpiAccounts(activity,true,
                RazorpayTurboFetchExistingAccountsListener(this))
        } else {
            getBankList()
        }
    }

    internal fun getBankList() {
        sendLoaderData("Fetching banks")
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_CALLED)
        razorpayTurboHelper.getBankList(activity,
            RazorpayTurboGetBankListListener(this))
    }

    /**
     * Starts AllBanks with no popular list and the full bank list, and shares a mutable flag set
     * to true with the listener so it can tell its first response from later ones.
     */
    internal fun getPopularBanks(banks: Banks) {
        val allBanks = AllBanks(null, banks.banks)
        val isFirstResponse = kotlin.jvm.internal.Ref.BooleanRef().also { it.element = true }
        razorpayTurboHelper.getPopularBanks(activity,
            RazorpayTurboGetPopularBanksListener(isFirstResponse, this, allBanks, banks))
    }


    internal fun getBankAccounts(bank: Bank) {
        sendLoaderData("Fetching bank accounts")
        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_ACCOUNT_SELECT_BANK_ACCOUNT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(bank))
        razorpayTurboHelper.getBankAccounts(bank, activity,
            RazorpayTurboGetBankAccountsListener(this))
    }

    /**
     * The account must not be null; the non-null assertion throws otherwise.
     */
    internal fun linkBankAccount(bankAccount: BankAccount?) {
        sendLoaderData("Linking bank account")
        razorpayTurboHelper.linkVpa(bankAccount!!, activity,
            LinkBankAccountListener(this))
        AnalyticsUtil.postData()
    }

    /**
     * Silently skipped when no custom link listener has been set, as in the UI-only flows.
     */
    internal fun sendLoaderData(message: String) {
        if (this::upiTurboLinkAccountListener.isInitialized) {
            upiTurboLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.LOADER_DATA,
                    message, null, this
                )
            )
        }
    }

    /**
     * Only the name init is recognised; any other name does nothing.
     */
    internal fun callMethod(funcName: String) {
        when (funcName) {
            "init" -> initializeTurboSdk {}
        }
    }

    /**
     * Chooses the initialization by integration mode: UI init with color, customer id and order
     * id, or plain init with mobile and order id, each listener running nextAction after success.
     */
    internal fun initializeTurboSdk(nextAction: () -> Unit) {
        Logger.d("Initializing Turbo SDK called")
        if(RazorpayTurboUtil.isTurboUiIntegrated){
            Logger.d("Initializing Turbo UI SDK")
            razorpayTurboHelper.initWithUI(
                activity,
                this.customerMobile,
                this.color,
                this.customerId,
                orderId,
                InitializeTurboSdkListener(nextAction, this)
            )

        }else{

            AnalyticsUtil.trackEvent(AnalyticsEvent.CUSTOM_TURBO_INIT_CALLED)
            razorpayTurboHelper.init(
                customerMobile, activity, orderId, InitializeTurboSdkFallbackListener(this, nextAction)
            )
        }
    }

    /**
     * Posts a create-payment request only when payload method is upi; for any other method it
     * returns without calling the callback.
     */
    internal fun pay(upiAccount: UpiAccount, payload: JSONObject , sdkVersion: String, rzpInternalCallback: RzpInternalCallback
    ) {
        try {
            if (payload.has("method") && payload.getString("method") == "upi") {
                // Attaches analytics data under the underscore key of the payload that is sent.
                payload.put("_", RazorpayTurboUtil.getAnalyticsPayload(activity, sdkVersion))

                val headers: HashMap<String, String> = HashMap()
                headers["content-type"] = "application/json"
                headers["rzpctx-dev-serve-user"] = "turbo-upi"
                // Basic credentials are the key followed by a colon with an empty password, for
                // example key k gives k: before Base64 encoding.
                val cred: String = StringBuilder().append(merchantApiKey).append(':').toString()
                val encodedKey = Base64.encodeToString(
                    cred.toByteArray(charset("UTF-8")),
                    Base64.DEFAULT
                )
                headers["authorization"] = "Basic $encodedKey"

                AnalyticsUtil.trackEvent(AnalyticsEvent.TURBO_PROCESS_PAYMENT_CALLED)
                // The callback receives the raw response together with the payload and account so
                // it can report the payment result.
                Owl.post(
                    "https://api.razorpay.com/v1/payments/create/ajax",
                    payload.toString(),
                    headers,
                    RazorpayTurboPayCallback(rzpInternalCallback, payload, upiAccount, this)
                )
            }
        } catch (e: Exception) {
            // Any exception while building or posting the request, including JSON errors, is
            // reported with code 5 and its message.
            rzpInternalCallback.onPaymentError(5, e.message)
        }
    }

    /**
     * The payload amount must be an integer string, since toInt throws NumberFormatException on a
     * value such as 50.00; currency must be present.
     */
    internal fun payCheckout(upiAccount: UpiAccount, payload: JSONObject, rzpInternalCallback: RzpInternalCallback) {
        AnalyticsUtil.trackEvent(AnalyticsEvent.CHECKOUT_PROCESS_PAYMENT_CALLED)
        val payloadAmount = payload.getString("amount").toInt()

        // We are using this amount normally, but if apiPayload object exist with an amount,
        // then we are overriding it with apiPayload.amount
        val amount: Int = if(payload.has("apiPayload") && payload.getJSONObject("apiPayload").has("amount")) {
            // For example, amount 5000 with apiPayload.amount 4500 sends 4500, and an apiPayload
            // without an amount leaves 5000.
            payload.getJSONObject("apiPayload").getInt("amount")
        }else payloadAmount

        val currency = payload.getString("currency")
        // A missing description becomes an empty string through optString.
        val description: String = payload.optString("description")

        val payRequest = PayRequest(
            amount.toString(),
            currency,
            description,
            null,
            upiAccount,
            payload
        )

        razorpayTurboHelper.payForCheckout(payRequest, activity, RazorpayTurboCheckoutListener(rzpInternalCallback))
    }

    internal fun linkNewTpvUpiAccount() {
        Logger.d("RazorpayTurbo", "Invoked linkNewTpvUpiAccount")

        Logger.d("RazorpayTurbo linkNewTpvUpiAccount", "getPreferences is Invoked")
        // The callback receives the TPV preferences for this mobile, order, account and customer
        // id and continues the link from there.
        razorpayTurboHelper.getPreferences(
            customerMobile, activity,
            orderId, tpvBankAccount, customerId, LinkNewTpvUpiAccountCallback(this)
        )
    }

    /**
     * Records analytics with the mobile and any order id. In UI mode the helper performs the TPV
     * link, while custom mode first validates the order and bank account combination for
     * restricted accounts.
     */
    internal fun linkTPVAccount() {
        Logger.d("RazorpayTurbo", "Invoked linkTPVAccount")


        val customerInfo =
            """
                    {
                    "mobile_number":"$customerMobile"
                    }
                """.trimIndent()

        val jsonObject = JSONObject(customerInfo)

        orderId?.let {
            jsonObject.put("order_id", it)
        }

        AnalyticsUtil.trackEvent(AnalyticsEvent.LINK_NEW_TPV_UPI_ACCOUNT_CALLED, RazorpayTurboUtil.getAnalyticsEventPayload(jsonObject))

        if(RazorpayTurboUtil.isTurboUiIntegrated){
            this.color?.let {
                RazorpayTurboUI.getInstance().setAccentColor(it)
            }

            razorpayTurboHelper.linkNewUpiAccountTPVForCheckout( activity ,customerMobile, this.customerId, this.orderId, this.tpvBankAccount, RazorpayTurboLinkTpvAccountListener(this@RazorpayTurbo))
        } else {
            // These checks apply only when the helper reports a restricted bank account; otherwise
            // linking proceeds without them.
            if (razorpayTurboHelper.isRestrictedBankAccount()){
                if(this.orderId.isNullOrEmpty()){
                    // The checks run from most to least specific. A customer id with neither
                    // whitelisted accounts nor an account number gives TPV_BANK_ACCOUNT_NOT_FOUND,
                    // a missing account number alone gives the bank account required error, and an
                    // empty whitelist alone gives the no whitelisted account error.
                    if(!this.customerId.isNullOrEmpty() && razorpayTurboHelper.tpvAccounts.isEmpty() && this.tpvBankAccount?.accountNumber.isNullOrEmpty()){
                        val error =  Error(
                            "TPV_BANK_ACCOUNT_NOT_FOUND",
                            "Account not found. Please contact customer care."
                        )

                        upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.SELECT_BANK,
                                null,
                                error, this@RazorpayTurbo
                            )
                        )

                        return
                    }

                    if(!this.customerId.isNullOrEmpty() && this.tpvBankAccount?.accountNumber.isNullOrEmpty()){
                        val error =  Error(
                            "INVALID_REQUEST",
                            "Invalid request. Bank account required along with customer id"
                        )

                        upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.SELECT_BANK,
                                null,
                                error, this@RazorpayTurbo
                            )
                        )

                        return
                    }

                    if(!this.customerId.isNullOrEmpty() && razorpayTurboHelper.tpvAccounts.isEmpty()){
                        val error =  Error(
                            "INVALID_REQUEST",
                            "No whitelisted account found for the customer"
                        )

                        upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.SELECT_BANK,
                                null,
                                error, this@RazorpayTurbo
                            )
                        )
                        return
                    }

                }else{
                    // With an order id, a bank account number may not be passed as well.
                    if(!this.tpvBankAccount?.accountNumber.isNullOrEmpty()){
                        val error =  Error(
                            "INVALID_REQUEST",
                            "Invalid request. Both order and bank account cannot be passed"
                        )

                        upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.SELECT_BANK,
                                null,
                                error, this@RazorpayTurbo
                            )
                        )
                        return
                    }
                }


            }
            // Reuses the public linkNewUpiAccount in custom mode with a TPV link listener and no
            // color, which replaces upiTurboLinkAccountListener so the step chain reports through
            // it.
            linkNewUpiAccount(
                activity, customerMobile,
                object : RazorpayTurboLinkTpvAccountLinkListener(this) {},
                null
            )

        }
    }

    /**
     * Picks the bank for a TPV link from the AllBanks in the action data and continues with
     * selectedBank, or reports NO_BANK_FOUND as a STATUS action when nothing matches.
     */
    internal fun selectTpvBank(action: UpiTurboLinkAction) {
        val data = action.data as AllBanks?
        var bank: Bank? = null
        // In debug builds, UTIB accounts are matched to the bank whose ifsc is AXIS
        if(com.razorpay.upi.BuildConfig.DEBUG){
            when {
                razorpayTurboHelper.tpvBankAccount?.ifsc?.substring(0, 4) == "UTIB" -> {
                    bank = data?.banks?.find { it.ifsc?.equals("AXIS", true) == true }
                }
                // Only reached when the helper's account is not UTIB, so an empty or missing field
                // IFSC is handled before the branch below asserts it is non-null.
                this.tpvBankAccount?.ifsc.isNullOrEmpty() -> {
                    if (razorpayTurboHelper.tpvAccounts.isNotEmpty()) bank = checkWithIfscCode(data?.banks, selectTpvAccountFromWhiteListing())
                    else bank = checkWithIfscCode(data?.banks, this.tpvBankAccount)
                }
                this.tpvBankAccount?.ifsc!!.substring(0, 4) == "UTIB" -> {
                    bank = data?.banks?.find { it.ifsc?.equals("AXIS", true) == true }
                }
                else -> {
                    if (razorpayTurboHelper.tpvAccounts.isNotEmpty()) bank = checkWithIfscCode(data?.banks, selectTpvAccountFromWhiteListing())
                    else bank = checkWithIfscCode(data?.banks, this.tpvBankAccount)

                }
            }
        }else {
            // Whitelisted accounts take priority over the supplied account when looking up the
            // bank.
            if (razorpayTurboHelper.tpvAccounts.isNotEmpty()) {
                bank = checkWithIfscCode(data?.banks, selectTpvAccountFromWhiteListing())
            } else {
                bank = checkWithIfscCode(data?.banks, this.tpvBankAccount)
            }
        }



        bank?.let { selectedBank(it) } ?: run {
            val error =  Error(
                "NO_BANK_FOUND",
                "Selected bank is not available on UPI. Please try with a" +
                        " different bank"
            )
            upiTurboTpvLinkAccountListener.onResponse(
                RazorpayTurboUtil.linkAction(
                    UpiTurboLinkAction.STATUS,
                    null,
                    error, this@RazorpayTurbo
                )
            )
        }
    }

    /**
     * Matches the whole IFSC ignoring case first, then the first four characters. For example,
     * account IFSC ABCD0001234 matches a bank with IFSC ABCD0000001 through the prefix. A null or
     * empty list, or a null account, gives null.
     */
    internal fun checkWithIfscCode(bankList: List<Bank>?, tpvBankAccount: TPVBankAccount?): Bank? {
        bankList?.let { list ->
            var bank: Bank? = null
            if(list.isEmpty()) return null

            bank = list.find { it.ifsc?.equals(tpvBankAccount?.ifsc, true) == true }

            // If bank not found then checking if with substring
            return bank ?: list.find { it.ifsc?.substring(0,4)
                .equals(tpvBankAccount?.ifsc?.substring(0,4), true) }
        } ?: return null

    }

    /**
     * Without an order id but with a customer id and account number, this returns the first
     * whitelisted account whose last four digits and IFSC both equal those of the supplied
     * account, or null. Otherwise it returns the helper's current TPV account.
     */
    internal fun selectTpvAccountFromWhiteListing(): TPVBankAccount? {
        return if (this.orderId.isNullOrEmpty() && !this.customerId.isNullOrEmpty() && !this.tpvBankAccount?.accountNumber.isNullOrEmpty()){
            var selectedTpvAccount: TPVBankAccount? = null
            razorpayTurboHelper.tpvAccounts.forEach {
                // The null check keeps the first match, so later whitelisted accounts with the
                // same last four digits and IFSC are ignored.
                if(selectedTpvAccount == null && it.accountNumber?.takeLast(4) == this.tpvBankAccount?.accountNumber?.takeLast(4)){
                    if(it.ifsc == this.tpvBankAccount?.ifsc){
                        selectedTpvAccount = it
                    }
                }
            }
            selectedTpvAccount

        } else {
            // Already selected
            razorpayTurboHelper.tpvBankAccount

        }
    }


    /**
     * Matches on the last four digits only, without the IFSC, and keeps the last match. For
     * example, two whitelisted accounts ending in 1234 return the second; when both sides lack an
     * account number, null equals null and that entry matches.
     */
    internal fun getTPVMappedAccount(): TPVBankAccount? {
        var selectedAccount: TPVBankAccount? = null
        razorpayTurboHelper.tpvAccounts.forEach {
            if (it.accountNumber?.takeLast(4) == this.tpvBankAccount?.accountNumber?.takeLast(4)) {
                selectedAccount = it
            }
        }
        return selectedAccount
    }


}
