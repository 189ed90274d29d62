package core

import com.razorpay.upi.PayRequest
import com.razorpay.upi.Vpa
import org.json.JSONObject

/** Builds the request body of a pay call from a PayRequest and the paying vpa. */
object PayloadBuilder {
    @JvmStatic
    fun buildPayload(payRequest: PayRequest, payer: Vpa): JSONObject {
        val body = JSONObject()
        body.put("amount", payRequest.amount)
        body.put("currency", payRequest.currency)
        body.put("description", payRequest.description)
        body.put("payer", JSONObject().put("id", payer.id).put("address", payer.address))
        body.put("payee", JSONObject().put("address", payRequest.payee.address))
        body.put("self_transfer", payRequest.isSelfTransfer)
        body.put("mode", payRequest.mode)
        body.put("reference_id", payRequest.referenceId)
        body.put("mcc", payRequest.mcc)
        body.put("reference_url", payRequest.referenceUrl)
        body.put("additional_detail", payRequest.additionalDetail)
        return body
    }
}
