package com.welririx.network;

import com.android.volley.toolbox.HurlStack;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one server setting: the Java system property welririx.server (e.g. http://127.0.0.1:8080).
 * When it is set, every request URL of the Volley queue, of the OkHttp clients and of the Juspay
 * API client (JuspayEntity) keeps its path and query but goes to that scheme, host and port
 * instead of its own. Unset, URLs stay as they are.
 */
public final class ServerSetting {

    public static final String PROPERTY = "welririx.server";

    private ServerSetting() {
    }

    /**
     * The URL with its scheme, host and port swapped for the setting's; unchanged without the
     * setting or for a URL that has no scheme.
     */
    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String pathAndQuery = pathStart < 0 ? "/" : url.substring(pathStart);
        server = server.trim();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + encodeUnsafe(pathAndQuery);
    }

    /** Percent-encodes the characters that an HTTP request line may not hold raw (e.g. the "|" of a brand filter). */
    private static String encodeUnsafe(String pathAndQuery) {
        StringBuilder out = new StringBuilder(pathAndQuery.length());
        for (char c : pathAndQuery.toCharArray()) {
            if (c <= ' ' || "|\"{}^`<>\\".indexOf(c) >= 0) {
                out.append('%').append(String.format("%02X", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Volley network stack that sends each request to the rewritten URL.
     */
    public static HurlStack hurlStack() {
        return new HurlStack(ServerSetting::rewrite);
    }

    /**
     * OkHttp interceptor that sends each request to the rewritten URL.
     */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String rewritten = rewrite(url);
            return chain.proceed(rewritten.equals(url) ? request : request.newBuilder().url(rewritten).build());
        };
    }
}
