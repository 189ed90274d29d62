/*
 * Mutable holder bundling what one string request needs: the response listener, URL, method, body,
 * headers and a token-status flag. The public fields are set either all at once through the full
 * constructor or later through fillValue, which assigns the same six fields. One instance can
 * therefore be created empty and then filled, or refilled for reuse.
 */
package com.welririx.network.request;

import com.welririx.interfaces.OnNetworkResponseListener;

import java.util.HashMap;

/**
 * This modal is using in string request in to manage request data
 */
public class StringRequestParams {
    public OnNetworkResponseListener networkResponseListener;
    public String url;
    public int method;
    public String body;
    public HashMap<String, String> apiHeaders;
    public boolean checkTokenStatus;

    public StringRequestParams(OnNetworkResponseListener networkResponseListener, String url, int method, String body, HashMap<String, String> apiHeaders, boolean checkTokenStatus) {
        this.networkResponseListener = networkResponseListener;
        this.url = url;
        this.method = method;
        this.body = body;
        // Stores the caller's map itself, so later changes to that map show up here.
        this.apiHeaders = apiHeaders;
        this.checkTokenStatus = checkTokenStatus;
    }

    /**
     * Leaves every field at its default: null references, method 0 and the flag false, until
     * fillValue is called.
     */
    public StringRequestParams() {
    }

    public void fillValue(OnNetworkResponseListener networkResponseListener, String url, int method, String body, HashMap<String, String> apiHeaders, boolean checkTokenStatus) {
        this.networkResponseListener = networkResponseListener;
        this.url = url;
        this.method = method;
        this.body = body;
        this.apiHeaders = apiHeaders;
        this.checkTokenStatus = checkTokenStatus;
    }
}
