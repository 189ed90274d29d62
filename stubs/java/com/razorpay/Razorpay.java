// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// A payment gateway: submit answers "payment failed" unless a test sets Razorpay.paidPaymentId.
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {
    /** Set by a test to make the next submit succeed with this payment id. */
    public static String paidPaymentId;
    /** The last payload submitted, for tests. */
    public static JSONObject lastPayload;

    public final UpiTurbo upiTurbo;
    private WebView webView;

    public Razorpay(Activity activity, String key) {
        upiTurbo = new UpiTurbo(activity);
    }

    public void setWebView(WebView webView) { this.webView = webView; }

    public void setWebviewClient(WebViewClient client) {
        if (webView != null) webView.setWebViewClient(client);
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        callback.onError("{\"error\":{\"description\":\"payment methods unavailable\"}}");
    }

    public void validateFields(JSONObject payload, com.razorpay.ValidationListener listener) {
        listener.onValidationSuccess();
    }

    public void submit(JSONObject payload, PaymentResultListener listener) {
        lastPayload = payload;
        if (paidPaymentId != null) listener.onPaymentSuccess(paidPaymentId);
        else listener.onPaymentError(0, FAILED);
    }

    public void submit(JSONObject payload, PaymentResultWithDataListener listener) {
        lastPayload = payload;
        if (paidPaymentId != null) listener.onPaymentSuccess(paidPaymentId, new PaymentData(paidPaymentId));
        else listener.onPaymentError(0, FAILED, new PaymentData(null));
    }

    public void submit(java.util.HashMap<String, Object> payload, PaymentResultWithDataListener listener) {
        submit(new JSONObject(payload), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onBackPressed() {}

    public void reset() { lastPayload = null; }

    static final String FAILED = "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment failed\"}}";
}
