/*
 * Bridges the BaseSdk operations to the OliveUpiManager singleton. Each request method stores the
 * caller's callback and an application context in companion fields, then sends one request to the
 * manager. Results arrive later through this object's OliveUpiEventListener methods, which log
 * them and forward them to whichever callback was stored last. If the manager throws
 * synchronously, the exception is logged and reported straight to the passed callback, cast to
 * that operation's callback interface, with a fixed error code. Only initiateSdk registers this
 * instance as the manager's listener, so other operations get their responses back here only after
 * that call.
 */
package com.razorpay.upi

import core.BaseSdk
import core.ErrorCallback
import core.GatewayConfig
import core.ResultCallback
import core.ResultCallback.ActivityResultCallback
import core.ResultCallback.SdkCallback
import core.SdkCallbacks.AccountActivateCallback
import core.SdkCallbacks.AccountRemoveCallback
import core.SdkCallbacks.AccountsCallback
import core.SdkCallbacks.BalanceCallback
import core.SdkCallbacks.Banks.BanksCallback
import core.SdkCallbacks.IinAccountsCallback
import core.SdkCallbacks.MpinChangeCallback
import core.SdkCallbacks.PayCallback
import core.SdkCallbacks.VpaLinkCallback
import core.TransactionSource

import android.app.Activity
import android.content.Context

import com.google.gson.Gson
import com.calbedor.upi.OliveUpiManager
import com.calbedor.upi.transport.OliveUpiEventListener
import com.calbedor.upi.transport.model.Account
import com.calbedor.upi.transport.model.BeneVpa
import com.calbedor.upi.transport.model.sdk.SDKHandshake

import org.json.JSONObject

import io.sentry.Sentry

class SdkOlive : BaseSdk(), OliveUpiEventListener {

    companion object {
        // Shared by all calls: the Olive SDK reports results through the single listener below
        lateinit var context: Context
        /**
         * Every request method overwrites this before sending its request, so only one request
         * should be outstanding at a time; a late response from an earlier call is delivered to
         * the newest callback.
         */
        lateinit var callback: SdkCallback
    }

    /**
     * The callback is stored before the listener is registered, so a handshake response has a
     * target. A synchronous failure reports code 43 through ErrorCallback, and the cast throws if
     * the callback does not implement it.
     */
    override fun initiateSdk(activity: Activity, sdkHandShake: SDKHandshake, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.initiateSDK")
        Companion.callback = callback
        // Falls back to the activity itself if it reports no application context. Both listener
        // methods log through this field, so it must be set before any response arrives.
        context = activity.applicationContext ?: activity
        try {
            // The listener is set before initiateSDK so that the handshake result reaches
            // onSuccessResponse or onFailureResponse.
            OliveUpiManager.getInstance(activity).setListener(this)
            OliveUpiManager.getInstance(activity).initiateSDK(sdkHandShake)
        } catch (e: Exception) {
            // Gson serializes the exception object into the log line; the error is then handed to
            // the callback rather than rethrown.
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.initiateSDK: exception: ${Gson().toJson(e)}")
            (callback as ErrorCallback).onFailure(
                43,
                e
            )
        }
    }

