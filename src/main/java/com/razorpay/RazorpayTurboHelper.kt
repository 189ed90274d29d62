/*
 * Adapts the RazorpayUpi SDK and its RazorpayTurboUI screens to callers that use HelperListener.
 * Most methods forward their arguments to one SDK call, passing an anonymous Callback that relays
 * onSuccess and onFailure unchanged. initWithUI, manageUpiAccounts, payForCheckout and the
 * account-listing and linking methods that end in ForCheckout go through RazorpayTurboUI
 * singletons. The rest call RazorpayUpi, its tpv builder, or a Bank directly. No state is kept
 * here: the read-only properties read RazorpayUpi's static fields on each access, so they reflect
 * whatever the SDK has recorded.
 */
package com.razorpay

import android.app.Activity

import com.razorpay.upi.AccountBalance
import com.razorpay.upi.Bank
import com.razorpay.upi.BankAccount
import com.razorpay.upi.BankAccounts
import com.razorpay.upi.Banks
import com.razorpay.upi.Callback
import com.razorpay.upi.Card
import com.razorpay.upi.Empty
import com.razorpay.upi.Error
import com.razorpay.upi.PayRequest
import com.razorpay.upi.Permission
import com.razorpay.upi.PopularBanks
import com.razorpay.upi.RazorpayUpi
import com.razorpay.upi.Sim
import com.razorpay.upi.TPVBankAccount
import com.razorpay.upi.TPVEnabledAccounts
import com.razorpay.upi.TPVProtocol
import com.razorpay.upi.Transaction
import com.razorpay.upi.UpiAccount
import com.razorpay.upi.turbo_view.RazorpayTurboUI

import java.util.ArrayList
import java.util.HashMap

/**
 * Every member delegates to SDK singletons or static fields, so two helper instances see and
 * change the same SDK state.
 */
class RazorpayTurboHelper {

    private var activity: Activity? = null
    private var helperListener: HelperListener<Any>? = null
    private var customerMobile: String? = null

    /**
     * Listener for most helper calls. T matches the payload type of the wrapped SDK Callback, so
     * onSuccess receives exactly the object the SDK produced, and onFailure receives the SDK's
     * Error untouched.
     */
    interface HelperListener<T> {
        fun onFailure(error: Error)
        fun onSuccess(`object`: T)
    }

    /**
     * Re-read from RazorpayUpi.isInit on every access, never cached, so it changes as soon as the
     * SDK's flag does.
     */
    val isTurboInit: Boolean get() {
        return RazorpayUpi.isInit
    }

    fun isTPV(): Boolean {
        return RazorpayUpi.isTpv
    }

    fun isRestrictedBankAccount(): Boolean {
        return RazorpayUpi.isRestrictedBankAccount
    }

    /**
     * Reads RazorpayUpi.tpvBankList on each access. tpvBankAccount below takes the first entry of
     * this same list.
     */
    val tpvAccounts: ArrayList<TPVBankAccount> get() {
        return RazorpayUpi.tpvBankList
    }

    /**
     * Initialises the headless SDK. The key id comes from BaseUtils.getKeyId(activity), and two
     * order ids are sent: AnalyticsUtil's local order id and, as the last argument, the caller's
     * nullable orderId. The Empty result is relayed as is.
     */
    fun init(
        customerMobile: String,
        activity: Activity,
        orderId: String?,
        helperListener: HelperListener<Empty>
    ) {
        RazorpayUpi.init(
            BaseUtils.getKeyId(activity),
            customerMobile,
            AnalyticsUtil.getLocalOrderId(),
            activity,
            object : Callback<Empty> {
                override fun onSuccess(`object`: Empty) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            },
            orderId
        )
    }

