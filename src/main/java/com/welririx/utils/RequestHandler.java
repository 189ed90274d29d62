/*
 * Sends JSON string requests through one shared Volley queue and adds common headers to each. It
 * turns failures into a toast, an analytics event and a listener callback. A request made with
 * checkTokenStatus that fails with 400 or 401 is parked in requestList instead of reported, and
 * the first such failure starts a token fetch: a temporary token first, then the primary token if
 * that is also refused. saveTokenDetail, or a final failure, calls releaseLock, which replays the
 * parked requests. isFetchingAuth marks a fetch in progress, and requestList is guarded by this
 * instance's monitor.
 */
package com.welririx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.MyApplication;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.network.ServerSetting;
import com.welririx.network.request.StringRequestParams;
import com.welririx.preference.WelriRixPreference;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler {
    /**
     * Receives a "serverError" event from sendServerErrorToFirebase for each reported failure that
     * carries a message.
     */
    private final FirebaseAnalytics mFirebaseAnalytics;

    private static volatile RequestHandler requestHandlerSingletonInstance = null;

    /**
     * One Toast is reused for every message, so a new error replaces the text on screen instead of
     * stacking a second toast.
     */
    private Toast mToast;
    private RequestQueue mRequestQueue;
    private final Context context;
    /**
     * Static so the static getApiHeader can read it. It stays null until the first instance is
     * built, and until then the deviceid header is left out.
     */
    private static String deviceID;
    /**
     * Set by getTempToken and getPrimaryToken and cleared only by releaseLock. While it is true,
     * further 400/401 failures are parked without starting another fetch.
     */
    private boolean isFetchingAuth = false;

    /**
     * Requests parked during a token fetch, replayed oldest first; every read and write happens
     * inside synchronized (this).
     */
    private final ArrayList<StringRequestParams> requestList = new ArrayList<>();

    private RequestHandler(Context context) {
        // mRequestQueue is still null here, so this call builds the queue. makeToast likewise
        // creates the Toast because mToast is null.
        mRequestQueue = getRequestQueue(context);
        this.context = context.getApplicationContext();
        deviceID = UtilityMethods.getDeviceId(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        mToast = makeToast(this.context);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's application context is kept; later
     * contexts are ignored.
     */
    public static RequestHandler getInstance(Context context) {
        if (requestHandlerSingletonInstance == null) {
            synchronized (RequestHandler.class) {
                if (requestHandlerSingletonInstance == null)
                    requestHandlerSingletonInstance = new RequestHandler(context);
            }
        }
        return requestHandlerSingletonInstance;
    }

    /**
     * Fills the caller's map in place and overwrites any values it already holds for the fixed
     * keys written here. Because the primarytoken check looks only at this map, a caller that puts
     * primarytoken in its headers suppresses the stored temp token.
     */
    public static void getApiHeader(Map<String, String> apiHeader) {

        // Reads the context through MyApplication, so this works before any instance exists. The
        // address comes from the current Wi-Fi connection, formatted as a dotted quad.
        WifiManager wm = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        apiHeader.put("version", "3.3.21");
        apiHeader.put("device", "android");

        if (deviceID != null) {
            apiHeader.put("deviceid", deviceID);
        }

        // Add temp token if primary token does not exist
        if (!apiHeader.containsKey("primarytoken")) {
            String token = WelriRixPreference.getTempToken();
            if (StringUtils.isNotEmpty(token))
                apiHeader.put("temptoken", token);
        }

        apiHeader.put("Content-Type", "application/json");
        apiHeader.put("storeid", WelriRixPreference.getStoreId());
        apiHeader.put("unbxd-device-type", "{\"type\":\"mobile\",\"os\":\"android\",\"source\":\"app\"}");
        apiHeader.put("user-agent", System.getProperty("http.agent"));
        apiHeader.put("X-Forwarded-For", ip);
    }

    /**
     * Returns the existing Toast if there is one. Otherwise it creates one with empty text, and
     * showToastMessage sets the text for each message.
     */
    private Toast makeToast(Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return mToast;
    }

    /**
     * @return The Main Queue which is used to store the volley Requests;
     */
    public RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), ServerSetting.hurlStack());
            log("Volley", "Request Queue Hash Code: " + mRequestQueue.hashCode());
        }
        return mRequestQueue;
    }


    public StringRequest makeNetworkRequest(final OnNetworkResponseListener networkResponseListener,
                                            final String url, final int method, final String requestBody) {
        // Passes no extra headers and sets checkTokenStatus to true, so a 400 or 401 answer
        // triggers a token refresh and a replay instead of an immediate failure.
        return makeNetworkRequest(networkResponseListener, url, method, requestBody, null, true);
    }

    /**
     * It will Make Network Request using Volley which will give Response Asynchronously by onResponseLoaded()
     *
     * @param appendedURL             It will be Network URL
     * @param networkResponseListener It will be interface which will trigger functions of the caller
     * @return String Request
     */
    public StringRequest makeNetworkRequest(final OnNetworkResponseListener networkResponseListener,
                                            final String appendedURL,
                                            final int method, final String requestBody,
                                            final HashMap<String, String> httpRequestSpecificHeaders,
                                            final boolean checkTokenStatus) {

        log("API-REQUEST-URL", appendedURL);
        if (requestBody != null)
            log("API-REQUEST-BODY", requestBody);

        // Snapshot of every argument, so releaseLock can rebuild and resend the same request after
        // a token fetch.
        final StringRequestParams prevRequest = new StringRequestParams(networkResponseListener, appendedURL, method,
                requestBody, httpRequestSpecificHeaders, checkTokenStatus);

        final StringRequest stringRequest = new StringRequest(method, appendedURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("API-REQUEST-RESPONSE", response);
                        if (networkResponseListener != null)
                            networkResponseListener.onResponseLoaded(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            // The request is parked and its listener hears nothing now; it is told
                            // only through the replay. Only a failure that finds no fetch running
                            // starts one, so 401s that arrive together share a single fetch.
                            if (prevRequest.checkTokenStatus && isUnauthorized(error)) {
                                addRequestInQueue(prevRequest);
                                if (!isFetchingAuth) {
                                    startFetchingToken();
                                }
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            String errMsg = "Something went Wrong. Try Again?";

                            // The toast and analytics event fire only when the error carries a
                            // message; otherwise errMsg keeps the generic text. NoConnectionError
                            // is tested before NetworkError because in Volley it is a subclass of
                            // NetworkError.
                            if (error != null && error.getMessage() != null) {
                                if (error instanceof TimeoutError) {
                                    errMsg = "Your internet connection timed out.";
                                } else if (error instanceof NoConnectionError) {
                                    errMsg = "Unable to connect to the internet.";
                                } else if (error instanceof AuthFailureError) {
                                    errMsg = "Unable to authenticate with host.";
                                } else if (error instanceof ServerError) {
                                    errMsg = "Something went wrong.";
                                } else if (error instanceof NetworkError) {
                                    errMsg = "Network error.";
                                } else if (error instanceof ParseError) {
                                    errMsg = "Parsing error.";
                                } else {
                                    errMsg = error.getMessage();
                                }
                                sendServerErrorToFirebase(appendedURL, errMsg);
                                showToastMessage(errMsg);
                                log("Volley", "Error: " + error.getMessage() + "Error Message: " + errMsg);
                            }

                            // When the server answered, the status code and raw body are added for
                            // the log line. For example, a 500 ServerError with body "x" gives
                            // "500 : Something went wrong., x".
                            if (error != null && error.networkResponse != null) {
                                String response = "";
                                if (error.networkResponse.data != null)
                                    response = new String(error.networkResponse.data);
                                errMsg = "" + error.networkResponse.statusCode + " : " + errMsg + ", " + response;
                            }

                            log("API-REQUEST-ERROR", errMsg + "{" + appendedURL + "}");
                        } catch (Exception e) {

                        }
                        // Every failure that was not parked reaches the listener here, including
                        // 400 and 401 answers to requests sent with checkTokenStatus false.
                        if (networkResponseListener != null) {
                            networkResponseListener.onResponseFailed(error);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() {
                try {
                    return requestBody.getBytes(StandardCharsets.UTF_8);
                } catch (NullPointerException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // The caller's map is mutated rather than copied, and the parked snapshot holds
                // that same map. On replay, getApiHeader rewrites the map's entries, so temptoken
                // picks up a freshly saved value.
                Map<String, String> apiHeaders = httpRequestSpecificHeaders;
                if (apiHeaders == null) {
                    apiHeaders = new HashMap<>();
                }
                getApiHeader(apiHeaders);
                log("API-REQUEST-HEADERS", apiHeaders.toString());
                return apiHeaders;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                String strResponse = UtilityMethods.networkResponseToString(response);
                if (networkResponseListener != null) {
                    networkResponseListener.onResponseReceived(strResponse);
                    networkResponseListener.onResponseHeader(response.headers);
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Caching is off so every call reaches the server. The retry policy allows 120 000 ms per
        // attempt and one retry, with the default backoff multiplier.
        stringRequest.setShouldCache(false);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
        log("Volley", "String Request Start Hash Code: " + stringRequest.hashCode());
        return stringRequest;
    }

    private void addRequestInQueue(StringRequestParams prevRequest) {
        synchronized (this) {
            requestList.add(prevRequest);
        }
    }

    /**
     * Every outcome ends in releaseLock, either through saveTokenDetail on success or directly on
     * failure, so parked requests never wait past the end of the fetch.
     */
    private void startFetchingToken() {

        getTempToken(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                saveTokenDetail(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (isUnauthorized(error)) {
                    // Temp token request was unauthorized, so try to fetch primary token.
                    getPrimaryToken(new OnNetworkResponseListener() {
                        @Override
                        public void onResponseLoaded(String response) {
                            saveTokenDetail(response);
                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {
                            releaseLock();
                        }

                        @Override
                        public void onResponseReceived(String response) {

                        }
                    });
                } else {
                    // Temp token request failed with some other error, so release the lock
                    releaseLock();
                }
            }

            @Override
            public void onResponseReceived(String response) {
            }
        });
    }

    /**
     * Both 400 and 401 count as unauthorized. An error with no network response, such as a
     * timeout, never does.
     */
    public boolean isUnauthorized(VolleyError error) {
        return error != null && error.networkResponse != null
                && (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 401);
    }

    /**
     * Clears the flag, then sends every parked request again in the order it arrived. Replays turn
     * checkTokenStatus off, so a request refused again reports the failure to its listener.
     */
    public void releaseLock() {
        // Cleared before the replay, so a later request refused with 400 or 401 can start a fresh
        // fetch. The replays only enqueue, so holding the monitor through the loop does not wait
        // on the network.
        isFetchingAuth = false;
        synchronized (this) {
            while (requestList.size() > 0) {
                StringRequestParams prevRequest = requestList.get(0);
                requestList.remove(0);
                makeNetworkRequest(prevRequest.networkResponseListener, prevRequest.url, prevRequest.method,
                        prevRequest.body, prevRequest.apiHeaders, false);
            }
        }
    }

    /**
     * It will check the Invalid Token Flag in result.
     */
    public boolean isUnauthorized(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("token_code"))
                return jsonObject.getString("token_code").equalsIgnoreCase("401") || jsonObject.getString("token_code").equalsIgnoreCase("400");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void getTempToken(OnNetworkResponseListener onNetworkResponseListener) {
        // Set before the request is queued, so failures that arrive meanwhile are parked rather
        // than starting a second fetch.
        isFetchingAuth = true;
        HashMap<String, String> authHeaders = getAuthHeader();
        log("API-REQUEST", "Fetching Started");

        String requestBody = "";
        String primaryToken = WelriRixPreference.getPrimaryToken();

        // With a stored primary token the body is {"primary_token": ...}; otherwise it stays
        // empty. checkTokenStatus is false for this call, so a refused auth request cannot park
        // itself behind its own fetch.
        if (StringUtils.isNotEmpty(primaryToken)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("primary_token", primaryToken);

                requestBody = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // POST with the primary token when one is stored, otherwise GET
        makeNetworkRequest(onNetworkResponseListener, "https://api.grocery.example/v2/auth",
                StringUtils.isNullOrEmpty(requestBody) ? 0 : 1, requestBody,
                authHeaders, false);
    }

    /**
     * The timestamp is whole seconds since the epoch; for example, 123456789 ms gives "123456".
     * The checksum is the SHA-384 hex of salt, timestamp and device id, joined in that order.
     */
    private HashMap<String, String> getAuthHeader() {
        String salt = getSalt(context);
        final String rTimeStamp = "" + (new Date().getTime()) / 1000;
        String checkSum = getSecurePassword(salt + rTimeStamp + deviceID, salt);
        HashMap<String, String> authHeaders = new HashMap<>();
        getApiHeader(authHeaders);
        authHeaders.put("ts", rTimeStamp);
        authHeaders.put("checksum", checkSum);
        return authHeaders;
    }

    public void getPrimaryToken(OnNetworkResponseListener onNetworkResponseListener) {

        isFetchingAuth = true;
        HashMap<String, String> authHeaders = getAuthHeader();
        log("API-REQUEST", "Fetching Started");

        // Uses the same signed headers as the temp-token call, sent as a GET with an empty body.
        makeNetworkRequest(onNetworkResponseListener, "https://api.grocery.example/v2/auth/reverify", Request.Method.GET, "",
                authHeaders, false);
    }

    /**
     * Hashes each signing certificate with SHA-1 and Base64-encodes the digest. Only the first
     * hash is used, trimmed because Base64.DEFAULT ends with a line break. Returns an empty string
     * when the lookup or the hashing fails.
     */
    private static String getSalt(Context mContext) {
        List<String> keyHashes = new ArrayList<>();
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHashes.add(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        return StringUtils.isNotEmpty(keyHashes) ? keyHashes.get(0).trim() : "";

    }

    private static String getSecurePassword(String passwordToHash, String salt) {
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-384");
            byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, leading
                // zero included: byte 0x0a gives 266, then "10a", then "0a". The 48-byte digest
                // becomes 96 characters, and the result is null if SHA-384 is unavailable.
                sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        MyLog.d("SHA_384", "checksum generated: " + (generatedPassword != null));
        return generatedPassword;
    }

    private void sendServerErrorToFirebase(String url, String errMsg) {
        // Null arguments skip the event, and empty ones are sent as "NV". The URL becomes the
        // event action and the message its label.
        if (url != null && errMsg != null) {

            if (url.equals("")) {
                url = "NV";
            }
            if (errMsg.equals("")) {
                errMsg = "NV";
            }

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Network Class");
            bundle.putString("event_category", "Server Error");
            bundle.putString("event_action", url);
            bundle.putString("event_label", errMsg);
            bundle.putInt("event_value", 0);

            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("serverError", bundle);
                log("ServerError", errMsg);
            }
        }
    }

    void log(String TAG, String message) {
    }

    public void showToastMessage(String message) {
        if (mToast != null) {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(message);
            mToast.show();
        }
    }

    private String appendTimestampToURL(String url) {
        // Adds a millisecond timestamp parameter named "_", joined with & when the URL already has
        // a query and with ? otherwise. For example, "a?x=1" becomes "a?x=1&_=<millis>".
        return new StringBuilder(url).append(url.contains("?") ?
                "&_=" + System.currentTimeMillis() : "?_=" + System.currentTimeMillis()).toString();
    }

    /**
     * Each field is stored only when present, and preferences for missing fields stay as they
     * were. Parked requests are sent again after the body is parsed, or when parsing fails.
     */
    public void saveTokenDetail(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("temp_token"))
                WelriRixPreference.setTempToken(object.getString("temp_token"));
            if (object.has("primary_token"))
                WelriRixPreference.setPrimaryToken(object.getString("primary_token"));
            if (object.has("expired_at"))
                WelriRixPreference.setTokenTime(object.getString("expired_at"));
            // The flags are read as ints, with 1 meaning true. A non-numeric value throws
            // JSONException: the fields stored before it are kept, and the catch still releases
            // the lock.
            if (object.has("user_exists"))
                WelriRixPreference.setUserLogin(object.getInt("user_exists") == 1);
            if (object.has("quote_exists"))
                WelriRixPreference.setQuoteExists(object.getInt("quote_exists") == 1);
            releaseLock();
        } catch (JSONException e) {
            e.printStackTrace();
            releaseLock();
        }
    }
}
