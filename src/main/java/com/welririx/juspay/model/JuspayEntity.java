package com.welririx.juspay.model;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;

import com.google.gson.Gson;
import com.welririx.juspay.exception.APIConnectionException;
import com.welririx.juspay.exception.APIException;
import com.welririx.juspay.exception.AuthenticationException;
import com.welririx.juspay.exception.InvalidRequestException;
import com.welririx.network.ServerSetting;
import com.welririx.utils.MyLog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Base of the Juspay API entities. makeServiceCall sends one request to the Juspay API on a
 * worker thread (form-encoded parameters, basic auth with the API key) and reports the parsed
 * JSON or the error to its listener on that thread.
 */
public class JuspayEntity {

    public interface OnResponse<T> {
        void onSuccess(T response);

        void onError(Exception exception);
    }

    public interface OnResponseListener {
        void onResponse(JSONObject response);

        void onError(Exception exception);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static SSLContext sslContext;

    public JuspayEntity() {
    }

    protected JuspayEntity(Parcel in) {
    }

    /**
     * Prepares the TLS context the calls use; a failure leaves the platform default in place.
     */
    public static void initializeSSLContext(Context context) {
        try {
            SSLContext tls = SSLContext.getInstance("TLSv1.2");
            tls.init(null, null, null);
            sslContext = tls;
        } catch (Exception e) {
            MyLog.e("JuspayEntity", "TLS context: " + e.getMessage());
        }
    }

    public static <T> T createEntityFromResponse(String response, Class<T> entityClass) {
        return new Gson().fromJson(response, entityClass);
    }

    /**
     * method 0 is GET (the parameters go in the query), 1 is POST (form body). Null options use
     * the environment defaults.
     */
    protected static void makeServiceCall(final String path, final Map<String, String> params, final int method, RequestOptions options, final OnResponseListener listener) {
        final RequestOptions requestOptions = options != null ? options : RequestOptions.createDefault();
        executor.execute(() -> {
            try {
                JSONObject response = request(path, params, method, requestOptions);
                listener.onResponse(response);
            } catch (Exception e) {
                listener.onError(e);
            }
        });
    }

    private static JSONObject request(String path, Map<String, String> params, int method, RequestOptions options) throws Exception {
        String query = encode(params);
        String url = JuspayEnvironment.getBaseUrl() + path;
        if (method == 0 && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
            if (connection instanceof HttpsURLConnection && sslContext != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.setConnectTimeout(options.getConnectTimeoutInMilliSeconds());
            connection.setReadTimeout(options.getReadTimeoutInMilliSeconds());
            String auth = Base64.encodeToString((options.getApiKey() + ":").getBytes("UTF-8"), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + auth);
            connection.setRequestProperty("Accept", "application/json");
            if (method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
        } catch (Exception e) {
            throw new APIConnectionException(-1, "connection_error", e.getMessage(), null);
        }
        int status;
        String body;
        try {
            status = connection.getResponseCode();
            body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        } catch (Exception e) {
            throw new APIConnectionException(-1, "connection_error", e.getMessage(), null);
        } finally {
            connection.disconnect();
        }
        if (status >= 200 && status < 300) {
            return new JSONObject(body);
        }
        JSONObject error = new JSONObject();
        try {
            error = new JSONObject(body);
        } catch (Exception ignored) {
        }
        String code = error.optString("error_code", "");
        String message = error.optString("error_message", body);
        if (status == 400 || status == 404) {
            throw new InvalidRequestException(status, code, message, body);
        } else if (status == 401) {
            throw new AuthenticationException(status, code, message, body);
        }
        throw new APIException(status, code, message, body);
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String read(InputStream stream) throws Exception {
        if (stream == null) return "";
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) builder.append(line);
        reader.close();
        return builder.toString();
    }
}
