/*
 * Carries out the UPI client operations as asynchronous REST calls. A typical method checks
 * connectivity, opens an AnalyticEventFlow and logs its start, and builds an optional JSON body.
 * It then hands the URL, the body, a response handler wrapping the caller's Callback, the activity
 * and the flow to NetworkWrapper. Results reach callers through those handlers and the Callback;
 * the exceptions are getQrCodeUrl and the two state getters, which return values. Shared state
 * sits in the companion object: baseURL prefixes every endpoint, handleRegistrationResponse sets
 * upiState and vpa, and getUpiState2 and getVpa2 read them back. The per-instance uuid comes from
 * initialize, either decrypted from preferences or obtained through SMS consent, before
 * refreshToken runs; registerSim sends a uuid only after initialize has set it.
 */
package com.razorpay.upi

import core.CryptoHelper
import core.DeviceInfo
import core.ErrorNotifier
import core.ErrorSeverity
import core.PrefsStore
import core.SessionManager
import core.SmsConsent
import core.TransactionWrapper
import client.UpiClient

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import com.google.gson.Gson
import com.razorpay.upi.networklayer.NetworkWrapper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves both the TransactionWrapper and UpiClient contracts with one set of methods; members
 * marked final cannot be overridden by subclasses of this open class, while the rest can.
 */
open class WrapperGeneric : TransactionWrapper, UpiClient {

    /**
     * Device uuid assigned only by initialize and its SMS consent listener; it is null until then,
     * and registerSim reads it when building its body.
     */
    private var uuid: String? = null

    /**
     * State here is process-wide and shared by every instance, because it lives in the companion
     * object rather than on an instance.
     */
    companion object {
        /**
         * Prefix for every endpoint; relative paths such as v1/upi/... are appended with no
         * separator, so the value needs a trailing slash.
         */
        var baseURL: String? = null
        /**
         * Customer's current vpa, replaced by handleRegistrationResponse and read by getVpa2 and
         * getQrCodeUrl.
         */
        var vpa: Vpa? = null
        /**
         * Starts at INITIAL; within this class it moves to ACTIVE or REGISTERED only in
         * handleRegistrationResponse.
         */
        var upiState: UpiState = UpiState.INITIAL
        var minUsableVersion: String? = null
        var blockedVersionList: List<String>? = null

        /**
         * Declared lateinit, so reading it before any assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mobileNumber: String
        var gatewayName: String? = null
        var customerName: String? = null

        /** The boot data from the preferences, as JSON. */
        var JUSPayBootData: String? = null

        /** The current SDK session; its vpa is the customer's active vpa. */
        val session: RazorpayUpi get() = RazorpayUpi.getInstance()

        /**
         * Taken from the build configuration, so it matches the version name of the built library.
         */
        val sdkVersion: String get() = BuildConfig.VERSION_NAME

        /**
         * Uses the JVM http.agent system property when it is set; otherwise builds a string such
         * as "Android 13; com.example.app" from the OS release and the package name.
         */
        @JvmStatic
        fun getUserAgent(context: Context): String =
            System.getProperty("http.agent") ?: ("Android " + Build.VERSION.RELEASE + "; " + context.packageName)

        /**
         * reportError calls this after recording each error, so reported exceptions are followed
         * by a post of the collected analytics.
         */
        @JvmStatic
        fun postAnalyticsData() {
            AnalyticsUtil.postData()
        }
        /**
         * Consumes the verification response. Both id and auth_token must be present, or the
         * callback fails. A vpa object with a non-null id replaces vpa, and the bank_account check
         * picks ACTIVE or REGISTERED; otherwise the state becomes REGISTERED and vpa keeps its old
         * value. Example: {"id":"d1","auth_token":"t1","vpa":{"id":"v1","bank_account":null}}
         * gives REGISTERED, stores d1 and t1, and calls onSuccess.
         */
        @JvmStatic
        fun handleRegistrationResponse(context: WrapperGeneric, callback: Callback<Empty>, response: JSONObject, activity: Activity) {
            try {
                if (response.has("id") && response.has("auth_token")) {
                    // isNull guards both the vpa object and its id, so {"vpa":null}, or a vpa
                    // without an id, falls to the else branch and still counts as registered.
                    if (response.has("vpa") && !response.isNull("vpa") && response.getJSONObject("vpa").has("id") && !response.getJSONObject("vpa").isNull("id")) {
                        val json = response.getJSONObject("vpa")

                        // An absent "bank_account" leads to REGISTERED. A JSON null is
                        // JSONObject.NULL, not Kotlin null, and its toString() is "null", which is
                        // why the text comparison is needed.
                        if (json.has("bank_account") && !json.get("bank_account").toString().equals("null", true)) {
                            upiState = UpiState.ACTIVE
                        } else {
                            upiState = UpiState.REGISTERED
                        }

                        // Gson maps the whole vpa JSON onto Vpa; a parse failure jumps to the
                        // catch after upiState has already been changed above.
                        vpa = Gson().fromJson(json.toString(), Vpa::class.java)
                    } else {
                        upiState = UpiState.REGISTERED
                    }

                    // The device id and token are persisted before onSuccess; if getString fails
                    // here, upiState stays changed while the caller gets the generic error.
                    PrefsStore.put(activity, Constants.SHARED_PREF_KEYS.DEVICE_ID, response.getString("id"))
                    PrefsStore.put(activity, Constants.SHARED_PREF_KEYS.AUTH_TOKEN, response.getString("auth_token"))
                    // The token is also kept in memory on NetworkWrapper.token, beside the copy
                    // saved in preferences.
                    NetworkWrapper.token = response.getString("auth_token")

                    val successResponse = JSONObject()
                    successResponse.put("success", true)
                    callback.onSuccess(Empty())
                } else {
                    // Missing id or auth_token is a plain failure; unlike the catch path, no
                    // exception is reported to analytics.
                    callback.onFailure(Error("AXIS_SDK_ERROR", "Something went wrong, please try again"))
                }
            } catch (e: Exception) {
                // Any exception raised after the key check ends here, including a Gson parse
                // error. The caller gets the generic error, and the
                // exception is reported.
                ErrorNotifier.notifyError("AXIS_SDK_ERROR", "Something went wrong, please try again", callback)
                reportError(e)
            }
        }
        /**
         * Prints the trace, records the exception with its message through AnalyticsUtil, then
         * posts analytics, so the report is queued before postData runs.
         */
        @JvmStatic
        fun reportError(e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(e, "error", e.message)
            postAnalyticsData()
        }

    }

