// Stand-in for the Paytm PG SDK (com.paytm.pgsdk:pgsdk), which is not served. Billing: a transaction
// is answered as failed (RESPCODE "227") unless a test sets responseCode (e.g. "01").
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    public static String responseCode = "227";
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG, PaytmPaymentTransactionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("RESPCODE", responseCode);
        bundle.putString("STATUS", "01".equals(responseCode) ? "TXN_SUCCESS" : "TXN_FAILURE");
        if (order != null) bundle.putString("ORDERID", order.params.get("ORDER_ID"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(bundle));
    }
}
