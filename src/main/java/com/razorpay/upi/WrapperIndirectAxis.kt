/*
 * Runs the UPI wrapper operations over two channels: REST calls through NetworkWrapper against
 * WrapperGeneric.baseURL, and JSON action messages passed to NetworkWrapper.sdk. State shared
 * between calls lives in WrapperGeneric's fields (baseURL, vpa, upiState), in NetworkWrapper.token
 * and in PrefsStore preferences, so initSdk has to run first to set the base URL and restore or
 * reset that state. Most REST operations follow one path: create an AnalyticEventFlow, log start,
 * send the request, log end in the response lambda, then route a Failure to onFailure and a
 * Success, parsed with Gson, to onSuccess. Each SDK message carries an action, a content object
 * and an id. The companion helpers turn an error JSON body into an Error and classify HTTP status
 * codes.
 */
package com.razorpay.upi

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.razorpay.upi.AnalyticEvent.bank_account
import com.razorpay.upi.AnalyticEvent.bank_list
import com.razorpay.upi.AnalyticEvent.create_vpa
import com.razorpay.upi.AnalyticEvent.get_balance
import com.razorpay.upi.AnalyticEvent.get_sim_details
import com.razorpay.upi.AnalyticEvent.get_user_vpa
import com.razorpay.upi.AnalyticEvent.link_vpa
import com.razorpay.upi.AnalyticEvent.sdk_init
import com.razorpay.upi.AnalyticEvent.send_money_to_account
import com.razorpay.upi.AnalyticEvent.send_money_to_vpa
import com.razorpay.upi.AnalyticEvent.set_pin
import com.razorpay.upi.AnalyticsEventAction.called
import com.razorpay.upi.AnalyticsEventAction.end
import com.razorpay.upi.AnalyticsEventAction.start
import com.razorpay.upi.AnalyticsEventAction.success
import com.razorpay.upi.Constants.SHARED_PREF_KEYS
import com.razorpay.upi.networklayer.NetworkWrapper
import core.CryptoHelper
import core.ErrorSeverity
import core.PayloadBuilder
import core.PrefsStore
import core.ResultCallback
import core.SmsConsent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import result.NetworkResult
import result.Failure
import result.Success

/**
 * Only uniqueId is kept per instance. Token, base URL, cached vpa and upiState are read and
 * written through NetworkWrapper and WrapperGeneric, so every call in this class works on that
 * shared state.
 */
class WrapperIndirectAxis : WrapperGeneric() {
    @JvmField
    var uniqueId: String? = null

