// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import android.webkit.WebViewClient;

public class RazorpayWebViewClient extends WebViewClient {
    public RazorpayWebViewClient(Razorpay razorpay) {}
}