    fun initWithUI(
        activity: Activity,
        customerMobile: String,
        color: String?,
        customerId: String?,
        orderId: String?,
        helperListener: HelperListener<Empty>
    ) {

        Logger.d("Inside initWithUI $customerMobile, $color")

        // Initialises the Turbo UI layer with the same key id and local order id as init, plus
        // customerId. orderId and customerId may be null.
        RazorpayTurboUI.getInstance()
            .init(
                activity,
                BaseUtils.getKeyId(activity),
                customerMobile, AnalyticsUtil.getLocalOrderId(), orderId,
                customerId,
                object : Callback<Empty> {
                    override fun onSuccess(`object`: Empty) {
                        // The accent colour is set only after a successful init, and before the
                        // listener is told, so anything the listener opens on success already has
                        // it. A null color skips the call, and a failed init never sets it.
                        color?.also {
                            RazorpayTurboUI.getInstance().setAccentColor(it)
                        }
                        helperListener.onSuccess(`object`)
                    }

                    override fun onFailure(error: Error) {
                        helperListener.onFailure(error)
                    }
                })
    }

    /**
     * Lists accounts through the Turbo UI instance. getUpiAccounts below asks RazorpayUpi directly
     * and takes a filterList flag instead.
     */
    fun getUpiAccountsForCheckout(helperListener: HelperListener<List<UpiAccount>>) {
        Logger.d("getting UPI Accounts now")
        RazorpayTurboUI.getInstance()
            .getUpiAccounts(object : Callback<List<UpiAccount>> {
                override fun onSuccess(accList: List<UpiAccount>) {
                    Logger.d("getting UPI Accounts now: Success")
                    helperListener.onSuccess(accList)
                }

                override fun onFailure(error: Error) {
                    Logger.d("getting UPI Accounts now: failed")
                    helperListener.onFailure(error)
                }
            })
    }

    /**
     * Takes no callback, so any outcome of the management screen stays inside RazorpayTurboUI.
     */
    fun manageUpiAccounts(activity: Activity) {
        RazorpayTurboUI.getInstance().manageUpiAccounts(activity);
    }

    fun linkNewUpiAccountForCheckout(
        activity: Activity,
        amountInDisplayFormat: String?,
        helperListener: HelperListener<HashMap<String, Any>>
    ) {

        // amountInDisplayFormat is an already formatted string passed through for display and may
        // be null. The success map's keys are whatever the UI layer puts in it.
        RazorpayTurboUI.getInstance()
            .linkNewUpiAccount(
                activity,
                amountInDisplayFormat,
                object : Callback<HashMap<String, Any>> {
                    override fun onSuccess(hashMap: HashMap<String, Any>) {
                        helperListener.onSuccess(hashMap)
                    }

                    override fun onFailure(error: Error) {
                        helperListener.onFailure(error)
                    }
                }
            )
    }

    fun linkNewTPVUpiAccountForCheckout(
        activity: Activity,
        amountInDisplayFormat: String?,
        helperListener: HelperListener<HashMap<String, Any>>,
        mobileNumber: String,
        orderId: String
    ) {

        // Each setter returns the TPV builder, so the chain configures one object before
        // linkNewUpiAccount runs. Here mobileNumber and orderId are non-null, unlike in
        // linkNewUpiAccountTPVForCheckout.
        RazorpayTurboUI.getTPVInstance()
            .setActivity(activity)
            .setMobileNumber(mobileNumber)
            .setOrderID(orderId)
            .setAmountToDisplay(amountInDisplayFormat)
            .linkNewUpiAccount(
                object : Callback<HashMap<String, Any>> {
                    override fun onSuccess(hashMap: HashMap<String, Any>) {
                        helperListener.onSuccess(hashMap)
                    }

                    override fun onFailure(error: Error) {
                        helperListener.onFailure(error)
                    }
                }
            )

    }

    fun register(
        sim: Sim,
        activity: Activity,
        helperListener: HelperListener<Empty>
    ) {
        // Registers the device against the chosen Sim. Note the SDK argument order of sim,
        // callback, then activity.
        RazorpayUpi.getInstance()
            .register(sim, object : Callback<Empty> {
                override fun onSuccess(`object`: Empty) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }, activity)
    }

    fun getUpiAccounts(
        activity: Activity,
        filterList: Boolean,
        helperListener: HelperListener<List<UpiAccount>>
    ) {
        // filterList is passed straight to the SDK as its third argument, after the callback and
        // activity.
        RazorpayUpi.getInstance()
            .getUpiAccounts(object :
                Callback<List<UpiAccount>> {
                override fun onSuccess(`object`: List<UpiAccount>) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }, activity, filterList)
    }