    /**
     * Order matters here. The base URL and stored token are set before anything else so later
     * requests can use them. Merchant info is validated or saved before the SDK is started. Only
     * then does sdk.init run, and its result decides whether initialize is called.
     */
    override fun initSdk(merchantKey: String,
                         rzpCustId: String,
                         handle: String,
                         packageName: String,
                         mobileNumber: String,
                         baseURL: String,
                         callback: Callback<Empty>,
                         activity: Activity) {
        WrapperGeneric.baseURL = baseURL
        // check auth token present .
        NetworkWrapper.token = PrefsStore.get(activity, SHARED_PREF_KEYS.AUTH_TOKEN)
        uniqueId = PrefsStore.get(activity, SHARED_PREF_KEYS.PREF_UNIQUE_ID)
        val merchantInfo = MerchantInfo(merchantKey, "NA", mobileNumber, handle, packageName)

        // A stored token means an earlier session exists. If no stored merchant info is found, or
        // validateCustomerId returns null, the existing data is kept and init carries on.
        if (NetworkWrapper.token != null) {
            // token is available, check for the customer id if mismatch erase the data and run sdk init.
            MerchantInfo.getStoredObject(activity)?.validateCustomerId(merchantInfo)?.let { errorObj ->
                if (errorObj.errorCode == "CUSTOMER_ID_MISMATCH") {
                    // Preferences are cleared before the new merchant info is saved. In the
                    // reverse order the clear would wipe the info just written. Token and upiState
                    // are then reset so the user starts again from INITIAL.
                    PrefsStore.clear(activity)
                    merchantInfo.saveToSharedPrefs(activity)
                    NetworkWrapper.token = null
                    WrapperGeneric.upiState = UpiState.INITIAL
                } else {
                    // Any validation error other than CUSTOMER_ID_MISMATCH ends init here. No
                    // analytics flow is started and the SDK is not initialised.
                    callback.onFailure(errorObj)
                    return
                }
            }
        } else {
            // if token doesn't exists save merchant info to shared pref.
            merchantInfo.saveToSharedPrefs(activity)
        }

        val sdkInitFlow = AnalyticEventFlow(sdk_init)
        sdkInitFlow.logEvent(start)
        sdkInitFlow.logEvent(called)

        // get auth token and initiate sdk

        NetworkWrapper.sdk.init(activity, object: ResultCallback.ActivityResultCallback {
            override fun onResult() {
                // read and decrypt the stored auth token
                val context: Context = activity
                val key = SHARED_PREF_KEYS.AUTH_TOKEN
                var authToken: String? = null
                try {
                    // Mode 0 is Context.MODE_PRIVATE. The handle is created only when PrefsStore
                    // has not yet opened it.
                    if (PrefsStore.preferences == null) {
                        PrefsStore.preferences = context.getSharedPreferences("rzp_upi_sdk_private_preference", 0)
                    }
                    val preferences = PrefsStore.preferences!!
                    val storedToken = preferences.getString(key, null)
                    if (storedToken != null) {
                        // The stored token is a JSON object holding the ciphertext under "data"
                        // and the IV under "iv". Both are decrypted with the key from
                        // AnalyticsUtil.securityKey.
                        val tokenObj = JSONObject(storedToken)
                        val cryptoHelper = CryptoHelper()
                        val securityKey = AnalyticsUtil.securityKey.key
                        val data = tokenObj.getString("data")
                        val iv = tokenObj.getString("iv")
                        authToken = cryptoHelper.process(data, securityKey, CryptoHelper.CipherMode.DECRYPT, iv)
                    }
                } catch (e: Exception) {
                    e.localizedMessage
                }
                // With a readable token, initialize finishes setup under this flow's reference id,
                // and the flow gets success/end or error/end.
                if (authToken != null) {
                    initialize(object : Callback<Empty> {
                        override fun onSuccess(response: Empty) {
                            sdkInitFlow.logEvent(success)
                            sdkInitFlow.logEvent(end)
                            callback.onSuccess(response)
                        }
                        override fun onFailure(error: Error) {
                            sdkInitFlow.logError(error)
                            sdkInitFlow.logEvent(end)
                            callback.onFailure(error)
                        }
                    }, activity, sdkInitFlow.flowReferenceId)
                } else {
                    // With no readable token there is nothing to restore. The caller gets success
                    // at once and initialize is skipped.
                    callback.onSuccess(Empty())
                }
            }
        })
    }

