package com.razorpay.upi

import a.AnalyticalHeader
import a.BankDeviceSdk
import a.NetworkProbe
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import com.razorpay.upi.networklayer.NetworkWrapper
import core.CryptoHelper
import core.PrefsStore
import core.SdkInitState
import kotlin.jvm.internal.Ref

/**
 * The UPI SDK's entry point. init loads the merchant preferences and initialises the wrapper
 * (WrapperIndirectAxis, which reaches the bank's device SDK); the instance calls then forward to that wrapper.
 */
class RazorpayUpi private constructor() {

    /** The customer's active vpa, once registered. */
    val vpa: Vpa? get() = WrapperGeneric.vpa

    private fun wrapper(callback: Callback<*>): WrapperGeneric? {
        val wrapper = wrapperInstance
        if (wrapper == null || !isInit) callback.onFailure(Error("SDK_NOT_INITIALISED", "Call RazorpayUpi.init first"))
        return if (isInit) wrapper else null
    }

    fun register(sim: Sim, callback: Callback<Empty>, activity: Activity) {
        wrapper(callback)?.verifySim(sim, callback, activity)
    }

    /** Linked accounts; a pending request times out after 30 s and falls back to the cache. */
    fun getUpiAccounts(callback: Callback<List<UpiAccount>>, activity: Activity, forceRefresh: Boolean) {
        val wrapper = wrapper(callback) ?: return
        val handler = Handler(Looper.getMainLooper())
        val cacheCallback = AccountCacheListCallback(handler, activity, callback, Ref.BooleanRef())
        handler.postDelayed({ cacheCallback.onFailure(Error("TIMEOUT", "Fetching accounts timed out")) }, 30000)
        wrapper.getUpiAccounts(cacheCallback, activity, forceRefresh)
    }

    fun checkPermission(activity: Activity, callback: Callback<Empty>) {
        if (PermissionUtils.hasAllPermissions(activity)) callback.onSuccess(Empty())
        else callback.onFailure(Error("PERMISSION_DENIED", "Permissions are not granted"))
    }

    fun askPermission(callback: Callback<Permission>, activity: Activity) {
        val wrapper = wrapper(callback) ?: return
        PermissionUtils.askPermissions(activity)
        wrapper.checkPermission(callback, activity)
    }

    fun getBankList(callback: Callback<Banks>, activity: Activity) {
        wrapper(callback)?.getBanks(callback, activity)
    }

    fun getPopularBanks(activity: Activity, callback: Callback<PopularBanks>) {
        callback.onFailure(Error("NOT_SUPPORTED", "Popular banks are not available"))
    }

    fun linkVPA(bankAccount: BankAccount, callback: Callback<UpiAccount>, activity: Activity) {
        wrapper(callback)?.createUpiAccount(bankAccount, WrapperGeneric.mobileNumber, AddUpiAccountCallback(callback, activity), activity)
    }