    fun getTpvUpiAccounts(
        activity: Activity,
        customerMobile: String,
        orderId: String?,
        helperListener: HelperListener<TPVEnabledAccounts>
    ) {

        // Kept as a var because setOrderID is applied only when orderId is non-null. For example,
        // orderId = null builds the chain from mobile number and activity alone, while orderId =
        // "abc" adds setOrderID("abc") before the lookup.
        var tpv: TPVProtocol = RazorpayUpi.tpv.setMobileNumber(customerMobile).setActivity(activity)

        orderId?.also {
            tpv = tpv.setOrderID(it)
        }

        tpv.getLinkedUpiAccounts(
            false,
            object : Callback<TPVEnabledAccounts> {
                override fun onSuccess(`object`: TPVEnabledAccounts) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }
        )
    }

    fun checkPermissions(
        activity: Activity,
        helperListener: HelperListener<Empty>
    ) {
        // Only checks the current permission state and reports Empty. askPermissions below
        // requests permissions and returns a Permission. The two SDK calls take activity and
        // callback in opposite orders.
        RazorpayUpi.getInstance()
            .checkPermission(activity, object : Callback<Empty> {
                override fun onSuccess(`object`: Empty) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            })
    }

    fun askPermissions(
        activity: Activity,
        helperListener: HelperListener<Permission>
    ) {
        RazorpayUpi.getInstance()
            .askPermission(object : Callback<Permission> {
                override fun onSuccess(`object`: Permission) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }, activity)
    }

    fun getBankList(
        activity: Activity,
        helperListener: HelperListener<Banks>
    ) {
        // Full bank list from the SDK. getPopularBanks below returns the smaller PopularBanks set,
        // with activity passed first.
        RazorpayUpi.getInstance()
            .getBankList(object : Callback<Banks> {
                override fun onSuccess(`object`: Banks) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }, activity)
    }

    fun getPopularBanks(
        activity: Activity,
        helperListener: HelperListener<PopularBanks>
    ) {
        RazorpayUpi.getInstance()
            .getPopularBanks(activity, object : Callback<PopularBanks> {
                override fun onSuccess(`object`: PopularBanks) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            })
    }

    fun getBankAccounts(
        bank: Bank,
        activity: Activity,
        helperListener: HelperListener<BankAccounts>
    ) {
        // Accounts come from the Bank object itself rather than from RazorpayUpi, so bank must be
        // one the SDK returned, such as an entry from getBankList.
        bank.getBankAccounts(object : Callback<BankAccounts> {
            override fun onSuccess(`object`: BankAccounts) {
                helperListener.onSuccess(`object`)
            }

            override fun onFailure(error: Error) {
                helperListener.onFailure(error)
            }
        }, activity)
    }

