/*
 * Activity that builds a full-screen vertical layout, optionally topped by an action bar, applies
 * a configured background, shows a spinner and then loads a campaign by the integer id passed in
 * the intent. A worker thread reads the id and asks ApiHandler for the campaign HTML; the reply
 * arrives through a callback and is posted to the main thread. Non-empty HTML is shown in a
 * WebView added below the spinner, which hides once the page finishes. A missing id, an empty
 * reply or an exception hides the spinner, records a flag through IRConfig and finishes the
 * activity.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixvora.ixvora.IRInterfaces.BitmapCallback;
import com.ixvora.ixvora.IxvoRaApiImpl;
import com.ixvora.ixvora.api.ApiHandler;
import com.ixvora.ixvora.tasks.ImageDownloadTask;
import com.ixvora.ixvora.utils.IRConfig;

public class IRInActiveCampaign extends Activity {

    /**
     * Read in onCreate for layout options and written through setLoadFailed on every path that
     * closes the activity.
     */
    private IRConfig config;
    /**
     * Visible from onCreate until the page finishes or the activity closes.
     */
    private ProgressBar progressBar;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme may provide no action bar, in which case getActionBar returns null.
        if (getActionBar() != null)
            getActionBar().hide();

        layout = new LinearLayout(this);

        config = new IRConfig(this);

        layout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);


        // The key defaults to 1, so the custom bar appears unless the config holds another value.
        if (config.getInt("ir_showActionbarOnScreen", 1) == 1) {
            IRActionBar ir_actionBar = new IRActionBar(this);
            View view = ir_actionBar.createView();
            layout.addView(view);
            layout.setFitsSystemWindows(true);
        }

        // An id of 0 means the string resource does not exist, and the plain background colour is
        // used instead.
        int ir_screenBackgroundImg = config.getStringResId("ir_screenBackgroundImg");
        if (ir_screenBackgroundImg != 0) {
            String backgroundImg = getString(ir_screenBackgroundImg);
            // Looked up for every value but only used by the drawable branch below.
            int backgroundResID = config.getDrawableResId(backgroundImg);

            // Checks run in order: an image file extension, a drawable resource, an rgba( prefix,
            // a # prefix, then the fallback colour. The extension test comes first, so a name
            // ending in .png is always downloaded, even when a drawable resource of that name also
            // exists.
            if (backgroundImg.endsWith(".jpg") || backgroundImg.endsWith(".png") || backgroundImg.endsWith(".jpeg") ||
                    backgroundImg.endsWith(".gif")) {
                new ImageDownloadTask(new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }).execute(backgroundImg);
            } else if (backgroundResID != 0) {
                Drawable shareScreenBackground = getResources().getDrawable(backgroundResID);
                layout.setBackgroundDrawable(shareScreenBackground);
            } else if (backgroundImg.startsWith("rgba(")) {
                // Elements 0 to 3 of the parsed array are passed to Color.argb in that order, as
                // alpha, red, green and blue.
                int rgba[] = config.parseRgba(backgroundImg);
                layout.setBackground(new ColorDrawable(Color.argb(rgba[0], rgba[1], rgba[2], rgba[3])));
            } else if (backgroundImg.startsWith("#")) {
                // Only the seven-character #RRGGBB form is parsed. For example, #ff0000 gives red,
                // while #f00 or the nine-character #80ff0000 logs a warning and falls back to
                // ir_share_screen_background_color, which defaults to white.
                if (backgroundImg.length() == 7) {
                    layout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundImg)));
                } else {
                    IxvoRaApiImpl.logWarning("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                    layout.setBackgroundColor(config.getColor("ir_share_screen_background_color", "#ffffff"));
                }
            } else {
                layout.setBackgroundColor(config.getColor("ir_share_screen_background_color", "#ffffff"));
            }
        } else {
            layout.setBackgroundColor(config.getColor("ir_share_screen_background_color", "#ffffff"));
        }
        setContentView(layout);

        // Added after setContentView; the layout is already on screen, so the spinner appears
        // straight away.
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        layout.addView(progressBar);

        loadCampaign();
    }

    private void loadCampaign() {
        // The fetch runs off the main thread. The response handling and the closes on no campaign
        // or an error are posted back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 0 also means no id: Bundle.getInt returns 0 when campaignID is absent, so an
                // intent without it, or with 0, takes the failure path.
                int campaignId = 0;

                try {
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        campaignId = getIntent().getExtras().getInt("campaignID");
                    }
                } catch (Exception e) {
                    Log.e("IR-IAC", "Error1 = " + e);
                }
                try {
                    if (campaignId != 0) {
                        // Started from the worker thread; whatever thread later delivers
                        // onResponse, the work that follows is posted to the main looper.
                        ApiHandler apiHandler = ApiHandler.getInstance(IRInActiveCampaign.this);
                        apiHandler.fetchCampaign(campaignId, new ApiHandler.ResponseCallback() {
                            @Override
                            public void onResponse(final String html) {
                                // View changes and finish must run on the UI thread, so the
                                // response handling is posted there.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The literal text null counts as an empty reply. This
                                        // close records setLoadFailed(false), unlike the
                                        // missing-id and exception paths, which record true.
                                        if (html != null && !html.isEmpty() && !html.equals("null"))
                                            showHtml(html);
                                        else {
                                            if (progressBar != null)
                                                progressBar.setVisibility(View.GONE);
                                            config.setLoadFailed(false);
                                            finish();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                config.setLoadFailed(true);
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches only what fetchCampaign throws while it is being called, not
                    // anything that goes wrong later inside the callback.
                    Log.e("IR-IAC", "Error2 = " + e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            config.setLoadFailed(true);
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread, because it is only called from the runnable posted to the main
     * looper.
     */
    private void showHtml(String html) {
        try {
            WebView webView = new WebView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);
            // Transparent, so the layout background chosen in onCreate shows through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Loaded with no base URL and no history URL, as UTF-8 HTML, with JavaScript enabled
            // above.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // Added after the spinner, so in the vertical layout the page sits below it while
            // loading.
            layout.addView(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Checking visibility first makes later page-finish events do nothing further.
                    if (progressBar != null) {
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Failing to build or load the WebView closes the activity the same way a failed fetch
            // does.
            Log.e("IR-IAC", "Error3 = " + e);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            config.setLoadFailed(true);
            finish();
        }
    }
}