    fun pay(payRequest: PayRequest, callback: Callback<Transaction>, activity: Activity) {
        wrapper(callback)?.payVpa(payRequest, callback, activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun resetUpiPin(upiAccount: UpiAccount, card: Card, callback: Callback<UpiAccount?>, activity: Activity) {
        wrapper(callback)?.linkUpiCard(upiAccount, card, callback as Callback<UpiAccount>, activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun getBalance(upiAccount: UpiAccount, callback: Callback<AccountBalance?>, activity: Activity) {
        wrapper(callback)?.getAccountBalance(upiAccount, callback as Callback<AccountBalance>, activity)
    }

    fun removeAccount(upiAccount: UpiAccount, callback: Callback<Empty>, activity: Activity) {
        wrapper(callback)?.removeUpiAccount(upiAccount, RemoveUpiAccountCallback(callback, activity, upiAccount), activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun changeUpiPin(upiAccount: UpiAccount, callback: Callback<UpiAccount?>, activity: Activity) {
        wrapper(callback)?.updateUpiAccount(upiAccount, callback as Callback<UpiAccount>, activity)
    }

    fun getSimDetails(callback: Callback<Sims>, activity: Activity) {
        wrapper(callback)?.getSims(callback, activity)
    }

    /** Ends the session: analytics are sent and the SDK must be initialised again. */
    fun destroy(activity: Activity) {
        WrapperGeneric.postAnalyticsData()
        RazorpayExceptionHandler.unregister()
        setInit(false)
        sdkInitState = SdkInitState.NOT_INITIALIZED
    }

    companion object {
        private const val TAG = "RazorpayUpi"
        /** The gateway's API, under which every UPI route lies. */
        private const val BASE_URL = "https://api.razorpay.com/"

        @JvmStatic var isTest = false
        @JvmStatic var hideRazorpayBranding = false
        @JvmStatic var sdkInitState: SdkInitState = SdkInitState.NOT_INITIALIZED
        @JvmStatic var beam: Beam? = null
        @JvmStatic var tpv: TPVProtocol = TPV()
        @JvmStatic var tpvBankList: ArrayList<TPVBankAccount> = ArrayList()
        @JvmStatic var isRestrictedBankAccount = false
        /** The account types a payer may pay from; bank (savings and current) accounts by default. */
        @JvmStatic var supportedPayerAccountTypes: List<String> = listOf("SAVINGS", "CURRENT")

        @get:JvmName("wrapperInstanceOrNull")
        var wrapperInstance: WrapperGeneric? = null

        @get:JvmName("instanceOrNull")
        var instance: RazorpayUpi? = null

        private var initialised = false

        @get:JvmName("isInitialised")
        val isInit: Boolean get() = initialised

        @JvmStatic
        fun isInit(): Boolean = initialised

        @JvmStatic
        fun setInit(init: Boolean) {
            initialised = init
        }

        @get:JvmName("isTpvFlow")
        var isTpv = false

        @JvmStatic
        fun isTpv(): Boolean = isTpv

        @JvmStatic
        fun getInstance(): RazorpayUpi = instance ?: RazorpayUpi().also { instance = it }

        @JvmStatic
        fun getWrapperInstance(): WrapperGeneric? = wrapperInstance

        /**
         * Starts a session for the customer's mobile number: the preferences are fetched, then
         * processInit$onPreferencesAvailable initialises the wrapper and reports to callback.
         */
        @JvmStatic
        fun init(apiKey: String?, customerMobile: String, localOrderId: String?, activity: Activity,
                 callback: Callback<Empty>, orderId: String?) {
            getInstance()
            if (wrapperInstance == null) wrapperInstance = WrapperIndirectAxis()
            WrapperGeneric.mobileNumber = customerMobile
            // flows made without a reference id are named after the customer
            AnalyticEventFlow.customerId = customerMobile
            sdkInitState = SdkInitState.INITIALIZING
            RazorpayExceptionHandler.register(activity.applicationContext)
            val key = apiKey ?: ""
            val sessionToken = localOrderId ?: ""
            // analytics start with the SDK's security keys (AnalyticsUtil.setConfig), which this build does not
            // hold: setup then stops before Lumberjack starts, and events wait unsent
            try {
                AnalyticsUtil.setup(activity, key, sessionToken, "custom", customerMobile, "", BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)
            } catch (e: UninitializedPropertyAccessException) {
            }
            WrapperGeneric.baseURL = BASE_URL
            NetworkWrapper.configure()
            NetworkWrapper.sdk = BankDeviceSdk(activity)
            NetworkWrapper.networkAnalyticalHeader = AnalyticalHeader("", "android", Build.VERSION.RELEASE ?: "",
                BuildConfig.VERSION_NAME, sessionToken, NetworkProbe.connectionType(activity).name)
            val flow = AnalyticEventFlow(AnalyticEvent.get_preferences)
            val initCallback = InitCallback(activity, key, sessionToken, orderId ?: "", "custom", "turbo", flow, callback)
            try {
                flow.logEvent(AnalyticsEventAction.start)
                NetworkWrapper.merchantKey = key
                NetworkWrapper.get(WrapperGeneric.baseURL + "v1/upi/preferences", false,
                    PreferencesResultHandler(flow, activity, initCallback, key, sessionToken), activity, flow)
            } catch (e: Exception) {
                initCallback.onFailure(Error("SDK_INIT_ERROR", "SDK Initialization error"))
            }
        }

        /** The preferences are in: the wrapper starts for this device (initSdk) and the session starts. */
        @JvmStatic
        fun `processInit$onPreferencesAvailable`(activity: Activity, apiKey: String, sessionToken: String,
                                                  orderId: String, sdk: String, source: String,
                                                  flow: AnalyticEventFlow, callback: Callback<Empty>) {
            val wrapper = wrapperInstance ?: WrapperIndirectAxis().also { wrapperInstance = it }
            setInit(true)
            wrapper.initSdk(apiKey, "NA", "NA", activity.packageName, WrapperGeneric.mobileNumber,
                    WrapperGeneric.baseURL ?: BASE_URL, object : Callback<Empty> {
                override fun onSuccess(obj: Empty) {
                    sdkInitState = SdkInitState.INITIALIZED
                    callback.onSuccess(obj)
                }

                override fun onFailure(error: Error) {
                    setInit(false)
                    sdkInitState = SdkInitState.NOT_INITIALIZED
                    callback.onFailure(error)
                }
            }, activity)
        }

        /** Run by RazorpayUpiCompanionLambda0: registers the device once the SDK is initialised. */
        @JvmStatic
        internal fun `register$lambda-0`(apiKey: Map<*, *>?, activity: Activity, callback: Callback<*>, handler: Handler?,
                                         orderId: String?, sdk: String?, sdkVersion: String?, sequenceId: String?,
                                         source: String?, platform: String?) {
            if (!isInit) callback.onFailure(Error("SDK_NOT_INITIALISED", "Call RazorpayUpi.init first"))
        }

        /**
         * The error mapping is cached by hash: when the stored hash differs from the boot data's
         * "error_mapping_hash", the mapping is fetched again.
         */
        @JvmStatic
        fun checkErrorMappingHashValue(bootData: JsonObject, activity: Activity, callback: Callback<Empty>) {
            val expected = if (bootData.has("error_mapping_hash")) bootData["error_mapping_hash"].asString else null
            val cached = PrefsStore.get(activity, Constants.SHARED_PREF_KEYS.ERROR_MAPPING_HASH_VALUE)
            if (expected == null || expected == cached) {
                callback.onSuccess(Empty())
                return
            }
            val flow = AnalyticEventFlow(AnalyticEvent.get_error_mapping)
            flow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.get(WrapperGeneric.baseURL + "v1/upi/error_mapping", false,
                ErrorMappingResultHandler(flow, activity, callback), activity, flow)
        }

        /** With TPV on, the whitelisted accounts must be known before init reports success. */
        @JvmStatic
        fun checkTPVFlow(callback: Callback<Empty>) {
            if (isTpv && tpvBankList.isEmpty()) {
                callback.onFailure(Error("TPV_ERROR", "No whitelisted bank account for TPV"))
            } else {
                callback.onSuccess(Empty())
            }
        }

        @JvmStatic
        fun log(tag: String, value: Boolean) = log(tag, value.toString(), false)

        @JvmStatic
        fun log(tag: String, message: String, isError: Boolean) {
            if (isError) Log.e(TAG, "$tag: $message") else Log.d(TAG, "$tag: $message")
        }
    }
}