    /**
     * The callback is cast to Callback<Transaction>, so callers must pass one of that type.
     * WrapperGeneric.vpa must already be set, because the payload build dereferences it with !!.
     */
    override fun payWithRequest(payRequest: PayRequest, callback: Callback<*>, activity: Activity) {
        checkConnectivity(activity, callback)
        var eventType: AnalyticEvent = send_money_to_vpa
        // The payee type picks the analytics event. For example, "bank_account" logs
        // send_money_to_account, while "vpa" or any other value logs send_money_to_vpa.
        if (payRequest.payee.type == "bank_account") {
            eventType = send_money_to_account
        }
        val moneyTransferFlow = AnalyticEventFlow(eventType)
        moneyTransferFlow.logEvent(start)

        // PayTransactionHandler receives the response together with the flow and the original
        // request.
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/transactions/pay/initiate", true,
                PayloadBuilder.buildPayload(payRequest, WrapperGeneric.vpa!!),
                PayTransactionHandler(moneyTransferFlow, callback as Callback<Transaction>, payRequest)
                , activity, moneyTransferFlow)
    }

    /**
     * Asks the SDK for SIM details with the GET_SIM_DETAILS action and an empty content object.
     * The "called" event is logged just before the send.
     */
    override fun getSims(callback: Callback<Sims>, activity: Activity) {
        checkConnectivity(activity, callback)
        val listSimsFlow = AnalyticEventFlow(get_sim_details)
        listSimsFlow.logEvent(start)
        val obj = JSONObject()
        try {
            val payload = JSONObject()
            payload.put("action", "GET_SIM_DETAILS")
            payload.put("content", obj)
            payload.put("id", "TEST1234")
            listSimsFlow.logEvent(called)
            NetworkWrapper.sdk.send(payload, object : ResultCallback {
                override fun onFailure(error: Error) {
                    listSimsFlow.logError(error)
                    listSimsFlow.logEvent(end)
                    callback.onFailure(error)
                }
            })
        } catch (e: JSONException) {
            // A JSONException while building the payload is reported and becomes the generic
            // AXIS_SDK_ERROR for the caller.
            reportError(e)
            callback.onFailure(Error("AXIS_SDK_ERROR", "Something went wrong, please try again"))
        }
        // Runs on every path, including after a JSON error, so collected analytics are posted
        // whether or not the send was reached.
        WrapperGeneric.postAnalyticsData()
    }

    /**
     * Local session state is reset before the SDK is contacted. It does not depend on the SDK's
     * reply.
     */
    override fun logout(callback: Callback<Empty>, activity: Activity) {
        checkConnectivity(activity, callback)
        val obj = JSONObject()
        val permission = JSONArray()
        permission.put("android.permission.SEND_SMS")
        permission.put("android.permission.READ_PHONE_STATE")
        permission.put("android.permission.RECEIVE_SMS")
        try {
            obj.put("permission", permission)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Keep the merchant info across the preference reset, as deregister does.
        val savedMerchantAccount = MerchantInfo.getStoredObject(activity)
        // Clearing wipes everything, including the merchant info read just above. The info is
        // written back only if it was present.
        PrefsStore.clear(activity)
        savedMerchantAccount?.saveToSharedPrefs(activity)
        // The in-memory token, cached vpa and state are dropped too. Otherwise later calls would
        // still act on the old session.
        NetworkWrapper.token = null
        WrapperGeneric.vpa = null
        WrapperGeneric.upiState = UpiState.INITIAL
        try {
            val payload = JSONObject()
            payload.put("action", "CHECK_PERMISSION")
            payload.put("content", obj)
            payload.put("id", "TEST1234")
            NetworkWrapper.sdk.send(payload, object : ResultCallback {
                override fun onFailure(error: Error) {
                    callback.onFailure(error)
                }
            })
            // Success is reported as soon as send returns, whatever the SDK later replies.
            callback.onSuccess(Empty())
        } catch (e: JSONException) {
            reportError(e)
            callback.onFailure(Error("AXIS_SDK_ERROR", "Something went wrong, please try again"))
        }
    }

    /**
     * Fetches the customer's VPAs with deleted=1 in the query.
     */
    override fun getVpas(callback: Callback<VpaList>, activity: Activity) {
        checkConnectivity(activity, callback)
        val getVpaFlow = AnalyticEventFlow(get_user_vpa)
        getVpaFlow.logEvent(start)
        NetworkWrapper.get(WrapperGeneric.baseURL + "v1/upi/customer/vpa?deleted=1", true, {it ->
            getVpaFlow.logEvent(end)
            when (it) {
                is Failure -> {
                    callback.onFailure(it.error)
                }
                is Success -> {
                    // The whole response is parsed as VpaList, but only its vpas list is
                    // re-wrapped. Any other fields in the response are not passed on.
                    val vpaCollection = Gson().fromJson(it.data.toString(), VpaList::class.java).vpas
                    callback.onSuccess(VpaList(vpaCollection))
                }
            }
        }, activity, getVpaFlow)
    }

    /**
     * Unlike the customer endpoints, this request passes false as the second argument.
     */
    override fun getBanks(callback: Callback<Banks>, activity: Activity) {
        checkConnectivity(activity, callback)
        val getBanksEvent = AnalyticEventFlow(bank_list)
        getBanksEvent.logEvent(start)
        NetworkWrapper.get(WrapperGeneric.baseURL + "v1/upi/banks", false, { it ->
            getBanksEvent.logEvent(end)
            when (it) {
                is Failure -> {
                    callback.onFailure(it.error)
                }
                is Success -> {
                    val banks = Gson().fromJson(it.data.toString(), Banks::class.java)
                    callback.onSuccess(banks)
                }
            }
        }, activity, getBanksEvent)
    }

    /**
     * Sends the three SMS and phone-state permission names to the SDK with the GET_PERMISSION
     * action.
     */
    override fun checkPermission(callback: Callback<Permission>, activity: Activity) {
        checkConnectivity(activity, callback)
        val obj = JSONObject()
        val permission = JSONArray()
        permission.put("android.permission.SEND_SMS")
        permission.put("android.permission.READ_PHONE_STATE")
        permission.put("android.permission.RECEIVE_SMS")
        try {
            obj.put("permission", permission)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        try {
            val payload = JSONObject()
            payload.put("action", "GET_PERMISSION")
            payload.put("content", obj)
            payload.put("id", "TEST1234")
            NetworkWrapper.sdk.send(payload, object : ResultCallback {
                override fun onFailure(error: Error) {
                    callback.onFailure(error)
                }
            })
        } catch (e: JSONException) {
            reportError(e)
            callback.onFailure(Error("AXIS_SDK_ERROR", "Something went wrong, please try again"))
        }
    }

    /**
     * Connectivity and analytics are left to getVpas. This method only maps each Vpa to a
     * UpiAccount.
     */
    override fun getUpiAccounts(callback: Callback<List<UpiAccount>>, activity: Activity, fetchRuntimeData: Boolean) {
        getVpas(object : Callback<VpaList> {
            override fun onSuccess(response: VpaList) {
                val upiAccountList = ArrayList<UpiAccount>()
                response.vpas.forEach { vpaObj: Vpa ->
                    val accountNo = vpaObj.bankAccount?.accountNumber ?: ""
                    val accountIfsc = vpaObj.bankAccount?.ifsc ?: ""
                    val bankName = vpaObj.bankAccount?.bank?.name ?: ""
                    val bankCode = vpaObj.bankAccount?.bank?.id ?: ""
                    val bankImage = vpaObj.bankAccount?.bank?.imageUrl
                    upiAccountList.add(UpiAccount(accountNo, accountIfsc, bankName, bankCode, bankImage, vpaObj))
                }
                callback.onSuccess(upiAccountList)
            }

            override fun onFailure(error: Error) {
                callback.onFailure(error)
            }
        }, activity)
    }

    override fun getBankAccounts(bank: Bank, callback: Callback<BankAccounts>, activity: Activity) {
        checkConnectivity(activity, callback)
        val bankAccountsEvent = AnalyticEventFlow(bank_account)
        bankAccountsEvent.logEvent(start)
        // The bank id is placed in the URL path. No body is sent.
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/bank_accounts/retrieve/"
                + bank.id + "/initiate", true, null, {
            bankAccountsEvent.logEvent(end)
            when (it) {
                is Failure -> callback.onFailure(it.error)
                is Success -> {
                    val bankAccounts = Gson().fromJson(it.data.toString(), BankAccounts::class.java)
                    callback.onSuccess(bankAccounts)
                }
            }
        }, activity, bankAccountsEvent)
    }

    override fun updateUpiAccount(upiAccount: UpiAccount, callback: Callback<UpiAccount>, activity: Activity) {

    }

    override fun linkVpaBankAccount(vpa: Vpa, bankAccount: BankAccount, callback: Callback<Vpa>, activity: Activity) {
        checkConnectivity(activity, callback)
        val linkAccountEvent = AnalyticEventFlow(link_vpa)
        linkAccountEvent.logEvent(start)
        // If building the body fails, obj is null and the request is still posted without a body.
        val obj = try {
            JSONObject().apply {
                put("bank_account_id", bankAccount.id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/vpa/${vpa.id}/assign", true, obj, {
            linkAccountEvent.logEvent(end)
            when (it) {
                is Failure -> {
                    callback.onFailure(it.error)
                }
                is Success -> {
                    val vpaCollection = Gson().fromJson(it.data.toString(), Vpa::class.java)
                    // The cached vpa is replaced only when the given vpa's current bank account id
                    // matches bankAccount.id, ignoring case ("ABC" matches "abc"). A null id on
                    // both sides also counts as a match. upiState becomes ACTIVE on every success.
                    if (vpa.bankAccount?.id.equals(bankAccount.id, true)) {
                        WrapperGeneric.vpa = vpaCollection
                    }
                    WrapperGeneric.upiState = UpiState.ACTIVE
                    callback.onSuccess(vpaCollection)
                }
            }
        }, activity, linkAccountEvent)
    }

    /**
     * The SIM id and slot number, stored as a string, are saved before registration. registerSim
     * is called only once a unique id exists.
     */
    override fun verifySim(sim: Sim, callback: Callback<Empty>, activity: Activity) {
        checkConnectivity(activity, callback)
        PrefsStore.put(activity, SHARED_PREF_KEYS.SIM_ID, sim.id)
        PrefsStore.put(activity, SHARED_PREF_KEYS.SIM_SLOT_NUM, sim.slotNumber.toString())
        uniqueId = PrefsStore.get(activity, SHARED_PREF_KEYS.PREF_UNIQUE_ID)
        if (uniqueId == null) {
            // With no stored id, registration waits for the SMS consent value. That value is
            // stored and kept on this instance first.
            SmsConsent.start(activity, object : SmsConsent.SmsConsentListener {
                override fun onSmsConsent(value: String) {
                    uniqueId = value
                    PrefsStore.put(activity, SHARED_PREF_KEYS.PREF_UNIQUE_ID, uniqueId)
                    registerSim(sim, callback, activity)
                }
            })
        } else {
            registerSim(sim, callback, activity)
        }
    }

    override fun getAccountBalance(upiAccount: UpiAccount, callback: Callback<AccountBalance>, activity: Activity) {
        checkConnectivity(activity, callback)
        // upiAccount.vpa must have a bank account. A null one throws before any analytics or
        // request.
        val bankAcc = upiAccount.vpa.bankAccount!!
        val fetchAccountBalance = AnalyticEventFlow(get_balance)
        fetchAccountBalance.logEvent(start)
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/bank_accounts/${bankAcc.id}/balance/initiate",
                true, null, {
            fetchAccountBalance.logEvent(end)
            when (it) {
                is Failure -> callback.onFailure(it.error)
                is Success -> {
                    val accountBalance = Gson().fromJson(it.data.toString(), AccountBalance::class.java)
                    callback.onSuccess(accountBalance)
                }
            }
        }, activity, fetchAccountBalance)
    }

    override fun linkCard(bankAccount: BankAccount, card: Card, callback: Callback<BankAccount>, activity: Activity) {
        checkConnectivity(activity, callback)
        // The card is linked through the UPI PIN endpoint, so the set_pin event is used.
        val linkCardEvent = AnalyticEventFlow(set_pin)
        linkCardEvent.logEvent(start)
        val obj = try {
            val payload = JSONObject()
            payload.put("action", "set")
            val cardObj = JSONObject()
            // Expiry values must be numeric strings, for example "07" becomes 7. A non-numeric
            // value throws, obj becomes null, and the request is still posted with no body.
            cardObj.put("expiry_month", Integer.parseInt(card.expiryMonth))
            cardObj.put("expiry_year", Integer.parseInt(card.expiryYear))
            cardObj.put("last6", card.lastSixDigits)
            payload.put("card", cardObj)
            payload
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // v1/upi/customer/bank_accounts/:id/upipin/initiate
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/bank_accounts/${bankAccount.id}/upipin/initiate",
                true, obj, {
            linkCardEvent.logEvent(end)
            when (it) {
                is Failure -> callback.onFailure(it.error)
                is Success -> {
                    val bankAcc = Gson().fromJson(it.data.toString(), BankAccount::class.java)
                    callback.onSuccess(bankAcc)
                }
            }
        }, activity, linkCardEvent)
    }

    override fun linkUpiCard(upiAccount: UpiAccount, card: Card, callback: Callback<UpiAccount>, activity: Activity) {

    }

    override fun createUpiAccount(bankAccount: BankAccount, username: String, callback: Callback<UpiAccount>, activity: Activity) {
        // When an active vpa is already cached, no request is made. The result is built from the
        // cache, and the bankAccount and username arguments are ignored.
        if (WrapperGeneric.vpa != null && WrapperGeneric.vpa!!.isActive) {
            WrapperGeneric.upiState = UpiState.ACTIVE
            val vpa = WrapperGeneric.vpa
            vpa?.let { vpaCollection ->
                val accountNo = vpaCollection.bankAccount?.accountNumber ?: ""
                val accountIfsc = vpaCollection.bankAccount?.ifsc ?: ""
                val bankName = vpaCollection.bankAccount?.bank?.name ?: ""
                val bankCode = vpaCollection.bankAccount?.bank?.id ?: ""
                val bankImage = vpaCollection.bankAccount?.bank?.imageUrl
                callback.onSuccess(UpiAccount(accountNo, accountIfsc, bankName, bankCode, bankImage, vpaCollection))
            }
            return
        }
        // Only on this path does a failed connectivity check stop the method.
        if (!checkConnectivity(activity, callback))
            return

        val createUpiAccountEvent = AnalyticEventFlow(create_vpa)
        createUpiAccountEvent.logEvent(start)
        val obj = try {
            JSONObject().apply {
                put("bank_account_id", bankAccount.id)
                put("username", username)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        NetworkWrapper.post(WrapperGeneric.baseURL + "v1/upi/customer/vpa/initiate",
                true, obj, { it: NetworkResult ->
            createUpiAccountEvent.logEvent(end)
            when (it) {
                is Failure -> callback.onFailure(it.error)
                is Success -> {
                    // The new vpa is cached before the result is built. A later call then takes
                    // the shortcut above if that vpa reports isActive.
                    WrapperGeneric.vpa = Gson().fromJson(it.data.toString(), Vpa::class.java)
                    WrapperGeneric.upiState = UpiState.ACTIVE
                    val vpa = WrapperGeneric.vpa
                    if (vpa != null) {
                        val accountNo = vpa.bankAccount?.accountNumber ?: ""
                        val accountIfsc = vpa.bankAccount?.ifsc ?: ""
                        val bankName = vpa.bankAccount?.bank?.name ?: ""
                        val bankCode = vpa.bankAccount?.bank?.id ?: ""
                        val bankImage = vpa.bankAccount?.bank?.imageUrl
                        callback.onSuccess(UpiAccount(accountNo, accountIfsc, bankName, bankCode, bankImage, vpa))
                    }
                }
            }
        }, activity, createUpiAccountEvent)
    }

    /**
     * Forwards the lifecycle event name to the SDK as ACTIVITY_LIFECYCLE. SDK failures are
     * dropped, and JSON errors are only reported, because there is no caller callback.
     */
    override fun onLifecycleEvent(lifecycleEvent: String, activity: Activity) {
        val lifeCycleAnalytics = JSONObject()
        try {
            lifeCycleAnalytics.put("event", lifecycleEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val payload = JSONObject()
            payload.put("action", "ACTIVITY_LIFECYCLE")
            payload.put("content", lifeCycleAnalytics)
            payload.put("id", "TEST1234")
            NetworkWrapper.sdk.send(payload, object : ResultCallback {
                override fun onFailure(error: Error) {
                }
            })
        } catch (e: JSONException) {
            reportError(e)
        }
    }

    companion object {
        /**
         * Reads error.code and error.description. "action" and "sub_code" are optional. A body
         * without "error" returns Error.default. For example,
         * {"error":{"code":"X","description":"Y"}} gives Error("X", "Y", none, null).
         */
        fun parseErrorFromException(responsePayload: JSONObject): Error {
            try {
                if (responsePayload.has("error")) {
                    val errorObj = responsePayload.getJSONObject("error")
                    val errorCode = errorObj.getString("code")
                    val errorDesc = errorObj.getString("description")
                    val severity: ErrorSeverity = if (errorObj.has("action")) {
                        val action = errorObj.getString("action")
                        // valueOf needs an exact enum constant name. Any other action string
                        // throws, and the catch below turns that into Error.default.
                        ErrorSeverity.valueOf(action)
                    } else
                        ErrorSeverity.none
                    val errorSubCode = if (errorObj.has("sub_code")) {
                        errorObj.getString("sub_code")
                    } else
                        null
                    return Error(errorCode, errorDesc, severity, errorSubCode)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                WrapperGeneric.reportError(e)
            }
            return Error.default
        }

        /**
         * Integer division keeps the hundreds digit, so 200 and 299 give 2 and return false. 199
         * gives 1 and 404 gives 4, so both return true.
         */
        fun isExceptionStatusCode(statusCode: Int): Boolean {
            val quotient = statusCode / 100

            return quotient != 2
        }
    }
}