    /**
     * Returns the companion state, so every instance reports the same value.
     */
    override fun getUpiState2(): UpiState {
        return upiState
    }

    override fun getVpa2(): Vpa? {
        return vpa
    }

    /**
     * Reads ConnectivityManager.activeNetworkInfo. With no active network, or one that is not
     * connected, it fails the callback with code 12029 and returns false. Callers then skip their
     * request entirely, so the callback hears from this method alone.
     */
    fun checkConnectivity(context: Context, callback: Callback<*>): Boolean {
        val connectivityManager = context.getSystemService(Activity.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        val isConnected = networkInfo != null && networkInfo.isConnected
        if (!isConnected) ErrorNotifier.notifyError("12029", "No Internet connection!", callback)
        return isConnected
    }

    override fun initSdk(
        merchantKey: String,
        rzpCustId: String,
        handle: String,
        packageName: String,
        mobileNumber: String,
        baseURL: String,
        callback: Callback<Empty>,
        activity: Activity
    ) {
    }

    /**
     * Requires RazorpayUpi to be initialised. It compares the new credentials with the stored
     * MerchantInfo: a non-null result from validateCustomerId fails with CREDENTIALS_MISMATCH and
     * clears the session cache; otherwise the new credentials are saved and onSuccess follows.
     * With no stored info the ?. call yields null, so a first call always saves.
     */
    override fun changeCredentials(
        merchantKey: String,
        rzpCustId: String,
        mobileNumber: String,
        handle: String,
        callback: Callback<Empty>,
        activity: Activity
    ) {
        val applicationContext: Context = activity.applicationContext
        val typeMessage = DebugLogger.TYPE.MESSAGE

        DebugLogger.logWithDefaults(
            applicationContext,
            typeMessage,
            "WrapperGeneric.changeCredentials: entry"
        )

        if (!RazorpayUpi.isInit()) {

            DebugLogger.logWithDefaults(
                applicationContext,
                typeMessage,
                "WrapperGeneric.changeCredentials: Error: RazorpayUpi is not initialised"
            )

            callback.onFailure(
                Error(
                    "INIT_NOT_CALLED", "RazorpayUpi has not been initialized.", ErrorSeverity.none
                )
            )
            return
        }

        var merchantInfo: MerchantInfo? = MerchantInfo.getStoredObject(activity)
        // This method takes no package name, so the stored one is carried into the new
        // MerchantInfo unchanged.
        val packageName = merchantInfo?.packageName ?: ""
        val newMerchantInfo =
            MerchantInfo(merchantKey, rzpCustId, mobileNumber, handle, packageName)

        if (merchantInfo?.validateCustomerId(newMerchantInfo) != null) {

            callback.onFailure(
                Error(
                    "CREDENTIALS_MISMATCH", "Credentials can't be changed once the user is registered.", ErrorSeverity.none
                )
            )

            // The cache is cleared only after onFailure returns, so code that runs inside the
            // callback still sees the old cache.
            SessionManager.CacheManagerFactory.create(activity).clear()

            DebugLogger.logWithDefaults(
                applicationContext,
                typeMessage,
                "WrapperGeneric.changeCredentials: Error: credentials changed. Need soft logout."
            )

        } else {

            // Overwrites any stored merchant info, including on first setup when nothing was
            // stored.
            newMerchantInfo.saveToSharedPrefs(activity)

            DebugLogger.logWithDefaults(
                applicationContext,
                typeMessage,
                "WrapperGeneric.changeCredentials: credentials verified. Can continue. Exit"
            )

            callback.onSuccess(Empty())
        }


    }

    override fun getSims(callback: Callback<Sims>, activity: Activity) {

    }

    override fun verifySim(sim: Sim, callback: Callback<Empty>, activity: Activity) {

    }

    /**
     * Builds the verification body from stored MerchantInfo and device data and posts it;
     * RegistrationHandler takes the response together with this instance and the activity. Unlike
     * most calls here, it runs no connectivity check first, and it passes false as the second
     * NetworkWrapper.post argument.
     */
    fun registerSim(sim: Sim, callback: Callback<Empty>, activity: Activity) {
        val registerEventFlow = AnalyticEventFlow(AnalyticEvent.register)
        registerEventFlow.logEvent(AnalyticsEventAction.start)
        val simId = sim.id
        // The slot number goes as text under sdk.simId, while the SIM id itself goes in the
        // top-level simid.
        val simSlotNumber = sim.slotNumber.toString()
        // Read once from the field that initialize sets; if initialize has not run, it is null.
        val uuid = this.uuid
        var registerRequestBody: JSONObject? = null
        try {
            val merchantInfo = MerchantInfo.getStoredObject(activity)
            if (merchantInfo != null) {
                val body = JSONObject()
                body.put("customer_id", merchantInfo.customerId)
                body.put("ip", DeviceInfo.getIpAddress(activity))
                body.put("os", "android")
                DeviceInfo.getOsVersion()
                body.put("os_version", Build.VERSION.RELEASE)
                // Falls back to the device uuid when no SIM id is known
                if (simId.isNullOrEmpty()) {
                    body.put("simid", uuid)
                } else {
                    body.put("simid", simId)
                }
                // org.json's put with a null value removes the key, so a null uuid leaves out
                // uuid, and also simid when there is no SIM id.
                body.put("uuid", uuid)
                body.put("type", "mobile")
                // The geocode is the fixed text "0,0" rather than a location reading.
                body.put("geocode", "0,0")
                body.put("app_name", MerchantInfo.getStoredObject(activity)?.packageName)
                val sdk = JSONObject()
                sdk.put("simId", simSlotNumber)
                body.put("sdk", sdk)
                registerRequestBody = body
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each endpoint is baseURL plus a relative path; for example, baseURL "B/" gives
        // "B/v1/upi/customers/verification/initiate".
        NetworkWrapper.post(baseURL + "v1/upi/customers/verification/initiate", false, registerRequestBody, RegistrationHandler(registerEventFlow, callback, this, activity), activity, registerEventFlow)
    }

    override fun getVpas(callback: Callback<VpaList>, activity: Activity) {

    }

    override fun getBanks(callback: Callback<Banks>, activity: Activity) {

    }

    override fun getBankAccounts(bank: Bank, callback: Callback<BankAccounts>, activity: Activity) {

    }

    override fun createVpa(
        bankAccount: BankAccount,
        username: String,
        callback: Callback<Vpa>,
        activity: Activity
    ) {
        // When checkConnectivity fails, it has already failed the callback, so nothing is posted.
        // Otherwise bank_account_id and username are sent, and VpaActivationHandler delivers the
        // Vpa.
        if (checkConnectivity(activity, callback)) {
            val createVpaEventFlow = AnalyticEventFlow(AnalyticEvent.get_vpa_fetch)
            createVpaEventFlow.logEvent(AnalyticsEventAction.start)
            var vpaRequestBody: JSONObject? = null
            try {
                vpaRequestBody = JSONObject()
                vpaRequestBody.put("bank_account_id", bankAccount.id)
                vpaRequestBody.put("username", username)
            } catch (e: Exception) {
                e.printStackTrace()
                vpaRequestBody = null
            }
            NetworkWrapper.post(
                baseURL + "v1/upi/customer/vpa/initiate",
                true,
                vpaRequestBody,
                VpaActivationHandler(createVpaEventFlow, callback),
                activity, createVpaEventFlow
            )
        }
    }

    override fun createUpiAccount(
        bankAccount: BankAccount,
        username: String,
        callback: Callback<UpiAccount>,
        activity: Activity
    ) {

    }

    override fun getUpiAccounts(callback: Callback<List<UpiAccount>>, activity: Activity, forceRefresh: Boolean) {

    }

    /**
     * Fetches up to 100 pending transactions with payer, payee and upi expanded. There is no
     * paging parameter, and no connectivity check runs first.
     */
    override fun getPendingTransactions(
        callback: Callback<Transactions>,
        activity: Activity
    ) {
        val fetchUserEventFlow = AnalyticEventFlow(AnalyticEvent.pending_transaction_history)
        fetchUserEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.get(baseURL + "v1/upi/customer/transactions?expand[]=payer&expand[]=payee&expand[]=upi&response=pending&count=100", true,
            FetchTransactionsListHandler(callback), activity, fetchUserEventFlow
        )
    }

    override fun getAccountBalance(
        upiAccount: UpiAccount,
        callback: Callback<AccountBalance>,
        activity: Activity
    ) {

    }

    override fun linkVpaBankAccount(
        vpa: Vpa,
        bankAccount: BankAccount,
        callback: Callback<Vpa>,
        activity: Activity
    ) {

    }

    override fun linkUpiCard(
        upiAccount: UpiAccount,
        card: Card,
        callback: Callback<UpiAccount>,
        activity: Activity
    ) {

    }

    override fun linkCard(
        bankAccount: BankAccount,
        card: Card,
        callback: Callback<BankAccount>,
        activity: Activity
    ) {

    }

    override fun updateUpiAccount(
        upiAccount: UpiAccount,
        callback: Callback<UpiAccount>,
        activity: Activity
    ) {

    }

    override fun removeUpiAccount(upiAccount: UpiAccount, callback: Callback<Empty>, activity: Activity) {

    }

    /**
     * Sends a DELETE with no body to the path built from vpa.id.
     */
    override fun deleteVpa(vpa: Vpa, callback: Callback<Empty>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val deleteUserEventFlow = AnalyticEventFlow(AnalyticEvent.delete_user_vpa)
            deleteUserEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.delete(baseURL + "v1/upi/customer/vpa/" + vpa.id, true, null, MandateActivationHandler(deleteUserEventFlow, callback), activity, deleteUserEventFlow)
        }
    }

    /**
     * The three list getters differ only in the response filter and the analytics event; each
     * passes its flow to fetchMandates, which logs the start.
     */
    final override fun getPendingMandates(callback: Callback<Mandates>, activity: Activity) {
        val pendingMandateEventFlow = AnalyticEventFlow(AnalyticEvent.pending_mandate_list)
        fetchMandates("pending", pendingMandateEventFlow, callback, activity)
    }

    final override fun getActiveMandates(callback: Callback<Mandates>, activity: Activity) {
        val activeMandateEventFlow = AnalyticEventFlow(AnalyticEvent.active_mandate_list)
        fetchMandates("active", activeMandateEventFlow, callback, activity)
    }

    final override fun getHistoryMandates(callback: Callback<Mandates>, activity: Activity) {
        val historyMandateEventFlow = AnalyticEventFlow(AnalyticEvent.history_mandate_list)
        fetchMandates("history", historyMandateEventFlow, callback, activity)
    }

    /**
     * Filters by status= using MandateStatus.status, whereas fetchMandates filters by response=;
     * both expand payee and payer.
     */
    final override fun getMandatesByStatus(status: MandateStatus, callback: Callback<Mandates>, activity: Activity) {
        val mandateListEventFlow = AnalyticEventFlow(AnalyticEvent.mandate_list)
        mandateListEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.get(baseURL + "v1/upi/customer/mandates?status=" + status.status + "&expand[]=payee&expand[]=payer", true, FetchMandatesHandler(mandateListEventFlow, callback), activity, mandateListEventFlow)
    }

    /**
     * The caller creates the flow and this method logs its start, so callers do not log it
     * themselves. Example: mandateType "active" yields
     * v1/upi/customer/mandates?response=active&expand[]=payee&expand[]=payer after baseURL.
     */
    fun fetchMandates(mandateType: String, flow: AnalyticEventFlow, callback: Callback<Mandates>, activity: Activity) {
        flow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.get(baseURL + "v1/upi/customer/mandates?response=" + mandateType + "&expand[]=payee&expand[]=payer", true, RefreshMandatesHandler(flow, callback), activity, flow)
    }

    /**
     * The mandate calls here do not run checkConnectivity, so the request goes to NetworkWrapper
     * even when the device is offline.
     */
    final override fun getMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) {
        val getMandateEventFlow = AnalyticEventFlow(AnalyticEvent.get_mandate)
        getMandateEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.get(baseURL + "v1/upi/customer/mandates/" + mandate.id, true, FetchMandateHandler(getMandateEventFlow, callback), activity, getMandateEventFlow)
    }

    /**
     * Authorize, unpause, reject and revoke all post a null body to
     * mandates/<id>/<action>/initiate; they differ only in the handler and the event.
     */
    final override fun authorizeMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) {
        val authorizeMandateEventFlow = AnalyticEventFlow(AnalyticEvent.authorize_mandate)
        authorizeMandateEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.post(baseURL + "v1/upi/customer/mandates/" + mandate.id + "/authorize/initiate", true, null, MandateFetchHandler(authorizeMandateEventFlow, callback), activity, authorizeMandateEventFlow)
    }