    /**
     * Follows the shared pattern: store the callback and context, call the manager, and on a
     * synchronous exception report code 21 through BanksCallback. The bank list itself comes back
     * through onSuccessResponse.
     */
    override fun fetchBanks(activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.fetchBanks")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        try {
            OliveUpiManager.getInstance(activity).fetchListBanks()
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.fetchBanks: exception: ${Gson().toJson(e)}")
            (callback as BanksCallback).onFailure(
                21,
                e
            )
        }
    }

    /**
     * Asks the manager to remove the given account. Synchronous failures go to
     * AccountRemoveCallback with code 56; otherwise the outcome arrives through the listener.
     */
    override fun removeAccount(
        account: Account,
        activity: Activity,
        callback: SdkCallback
    ) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.removeAccount")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        try {
            OliveUpiManager.getInstance(activity).accountRemove(account)
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.removeAccount: exception: ${Gson().toJson(e)}")
            (callback as AccountRemoveCallback).onFailure(
                56,
                e
            )
        }

    }

    /**
     * Handles asynchronous failures by passing the manager's own error code and payload unchanged
     * to the most recently stored callback. This needs the lateinit companion fields to have been
     * set by an earlier request.
     */
    override fun onFailureResponse(errorCode: Int, response: Any?) {
        DebugLogger.logResponse(context, DebugLogger.TYPE.ERROR, response)
        callback.onFailure(errorCode, response)
    }

    /**
     * The successCode and response pass through as they are, so the callback must interpret the
     * payload for whichever operation it started.
     */
    override fun onSuccessResponse(successCode: Int, response: Any?) {
        DebugLogger.logResponse(context, DebugLogger.TYPE.MESSAGE, response)
        callback.onSuccess(successCode, response)
    }

    override fun fetchMyAccounts(activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.fetchMyAccounts")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        try {
            OliveUpiManager.getInstance(activity).fetchMyAccounts()
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.fetchMyAccounts: exception: ${Gson().toJson(e)}")
            (callback as AccountsCallback).onFailure(
                54,
                e
            )
        }
    }

    override fun fetchBalance(account: Account, activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.fetchBalance")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        // The transaction is finished in the finally block right after checkBalance returns or
        // throws. It therefore times only the synchronous request, not the wait for the balance
        // response.
        val transaction =  Sentry.startTransaction("SdkOlive.fetchBalance", TransactionSource.AXIS_SDK.source)
        try {
            OliveUpiManager.getInstance(activity).checkBalance(account)
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.fetchBalance: exception: ${Gson().toJson(e)}")
            (callback as BalanceCallback).onFailure(
                19,
                e
            )
        }finally {
            transaction.finish()
        }
    }

    override fun activateAccount(account: Account, cardNo: String, exp: String, activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.activateAccount")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        val transaction =  Sentry.startTransaction("SdkOlive.activateAccount", TransactionSource.AXIS_SDK.source)
        try {
            // The account's iin is passed separately alongside the account itself; the card number
            // and expiry go through unchanged.
            OliveUpiManager.getInstance(activity).activateAccount(
                account.iin,
                account,
                cardNo,
                exp
            )
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.activateAccount: exception: ${Gson().toJson(e)}")
            (callback as AccountActivateCallback).onFailure(
                8,
                e
            )
        }finally {
            transaction.finish()
        }
    }

    /**
     * Uses the same timed pattern as fetchBalance and passes the account's iin together with the
     * account; synchronous failures report code 28.
     */
    override fun changeMpin(account: Account, activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.changeMpin")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        val transaction =  Sentry.startTransaction("SdkOlive.changeMpin", TransactionSource.AXIS_SDK.source)
        try {
            OliveUpiManager.getInstance(activity).changeMpin(account.iin, account)
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.changeMpin: exception: ${Gson().toJson(e)}")
            (callback as MpinChangeCallback).onFailure(
                28,
                e
            )
        }finally {
            transaction.finish()
        }
    }

    override fun fetchAccountsByIin(id: String, activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.fetchAccountsByIIN")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        try {
            // The id string is handed to FetchAccountonIIN as it is; failures report code 50
            // through IinAccountsCallback.
            OliveUpiManager.getInstance(activity).FetchAccountonIIN(id)
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.fetchAccountsByIIN: exception: ${Gson().toJson(e)}")
            (callback as IinAccountsCallback).onFailure(
                50,
                e
            )
        }
    }

    override fun linkVpa(vpa: String, account: Account, activity: Activity, callback: SdkCallback) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.linkVpa")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }
        try {
            // Passes the VPA and account to updateVPA; synchronous failures report code 55.
            OliveUpiManager.getInstance(activity).updateVPA(vpa, account)
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.linkVpa: exception: ${Gson().toJson(e)}")
            (callback as VpaLinkCallback).onFailure(
                55,
                e
            )
        }
    }

    override fun initiatePay(
        account: Account,
        payRequest: PayRequest,
        gatewayConfig: GatewayConfig,
        orderId: String,
        transactionId: String,
        merchantVpa: BeneVpa,
        activity: Activity,
        callback: SdkCallback
    ) {
        DebugLogger.startFunctionTimer(activity.applicationContext, "SdkOlive.initiatePay")
        Companion.callback = callback
        activity.also { context = it.applicationContext ?: activity }

        val transaction =  Sentry.startTransaction("SdkOlive.initiatePay", TransactionSource.AXIS_SDK.source)
        try {
            // Arguments are positional. The amount and description come from payRequest, and the
            // gateway mode, orderId and transactionId are filled in per call. The blank strings,
            // fixed literals and trailing null are the same on every payment, so their order must
            // match the manager's parameter list exactly.
            OliveUpiManager.getInstance(activity).initiatePay(
                account,
                merchantVpa,
                payRequest.amount,
                payRequest.description,
                "",
                "",
                "",
                "",
                "P2M",
                gatewayConfig.mode(),
                orderId,
                "",
                transactionId,
                "00",
                "10",
                "00",
                null
            )
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.initiatePay: exception: ${Gson().toJson(e)}")
            (callback as PayCallback).onFailure(
                10,
                e
            )
        }finally {
            transaction.finish()
        }
    }

    override fun startActivityFlow(activity: Activity, callback: ActivityResultCallback) {
        // Intentionally left empty
    }

    override fun processRequest(request: JSONObject, callback: ResultCallback) {
        // Intentionally left empty
    }

    /**
     * Leaves the companion callback and context untouched. Failures are only logged, and the
     * caller gets no signal either way.
     */
    override fun clearSdkState(activity: Activity) {
        try {
            OliveUpiManager.getInstance(activity).clearSDK()
        } catch (e: Exception) {
            DebugLogger.logWithDefaults(activity.applicationContext, DebugLogger.TYPE.EXCEPTION, "SdkOlive.clearSDKState: exception: ${Gson().toJson(e)}")
        }
    }
}
