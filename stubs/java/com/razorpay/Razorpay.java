// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// A payment gateway: validateFields accepts unless a test sets Razorpay.invalidField; submit answers "payment failed"
// unless a test sets Razorpay.paidPaymentId, then ends its page on about:blank in the WebView it was given; back cancels a payment still open on its page.
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {
    /** Set by a test to make the next submit succeed with this payment id. */
    public static String paidPaymentId;
    /** Set by a test to keep submitted payments open on their page (the customer still on the bank's page). */
    public static boolean pageStaysOpen;
    /** Set by a test to make validateFields reject the payload, naming this field. */
    public static String invalidField;
    /** The last payload submitted, for tests. */
    public static JSONObject lastPayload;

    public final UpiTurbo upiTurbo;
    private WebView webView;
    private WebViewClient webViewClient;
    /** The payment open on the page, not answered yet. */
    private PaymentResultWithDataListener open;

    public Razorpay(Activity activity, String key) {
        BaseUtils.keyId = key;
        upiTurbo = new UpiTurbo(activity);
    }

    public void setWebView(WebView webView) { this.webView = webView; }

    public void setWebviewClient(WebViewClient client) {
        webViewClient = client;
        if (webView != null) webView.setWebViewClient(client);
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        callback.onError("{\"error\":{\"description\":\"payment methods unavailable\"}}");
    }

    public void validateFields(JSONObject payload, com.razorpay.ValidationListener listener) {
        if (invalidField != null) listener.onValidationError(java.util.Collections.singletonMap("description", "Invalid " + invalidField));
        else listener.onValidationSuccess();
    }

    public void submit(JSONObject payload, PaymentResultListener listener) {
        submit(payload, new PaymentResultWithDataListener() {
            @Override public void onPaymentSuccess(String paymentId, PaymentData data) { listener.onPaymentSuccess(paymentId); }
            @Override public void onPaymentError(int code, String response, PaymentData data) { listener.onPaymentError(code, response); }
        });
    }

    public void submit(JSONObject payload, PaymentResultWithDataListener listener) {
        lastPayload = payload;
        open = listener;
        if (!pageStaysOpen) answer(0, paidPaymentId == null ? FAILED : null);
    }

    /** Answers the open payment (paid when there is no error) and ends its page, as the gateway's page does. */
    private void answer(int code, String error) {
        PaymentResultWithDataListener listener = open;
        open = null;
        if (error == null) listener.onPaymentSuccess(paidPaymentId, new PaymentData(paidPaymentId));
        else listener.onPaymentError(code, error, new PaymentData(null));
        if (webView == null) return;
        webView.loadUrl("about:blank");
        if (webViewClient != null) {
            webViewClient.onPageStarted(webView, "about:blank", null);
            webViewClient.onPageFinished(webView, "about:blank");
        }
    }

    public void submit(java.util.HashMap<String, Object> payload, PaymentResultWithDataListener listener) {
        submit(new JSONObject(payload), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** Back while a payment is open on the page cancels it. */
    public void onBackPressed() {
        if (open != null) answer(PAYMENT_CANCELED, CANCELLED);
    }

    public void reset() { lastPayload = null; }

    static final String FAILED = "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment failed\"}}";
    static final int PAYMENT_CANCELED = 0;
    static final String CANCELLED = "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"Payment processing cancelled by user\"}}";
}
