// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
// A payment gateway: every request answers 503 with no body (not paid).
package com.razorpay;

import java.util.Map;

public class Owl {
    public static void get(String url, Callback callback) {
        callback.run(failed());
    }

    public static void get(String url, Map<String, String> headers, Callback callback) {
        callback.run(failed());
    }

    public static void post(String url, String body, Map<String, String> headers, Callback callback) {
        callback.run(failed());
    }

    private static ResponseObject failed() {
        ResponseObject response = new ResponseObject();
        response.responseCode = 503;
        return response;
    }
}
