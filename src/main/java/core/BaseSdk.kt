package core

import android.app.Activity
import com.calbedor.upi.transport.model.Account
import com.calbedor.upi.transport.model.BeneVpa
import com.calbedor.upi.transport.model.sdk.SDKHandshake
import com.razorpay.upi.PayRequest
import org.json.JSONObject

/** Base of the bank SDK adapters; an adapter overrides the calls its bank SDK supports. */
abstract class BaseSdk {
    open fun initialize(activity: Activity, merchantCallback: ResultCallback.ActivityResultCallback) {}

    open fun requestPayment(requestObject: JSONObject, juspayResponseHandler: ResultCallback) {}

    open fun initiateSdk(activity: Activity, sdkHandShake: SDKHandshake, callback: ResultCallback.SdkCallback) {}

    open fun fetchBanks(activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun removeAccount(account: Account, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun fetchMyAccounts(activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun fetchBalance(account: Account, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun activateAccount(account: Account, cardNo: String, exp: String, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun changeMpin(account: Account, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun fetchAccountsByIin(id: String, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun linkVpa(vpa: String, account: Account, activity: Activity, callback: ResultCallback.SdkCallback) {}

    open fun initiatePay(account: Account, payRequest: PayRequest, gatewayConfig: GatewayConfig, orderId: String,
                         transactionId: String, merchantVpa: BeneVpa, activity: Activity,
                         callback: ResultCallback.SdkCallback) {}

    open fun startActivityFlow(activity: Activity, callback: ResultCallback.ActivityResultCallback) {}

    open fun processRequest(request: JSONObject, callback: ResultCallback) {}

    open fun clearSdkState(activity: Activity) {}
}
