/*
 * Forwards a link result to turbo.upiTurboLinkAccountResultListener: the accountsList entry cast
 * to a UpiAccount list on success, the error unchanged on failure.
 */
package com.razorpay

import com.razorpay.upi.Error
import com.razorpay.upi.UpiAccount

class RazorpayTurboLinkNewUpiAccountListener(val turbo: RazorpayTurbo): RazorpayTurboHelper.HelperListener<HashMap<String, Any>>{

    override fun onSuccess(result: HashMap<String, Any>) {
        turbo.upiTurboLinkAccountResultListener.onSuccess(result["accountsList"] as List<UpiAccount>)
    }

    override fun onFailure(error: Error) {
        turbo.upiTurboLinkAccountResultListener.onError(error)
    }

}