    @Throws(JSONException::class)
    final override fun pauseMandate(mandate: Mandate, pauseMandateRequest: PauseMandateRequest, callback: Callback<Mandate>, activity: Activity) {
        val pauseMandateEventFlow = AnalyticEventFlow(AnalyticEvent.pause_mandate)
        pauseMandateEventFlow.logEvent(AnalyticsEventAction.start)
        val body = JSONObject()
        body.put("pause_start", pauseMandateRequest.startDate)
        body.put("pause_end", pauseMandateRequest.endDate)
        NetworkWrapper.post(baseURL + "v1/upi/customer/mandates/" + mandate.id + "/pause/initiate", true, body, FetchMandateDataHandler(pauseMandateEventFlow, callback), activity, pauseMandateEventFlow)
    }

    final override fun unpauseMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) {
        val unPauseMandateEventFlow = AnalyticEventFlow(AnalyticEvent.unpause_mandate)
        unPauseMandateEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.post(baseURL + "v1/upi/customer/mandates/" + mandate.id + "/unpause/initiate", true, null, MandateDataHandler(unPauseMandateEventFlow, callback), activity, unPauseMandateEventFlow)
    }

    final override fun rejectMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) {
        val rejectMandateEventFlow = AnalyticEventFlow(AnalyticEvent.reject_mandate)
        rejectMandateEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.post(baseURL + "v1/upi/customer/mandates/" + mandate.id + "/reject/initiate", true, null, UpdateMandateHandler(rejectMandateEventFlow, callback), activity, rejectMandateEventFlow)
    }

    final override fun revokeMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) {
        val revokeMandateEventFlow = AnalyticEventFlow(AnalyticEvent.revoke_mandate)
        revokeMandateEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.post(baseURL + "v1/upi/customer/mandates/" + mandate.id + "/revoke/initiate", true, null, CreateMandateHandler(revokeMandateEventFlow, callback), activity, revokeMandateEventFlow)
    }

    override fun checkVpaAvailable(vpa: Vpa, callback: Callback<VpaAvailability>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val checkVpaEventFlow = AnalyticEventFlow(AnalyticEvent.check_available_vpa)
            checkVpaEventFlow.logEvent(AnalyticsEventAction.start)
            var vpaRequestBody: JSONObject? = null
            try {
                vpaRequestBody = JSONObject()
                // Only the vpa's address is sent, under the key username; VpaAvailabilityHandler
                // delivers the availability answer.
                vpaRequestBody.put("username", vpa.address)
            } catch (e: Exception) {
                e.printStackTrace()
                vpaRequestBody = null
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/vpa/available/initiate", true, vpaRequestBody, VpaAvailabilityHandler(checkVpaEventFlow, callback), activity, checkVpaEventFlow)
        }
    }

    /**
     * Marks vpa.id as the default with a bodyless post to vpa/<id>/default.
     */
    override fun setDefaultVpa(vpa: Vpa, callback: Callback<Vpa>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val setDefaultVpaEventFlow = AnalyticEventFlow(AnalyticEvent.set_user_vpa)
            setDefaultVpaEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.post(baseURL + "v1/upi/customer/vpa/" + vpa.id + "/default", true, null, SetVPAHandler(setDefaultVpaEventFlow, callback), activity, setDefaultVpaEventFlow)
        }
    }

    /**
     * Vpa and bank account validation post to the same beneficiaries/validate path and are told
     * apart by type; a null vpaUsername or handle is left out of the body, since org.json drops
     * null values.
     */
    override fun validateVpa(vpaUsername: String?, handle: String?, callback: Callback<Beneficiary>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val validateVpaEventFlow = AnalyticEventFlow(AnalyticEvent.validate_vpa)
            validateVpaEventFlow.logEvent(AnalyticsEventAction.start)
            var vpaRequestBody: JSONObject? = null
            try {
                vpaRequestBody = JSONObject()
                vpaRequestBody.put("type", "vpa")
                vpaRequestBody.put("username", vpaUsername)
                vpaRequestBody.put("handle", handle)
            } catch (e: Exception) {
                e.printStackTrace()
                vpaRequestBody = null
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/beneficiaries/validate", true, vpaRequestBody, BeneficiaryValidationHandler(validateVpaEventFlow, callback), activity, validateVpaEventFlow)
        }
    }

    /**
     * type bank_account selects account validation; a null beneficiaryName is left out of the
     * body.
     */
    override fun validateBankAccount(accountNumber: String, ifsc: String, beneficiaryName: String?, callback: Callback<Beneficiary>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val validateBankAccountEventFlow = AnalyticEventFlow(AnalyticEvent.validate_bank_account)
            validateBankAccountEventFlow.logEvent(AnalyticsEventAction.start)
            var vpaRequestBody: JSONObject? = null
            try {
                vpaRequestBody = JSONObject()
                vpaRequestBody.put("type", "bank_account")
                vpaRequestBody.put("account_number", accountNumber)
                vpaRequestBody.put("ifsc", ifsc)
                vpaRequestBody.put("beneficiary_name", beneficiaryName)
            } catch (e: Exception) {
                e.printStackTrace()
                vpaRequestBody = null
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/beneficiaries/validate", true, vpaRequestBody, BeneficiaryDetailsHandler(validateBankAccountEventFlow, callback), activity, validateBankAccountEventFlow)
        }
    }

    /**
     * offset and limit map to skip and count; for example, offset 20 with limit 10 ends the query
     * with response=history&skip=20&count=10. No connectivity check runs first.
     */
    final override fun getTransactionHistory(offset: Int, limit: Int, callback: Callback<Transactions>, activity: Activity) {
        val pastTransactionEventFlow = AnalyticEventFlow(AnalyticEvent.transaction_history)
        pastTransactionEventFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.get(baseURL + "v1/upi/customer/transactions?expand[]=payer&expand[]=payee&expand[]=upi&expand[]=concern&response=history&skip=" + offset + "&count=" + limit, true,
                FetchTransactionsHandler(pastTransactionEventFlow, callback), activity, pastTransactionEventFlow)
    }

    /**
     * Sends only the validated flag, type and id of the beneficiary; BeneficiaryParseHandler
     * parses the response.
     */
    override fun addBeneficiary(beneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val addBeneficiaryEventFlow = AnalyticEventFlow(AnalyticEvent.add_beneficiary)
            addBeneficiaryEventFlow.logEvent(AnalyticsEventAction.start)
            var beneficiaryRequestBody: JSONObject? = null
            try {
                beneficiaryRequestBody = JSONObject()
                beneficiaryRequestBody.put("validated", beneficiary.isValidated)
                beneficiaryRequestBody.put("type", beneficiary.type)
                beneficiaryRequestBody.put("id", beneficiary.id)
            } catch (e: Exception) {
                e.printStackTrace()
                beneficiaryRequestBody = null
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/beneficiaries", true, beneficiaryRequestBody,
                    BeneficiaryParseHandler(addBeneficiaryEventFlow, callback), activity, addBeneficiaryEventFlow)
        }
    }

    /**
     * Posts the concern text as comment to the transaction's concerns path; ConcernResponseHandler
     * delivers the Concern.
     */
    override fun raiseQuery(transaction: Transaction, concernText: String, callback: Callback<Concern>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val queryRaiseEventFlow = AnalyticEventFlow(AnalyticEvent.raise_query)
            queryRaiseEventFlow.logEvent(AnalyticsEventAction.start)
            var queryRaiseRequestBody: JSONObject? = null
            try {
                queryRaiseRequestBody = JSONObject()
                queryRaiseRequestBody.put("comment", concernText)
            } catch (e: Exception) {
                e.printStackTrace()
                queryRaiseRequestBody = null
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/concerns/transactions/" + transaction.id, true, queryRaiseRequestBody,
                ConcernResponseHandler(queryRaiseEventFlow, callback), activity, queryRaiseEventFlow
            )
        }
    }

    /**
     * Builds the collect body. Amount, currency and expiry come from collectRequest; the payee is
     * sent by id, and the payer by id, address and name. CollectTransactionHandler also receives
     * the collectRequest.
     */
    override fun requestMoney(collectRequest: CollectRequest, callback: Callback<Transaction>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val requestMoneyEventFlow = AnalyticEventFlow(AnalyticEvent.request_money)
            requestMoneyEventFlow.logEvent(AnalyticsEventAction.start)
            var collectRequestBody: JSONObject? = null
            try {
                collectRequestBody = JSONObject()
                collectRequestBody.put("amount", collectRequest.amount)
                collectRequestBody.put("currency", collectRequest.currency)
                collectRequestBody.put("expire_at", collectRequest.expireAt)
                // TextUtils.isEmpty is true for both null and a zero-length description, so both
                // send "UPI".
                collectRequestBody.put("description", if (TextUtils.isEmpty(collectRequest.description)) "UPI" else collectRequest.description)
                val payee = JSONObject()
                // A null payee or payer throws here. The catch block then fails the callback,
                // and nothing is posted.
                payee.put("id", collectRequest.payee!!.id)
                payee.put("type", "vpa")
                collectRequestBody.put("payee", payee)
                val payer = JSONObject()
                payer.put("validated", collectRequest.payer!!.isValidated)
                payer.put("type", "vpa")
                payer.put("id", collectRequest.payer!!.id)
                payer.put("address", collectRequest.payer!!.address)
                payer.put("beneficiary_name", collectRequest.payer!!.userName)
                collectRequestBody.put("payer", payer)
            } catch (e: Exception) {
                e.printStackTrace()
                collectRequestBody = null
                // Any failure while building the body, not only a missing party, reports this same
                // message.
                callback.onFailure(Error("AXIS_SDK_ERROR", "Payee and payer are required for a collect request"))
                return
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/transactions/collect/initiate", true, collectRequestBody,
                CollectTransactionHandler(requestMoneyEventFlow, callback, collectRequest), activity, requestMoneyEventFlow
            )
        }
    }

    override fun acceptTransaction(
        transaction: Transaction,
        callback: Callback<Transaction>,
        activity: Activity
    ) {
        // Approves a pending transaction by posting with no body to
        // transactions/<id>/authorize/initiate; PayHandler also receives the transaction.
        if (checkConnectivity(activity, callback)) {
            val acceptTransactionEventFlow = AnalyticEventFlow(AnalyticEvent.accept_transaction)
            acceptTransactionEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.post(baseURL + "v1/upi/customer/transactions/" + transaction.id + "/authorize/initiate", true, null, PayHandler(acceptTransactionEventFlow, callback, transaction), activity, acceptTransactionEventFlow)
        }
    }

    /**
     * The analytics event depends only on isBlocked, but a body is built when the beneficiary is
     * blocked or spam. A plain reject posts a null body.
     */
    override fun rejectTransaction(transaction: Transaction, beneficiary: Beneficiary, callback: Callback<Transaction>, activity: Activity)  {
        if (checkConnectivity(activity, callback)) {
            val analyticEvent = if (beneficiary.isBlocked)
                AnalyticEvent.blocked_beneficiaries
            else
                AnalyticEvent.reject_transaction
            val rejectTransactionEventFlow = AnalyticEventFlow(analyticEvent)
            rejectTransactionEventFlow.logEvent(AnalyticsEventAction.start)
            var rejectTransactionBody: JSONObject? = null
            if(beneficiary.isBlocked || beneficiary.isSpam) {
                try {
                    val beneficary = JSONObject()
                    beneficary.put("blocked", beneficiary.isBlocked)
                    beneficary.put("spammed", beneficiary.isSpam)
                    // Splits the address at @: "user@bank" gives username "user" and handle
                    // "bank". Without an @, the second index throws, the catch swallows it, and
                    // the reject is posted with a null body.
                    val vpaStrings = beneficiary.address.split("@").toTypedArray()
                    beneficary.put("username", vpaStrings[0])
                    beneficary.put("handle", vpaStrings[1])
                    beneficary.put("type", "vpa")
                    val body = JSONObject()
                    body.put("beneficiary", beneficary)
                    rejectTransactionBody = body
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // FetchTransactionHandler receives only the callback; the flow goes to NetworkWrapper
            // separately.
            NetworkWrapper.post(baseURL + "v1/upi/customer/transactions/" + transaction.id + "/reject/initiate", true, rejectTransactionBody, FetchTransactionHandler(callback), activity, rejectTransactionEventFlow)
        }
    }

    override fun payWithRequest(payRequest: PayRequest, callback: Callback<*>, activity: Activity) {

    }

    /**
     * Event choice: a self transfer takes priority; otherwise a payee of type bank_account counts
     * as an account transfer; anything else is a vpa payment. DeviceInfo.buildPayRequest builds
     * the body.
     */
    final override fun payVpa(payRequest: PayRequest, callback: Callback<Transaction>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            var eventName = AnalyticEvent.send_money_to_vpa
            if (payRequest.isSelfTransfer) {
                eventName = AnalyticEvent.self_transfer
            } else if (payRequest.payee.type == "bank_account") {
                eventName = AnalyticEvent.send_money_to_account
            }
            val payVpaEventFlow = AnalyticEventFlow(eventName)
            payVpaEventFlow.logEvent(AnalyticsEventAction.start)
            // payRequest.payer!! sits outside any try, so a null payer throws NullPointerException
            // from this method after the flow's start is logged and before anything is posted.
            NetworkWrapper.post(baseURL + "v1/upi/customer/transactions/pay/initiate", true, DeviceInfo.buildPayRequest(payRequest, payRequest.payer!!), PayTransactionHandler(payVpaEventFlow, callback, payRequest), activity, payVpaEventFlow)
        }
    }

    /**
     * Lists saved beneficiaries; the blocked list below differs only by blocked=1 and its handler.
     */
    override fun getBeneficiaries(callback: Callback<Beneficiaries>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val getBeneficiariesEventFlow = AnalyticEventFlow(AnalyticEvent.get_beneficiary)
            getBeneficiariesEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.get(baseURL + "v1/upi/customer/beneficiaries", true, BeneficiariesParseHandler(getBeneficiariesEventFlow,callback), activity, getBeneficiariesEventFlow)
        }
    }

    override fun getBlockedBeneficiaries(callback: Callback<Beneficiaries>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val getBlockedBeneficiariesEventFlow = AnalyticEventFlow(AnalyticEvent.get_blocked_beneficiaries)
            getBlockedBeneficiariesEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.get(baseURL + "v1/upi/customer/beneficiaries?blocked=1", true, FetchBeneficiariesHandler(getBlockedBeneficiariesEventFlow,callback), activity, getBlockedBeneficiariesEventFlow)
        }
    }

    /**
     * Posts the blocked and spammed flags exactly as they stand on blockBeneficiary to
     * beneficiaries/handle; this method does not change them.
     */
    override fun unblockBeneficiary(blockBeneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            var blockBeneficiaryBody: JSONObject? = null
            val getBlockedBeneficiariesEventFlow = AnalyticEventFlow(AnalyticEvent.unblock_blocked_beneficiaries)
            getBlockedBeneficiariesEventFlow.logEvent(AnalyticsEventAction.start)
            try {
                val body = JSONObject()
                body.put("blocked", blockBeneficiary.isBlocked)
                body.put("spammed", blockBeneficiary.isSpam)
                // username is the text before the first @ ("user@bank" gives "user"; with no @ it
                // is the whole address), while handle comes from the handle field rather than from
                // the address.
                body.put("username", blockBeneficiary.address.split("@")[0])
                body.put("handle", blockBeneficiary.handle)
                body.put("type", "vpa")
                blockBeneficiaryBody = body
            } catch (e: Exception) {
                e.printStackTrace()
            }
            NetworkWrapper.post(baseURL + "v1/upi/customer/beneficiaries/handle", true, blockBeneficiaryBody, BeneficiaryResultHandler(getBlockedBeneficiariesEventFlow,callback), activity, getBlockedBeneficiariesEventFlow)

        }
    }


    override fun getSupportedHandles(activity: Activity): List<String>? {
        return null
    }

    override fun onLifecycleEvent(lifecycleEvent: String, activity: Activity) {

    }

    override fun logout(callback: Callback<Empty>, activity: Activity) {

    }

    /**
     * Sends a DELETE to customer/deregister; LogoutHandler receives the activity as well as the
     * callback.
     */
    override fun deregister(callback: Callback<Empty>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val deregisterEventFlow = AnalyticEventFlow(AnalyticEvent.deregister)
            deregisterEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.delete(baseURL + "v1/upi/customer/deregister", true, null, LogoutHandler(deregisterEventFlow, callback, activity), activity, deregisterEventFlow)
        }
    }

    /**
     * Lists transactions that have concerns, expanding payee, payer and upi of each nested
     * transaction; offset and limit map to skip and count, as in getTransactionHistory.
     */
    final override fun getQueries(offset: Int, limit: Int, callback: Callback<Transactions>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val getQueriesEventFlow = AnalyticEventFlow(AnalyticEvent.get_queries)
            getQueriesEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.get(baseURL + "v1/upi/customer/concerns/transactions?expand[]=transaction.payee&expand[]=transaction.payer&expand[]=transaction.upi&skip=" + offset + "&count=" + limit, true, ParseTransactionItemsHandler(getQueriesEventFlow,callback), activity, getQueriesEventFlow)
        }
    }

    /**
     * Asks for a transaction's status by posting to check/initiate, without running
     * checkConnectivity.
     */
    final override fun checkTransactionStatus(transaction: Transaction, callback: Callback<Transaction>, activity: Activity) {
        val checkTransactionStatusFlow = AnalyticEventFlow(AnalyticEvent.check_transaction_status)
        checkTransactionStatusFlow.logEvent(AnalyticsEventAction.start)
        NetworkWrapper.post(baseURL + "v1/upi/customer/transactions/" + transaction.id + "/check/initiate", true, null, TransactionDataHandler(checkTransactionStatusFlow, callback), activity, checkTransactionStatusFlow)
    }

    /**
     * Reads a concern's status with a bodyless POST to the concern's status path.
     */
    override fun getConcernStatus(transaction: Transaction, callback: Callback<Concern>, activity: Activity) {
        if (checkConnectivity(activity, callback)) {
            val getQueryStatusEventFlow = AnalyticEventFlow(AnalyticEvent.check_query)
            getQueryStatusEventFlow.logEvent(AnalyticsEventAction.start)
            NetworkWrapper.post(baseURL + "v1/upi/customer/concerns/transactions/" + transaction.id + "/status", true, null, ConcernHandler(getQueryStatusEventFlow, callback), activity, getQueryStatusEventFlow)
        }
    }

    override fun checkPermission(callback: Callback<Permission>, activity: Activity) {

    }

    final override fun getQrCodeUrl(note: String?, amount: String): String? {
        var qrcodeUrl: String? = ""
        val vpaAddress = vpa?.address ?: return null
        val TN = "&tn=" + Uri.encode(note ?: "") + "&am=$amount&cu=INR&"
        // Without a loaded vpa no URL is built. The note is encoded separately; amount is not, so
        // an "&" inside it splits the parameters within the URI.
        val payUri = ("upi://pay?pa=" + vpaAddress + "&pn=" + (vpa?.bankAccount?.beneficiaryName ?: ""))
        val transactionDetails = payUri + TN
        try {
            // UTF-8 is a charset every JVM must support, so this catch is not reached in practice.
            val encodedData = URLEncoder.encode(transactionDetails, "UTF-8")
            qrcodeUrl = "https://api.qrserver.com/v1/create-qr-code/?data=$encodedData"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return qrcodeUrl
    }

    /**
     * Obtains the device uuid, then refreshes the token. The stored value is JSON with data and iv
     * fields, decrypted with AnalyticsUtil.securityKey; any failure there leaves uuid null. With
     * no uuid, SMS consent is requested and refreshToken runs only when onConsent fires; otherwise
     * it runs at once.
     */
    final override fun initialize(
        callback: Callback<Empty>,
        activity: Activity,
        flowReferenceIdTime: String
    ) {
        if (checkConnectivity(activity, callback)) {
            var uuid: String? = null
            try {
                // Assigns PrefsStore.sharedPrefs only when it is not yet set, so an existing
                // handle is reused.
                if (PrefsStore.sharedPrefs == null) {
                    PrefsStore.sharedPrefs = activity.getSharedPreferences("rzp_upi_sdk_private_preference", Context.MODE_PRIVATE)
                }
                val storedData = PrefsStore.sharedPrefs!!.getString(Constants.SHARED_PREF_KEYS.PREF_UNIQUE_ID, null);
                if (storedData != null) {
                    val parsedData = JSONObject(storedData)
                    val securityKey = AnalyticsUtil.securityKey.value
                    uuid = CryptoHelper().decrypt(parsedData.getString("data"), securityKey, CryptoHelper.CipherMode.DECRYPT, parsedData.getString("iv"))
                }
            } catch (e: Exception) {
                e.localizedMessage
            }
            // Assigned before branching, so a stored uuid is already on the field for registerSim;
            // on the consent path the field stays null until onConsent.
            this.uuid = uuid
            if (uuid == null)
                SmsConsent.requestConsent(activity, object : SmsConsent.SmsConsentListener {
                    override fun onConsent(uuid: String?) {
                        // this@WrapperGeneric is needed because the listener's parameter has the
                        // same name as the field; the consented uuid goes to the field, to
                        // preferences and to refreshToken.
                        this@WrapperGeneric.uuid = uuid
                        PrefsStore.put(activity, Constants.SHARED_PREF_KEYS.PREF_UNIQUE_ID, uuid)
                        refreshToken(flowReferenceIdTime, callback, activity, this@WrapperGeneric.uuid)
                    }
                })
            else
                refreshToken(flowReferenceIdTime, callback, activity, uuid)

        }
    }

    /**
     * Sends the same device body as registerSim, with three differences: the SIM id and slot come
     * from preferences instead of a Sim, there is no customer_id, and EmptyResponseHandler takes
     * the response with this instance and the activity.
     */
    fun refreshToken(flowReferenceIdTime: String, callback: Callback<Empty>, activity: Activity, uuid: String?) {
        val refreshToken = AnalyticEventFlow(AnalyticEvent.refresh_token, flowReferenceIdTime)
        refreshToken.logEvent(AnalyticsEventAction.start)
        val simId = PrefsStore.get(activity, Constants.SHARED_PREF_KEYS.SIM_ID)
        val simSlotNumber = PrefsStore.get(activity, Constants.SHARED_PREF_KEYS.SIM_SLOT_NUM)
        var tokenRequestBody: JSONObject? = null
        try {
            val body = JSONObject()
            body.put("ip", DeviceInfo.getIpAddress(activity))
            body.put("os", "android")
            DeviceInfo.getOsVersion()
            body.put("os_version", Build.VERSION.RELEASE)
            // Falls back to the device uuid when no SIM id is stored
            if (simId.isNullOrEmpty()) {
                body.put("simid", uuid)
            } else {
                body.put("simid", simId)
            }
            // A null uuid removes the key here too, because org.json drops null values.
            body.put("uuid", uuid)
            body.put("type", "mobile")
            body.put("geocode", "0,0")
            body.put("app_name", MerchantInfo.getStoredObject(activity)?.packageName)
            val sdk = JSONObject()
            sdk.put("simId", simSlotNumber)
            body.put("sdk", sdk)
            tokenRequestBody = body
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The second argument is true here, where registerSim passes false.
        NetworkWrapper.post(baseURL + "v1/upi/customer/token/initiate", true, tokenRequestBody, EmptyResponseHandler(refreshToken, callback, this, activity), activity, refreshToken)
    }

    override fun onHostActivity(activity: Activity) {

    }
}
