/*
 * Continues a payment once a preceding Turbo helper step succeeds. It pulls the account, pay
 * payload and SDK version out of the shared map and calls turbo.pay with them.
 */
package com.razorpay

import com.razorpay.upi.Empty
import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount
import org.json.JSONObject
import java.util.HashMap

internal class RazorpayTurboProcessPaymentListener(
    private val rzpInternalCallback: RzpInternalCallback,
    private val turbo: RazorpayTurbo,
    private val payload: HashMap<String, Any>
) : RazorpayTurboHelper.HelperListener<Empty> {
    override fun onSuccess(empty: Empty) {
        // The map must hold upiAccount, payload and SDK_VERSION with these types; a missing key or
        // a wrong type makes the cast throw.
        val upiAccount = payload["upiAccount"] as UpiAccount
        val payApiPayload = payload["payload"] as JSONObject
        val sdkVersion = payload["SDK_VERSION"] as String
        turbo.pay(upiAccount, payApiPayload, sdkVersion, rzpInternalCallback)
    }

    override fun onFailure(error: Error) {
        rzpInternalCallback.onPaymentError(
            5,
            BaseUtils.getGenericPaymentErrorResponse("Payload must contain upiAccount object.")
        )
    }
}
