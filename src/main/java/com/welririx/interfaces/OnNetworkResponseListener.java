/*
 * Abstract base for network response callbacks. The header hook is an optional no-op, while the
 * received, loaded and failed callbacks must be implemented by subclasses.
 */
package com.welririx.interfaces;

import com.android.volley.VolleyError;

import java.util.Map;

public abstract class OnNetworkResponseListener {
    public void onResponseHeader(Map<String, String> headers) {}
    public abstract void onResponseReceived(String response);
    public abstract void onResponseLoaded(String response);
    public abstract void onResponseFailed(VolleyError error);

}