    fun linkVpa(
        bankAccount: BankAccount,
        activity: Activity,
        helperListener: HelperListener<UpiAccount>
    ) {
        // Links a VPA for the chosen BankAccount and yields the resulting UpiAccount.
        RazorpayUpi.getInstance()
            .linkVPA(bankAccount, object : Callback<UpiAccount> {
                override fun onSuccess(`object`: UpiAccount) {
                    helperListener.onSuccess(`object`)
                }

                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }
            }, activity)
    }

    fun pay(
        payRequest: PayRequest,
        activity: Activity,
        helperListener: HelperListener<Transaction>
    ) {
        // Headless payment through RazorpayUpi. payForCheckout below sends the same PayRequest
        // through the Turbo UI instead, with activity as the first argument.
        RazorpayUpi.getInstance().pay(payRequest, object : Callback<Transaction> {
            override fun onSuccess(`object`: Transaction) {
                helperListener.onSuccess(`object`)
            }

            override fun onFailure(error: Error) {
                helperListener.onFailure(error)
            }
        }, activity)
    }

    fun payForCheckout(
        payRequest: PayRequest,
        activity: Activity,
        helperListener: HelperListener<Transaction>
    ) {
        RazorpayTurboUI.getInstance().pay(
            activity, payRequest, object : Callback<Transaction> {
                override fun onFailure(error: Error) {
                    helperListener.onFailure(error)
                }

                override fun onSuccess(`object`: Transaction) {
                    helperListener.onSuccess(`object`)
                }
            }
        )
    }

    /**
     * The caller's Callback is passed straight through with no HelperListener wrapper. Note that
     * the SDK takes upiAccount before card, the reverse of this method's parameter order.
     */
    fun resetUpiPin(
        card: Card,
        upiAccount: UpiAccount, activity: Activity,
        callback: Callback<UpiAccount?>
    ) {
        RazorpayUpi.getInstance().resetUpiPin(upiAccount, card, callback, activity)
    }

    fun getBalance(
        upiAccount: UpiAccount, activity: Activity,
        callback: Callback<AccountBalance?>
    ) {
        // The result type is nullable AccountBalance, so onSuccess may deliver null.
        RazorpayUpi.getInstance().getBalance(upiAccount, callback, activity)
    }

    fun delink(
        upiAccount: UpiAccount,
        activity: Activity, callback: Callback<Empty>
    ) {
        // Delinking maps to the SDK's removeAccount, and the caller's Callback receives Empty
        // directly.
        RazorpayUpi.getInstance().removeAccount(upiAccount, callback, activity)
    }

    fun changeUpiPin(
        upiAccount: UpiAccount, activity: Activity,
        callback: Callback<UpiAccount?>
    ) {
        RazorpayUpi.getInstance().changeUpiPin(upiAccount, callback, activity)
    }

    /**
     * Delegates teardown to RazorpayUpi for this activity.
     */
    fun destroy(activity: Activity) {
        RazorpayUpi.getInstance().destroy(activity)
    }


    /**
     * Returns the first TPV account, or null when tpvBankList is empty, and logs the value on
     * every read.
     */
    val tpvBankAccount: TPVBankAccount? get() {
        val firstOrNull = RazorpayUpi.tpvBankList.firstOrNull()
        Logger.d("RazorpayTurboHelper getTPVBankAccount","TPV A/c: $firstOrNull")
        return firstOrNull
    }

    fun getPreferences(
        customerMobile: String,
        activity: Activity,
        orderId: String?,
        tpvBankAccount: TPVBankAccount?,
        customerId: String?,
        callback: Callback<Any>
    ) {
        // Unlike getTpvUpiAccounts, setOrderID and the other setters run even when their values
        // are null. On success the SDK's Empty is dropped and a new Empty is sent through the
        // Any-typed callback.
        RazorpayUpi.tpv
            .setActivity(activity)
            .setMobileNumber(customerMobile)
            .setOrderID(orderId)
            .setTPVAccount(tpvBankAccount)
            .setCustomerId(customerId)
            .getPreference(object : Callback<Empty> {
                override fun onSuccess(`object`: Empty) {
                    callback.onSuccess(Empty())
                }

                override fun onFailure(error: Error) {
                    callback.onFailure(error)
                }

            })
    }

    fun linkNewUpiAccountTPVForCheckout(
        activity: Activity,
        customerMobile: String,
        customerId: String?,
        orderId: String?,
        tpvBankAccount: TPVBankAccount?,
        helperListener: HelperListener<HashMap<String, Any>>
    ) {
        // Same TPV linking flow as linkNewTPVUpiAccountForCheckout, but it also sets customerId
        // and a preselected TPV account, and sets no display amount. customerId, orderId and
        // tpvBankAccount may be null.
        RazorpayTurboUI.getTPVInstance()
            .setActivity(activity)
            .setMobileNumber(customerMobile)
            .setCustomerId(customerId)
            .setOrderID(orderId)
            .setTPVAccount(tpvBankAccount)
            .linkNewUpiAccount(
                object : Callback<HashMap<String, Any>> {
                    override fun onSuccess(hashMap: HashMap<String, Any>) {
                        helperListener.onSuccess(hashMap)
                    }

                    override fun onFailure(error: Error) {
                        helperListener.onFailure(error)
                    }
                }
            )

    }

}
