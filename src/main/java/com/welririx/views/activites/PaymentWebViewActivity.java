/*
 * Shows a payment page in a WebView. The launching intent supplies the toolbar header, the payment
 * URL and the order id, and JavaScript is enabled before the page loads. Each navigation is
 * checked, and a redirect to either of two store site prefixes finishes the screen with RESULT_OK.
 * The back button and the up arrow instead call setAborted, which shows a loader and sends a GET
 * reporting the order's link status. When that request succeeds or fails, it hides the loader and
 * runs the default back action. orderId is the state shared between onCreate and that request.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

public class PaymentWebViewActivity extends NewBaseActivity {


    private WebView webView;
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_view);
        webView = findViewById(R.id.web_view);

        Intent bundle = getIntent();
        if (bundle != null) {
            initToolBar(bundle.getStringExtra("header"));
            String link = bundle.getStringExtra("PAYMENT_URL");
            orderId = bundle.getStringExtra("orderid");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(link);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    MyLog.d("API-URL", url);
                    // A redirect back to the store's own site ends the payment flow
                    if (url.startsWith("https://st.store.example") || url.startsWith("https://www.store.example")) {
                        setResult(RESULT_OK);
                        finish();
                        // Returning true stops the WebView from loading the store page. Returning
                        // false lets every other URL load inside the WebView.
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    // Reports the payment link status to the server, then closes the screen either way
    void setAborted(boolean isAborted) {
        UtilityMethods.showLoader(this);
        // The flag becomes 1 or 0 in the query, so order id 123 with isAborted true ends in
        // 123?aborted=1. Both current callers pass true.
        String url = "https://api.store.example/v6/payment/linkstatus/" + orderId + "?aborted=" + (isAborted ? 1 : 0);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String responseString) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                // Calls the superclass's onBackPressed directly, because this class's own override
                // would call setAborted again and send another request.
                PaymentWebViewActivity.super.onBackPressed();
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                PaymentWebViewActivity.super.onBackPressed();

            }
        }, url, Request.Method.GET, null);

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen right away. Closing waits until the status request
        // finishes or fails.
        setAborted(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            setAborted(true);
        }
        // Returns true for every item, so the menu event counts as handled and is never passed to
        // super.
        return true;
    }
}
