package com.welririx.events.unbxdevents;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;

/**
 * Posts search-analytics events to the search provider's tracker. Replies and failures are
 * ignored, like the other analytics posts.
 */
public class UnbxdEventMethods {

    private static final String TRACKER_URL = "https://tracker.unbxd.io/v2/1p.jpg";

    /**
     * One GET per event: the model as JSON in "data", the event name as "action", with the user
     * id and the last search request id.
     */
    public static void postUnbxdEvent(Context context, UnbxdEventModel model) {
        if (context == null || model == null) {
            return;
        }
        String url = Uri.parse(TRACKER_URL).buildUpon()
                .appendQueryParameter("data", new Gson().toJson(model))
                .appendQueryParameter("UnbxdKey", "UNBXD_SITE_KEY")
                .appendQueryParameter("action", model.getEventName())
                .appendQueryParameter("uid", WelriRixPreference.getUnbxdUID())
                .appendQueryParameter("requestId", WelriRixPreference.getUnbxdReqId())
                .appendQueryParameter("t", String.valueOf(System.currentTimeMillis()))
                .build().toString();
        RequestHandler.getInstance(context).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, url, Request.Method.GET, "", null, false);
    }
}
