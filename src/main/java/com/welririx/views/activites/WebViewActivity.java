/*
 * Shows a page in a WebView in one of two modes chosen by the "WEB_VIEW_API" extra. By default it
 * fetches JSON from the "webViewURL" extra and renders the embedded HTML. When the extra is false
 * it loads that URL directly with JavaScript on and the toolbar hidden. In direct mode, any
 * navigation to a URL containing "go-back" acts as the back button. In fetch mode, a failed
 * request or unparseable response shows a toast and leaves the screen.
 */
package com.welririx.views.activites;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.AppConstants;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends NewBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_web_view);
        webView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        if(intent!=null){
            // The toolbar title comes from the "header" extra.
            initToolBar(intent.getStringExtra("header"));
            String url = intent.getStringExtra("webViewURL");

            // A missing extra defaults to true, so fetch mode is the default.
            if(intent.getBooleanExtra("WEB_VIEW_API", true)) {
                // In fetch mode a null or empty URL loads nothing and leaves the WebView blank.
                if (url != null && !url.equals("")) {
                    loadWebView(url);
                }
            } else {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.loadUrl(url);

                findViewById(R.id.toolbar_container).setVisibility(View.GONE);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // This is a plain substring test on the whole URL, so any link with
                        // "go-back" anywhere in it closes the page. Returning false lets every
                        // other URL load inside this WebView.
                        if (url.contains("go-back")) {
                            onBackPressed();
                            return true;
                        }
                        return false;
                    }
                });
            }


        }

    }

    /**
     * Expects a response shaped {"pagedata": {"content": "..."}} and renders content as HTML. A
     * missing key throws JSONException, which is logged and handled like a failed request.
     */
    private void loadWebView(String url) {
        // The loader is hidden again in both onResponseLoaded and onResponseFailed.
        UtilityMethods.showLoader(this, true);
        // Runs a GET to the given URL with an empty string as the last argument; the listener
        // receives the result.
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();

                try {
                    JSONObject responseObject = new JSONObject(response);
                    JSONObject jsonObject = responseObject.getJSONObject("pagedata");

                    String content = jsonObject.getString("content");

                    // Installed only after the response has parsed, so this client governs the
                    // rendered content and any links followed from it.
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onReceivedError(WebView view, int errorCode,
                                                    String description, String failingUrl) {
                            MyLog.e("TAG", description);
                        }

                        @TargetApi(android.os.Build.VERSION_CODES.M)
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                            // Redirect to deprecated method, so you can use it in all SDK versions
                            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // The default WebViewClient handling cancels the load on an SSL error,
                            // so the dialog below only informs the user.
                            super.onReceivedSslError(view, handler, error);

                            Bundle bundle = new Bundle();
                            bundle.putString("welriRixAlertMessage", getString(R.string.ssl_certification_error));
                            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
                            bundle.putInt("welriRixAlertRequestCode", AppConstants.SSL_REQUEST_CODE);
                            bundle.putString("welriRixAlertNegativeMessage", "");
                            bundle.putString("welriRixAlertPositiveMessage", "Okay");

                            // The listener argument is null, so the dialog's buttons report back
                            // to no one here.
                            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(WebViewActivity.this, bundle, null);
                            alertDialog.show();

                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {

                        }

                        // Returning false keeps every link inside this WebView rather than handing
                        // it to another app.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });

                    // The HTML is rendered with an empty base URL and history URL and decoded as
                    // UTF-8.
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Failed to load page");
                    // A parse failure leaves the screen, the same as a failed request.
                    onBackPressed();
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
                showToast("Failed to load page");
                onBackPressed();
            }
        }, url, Request.Method.GET, "");
    }

    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean isIncrement) {

    }
}
