package com.ixvora.ixvora.api;

import android.content.Context;
import android.util.Log;

import com.welririx.network.ServerSetting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the referral API. Calls block, so callers run them off the main thread. A failed call
 * answers null.
 */
public class ApiHandler {
    private static final String BASE_URL = "https://api.ixvora.example/";
    private static ApiHandler instance;

    public interface ResponseCallback {
        void onResponse(String html);
    }

    private ApiHandler() {
    }

    public static synchronized ApiHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ApiHandler();
        }
        return instance;
    }

    /** Fetches the campaign page's HTML; the callback gets null when there is none. */
    public void fetchCampaign(int campaignId, ResponseCallback callback) {
        callback.onResponse(request("GET", "api/campaign/" + campaignId, null));
    }

    public String post(String path, JSONObject body) {
        return request("POST", path, body.toString());
    }

    private String request(String method, String path, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.rewrite(BASE_URL + path)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("IR-API", method + " " + path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
