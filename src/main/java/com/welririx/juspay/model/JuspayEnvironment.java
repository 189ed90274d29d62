package com.welririx.juspay.model;

/**
 * Process-wide settings of the Juspay API client: the host, the API key and the timeouts that
 * RequestOptions copies when it is created.
 */
public class JuspayEnvironment {

    private static String baseUrl = "https://api.juspay.in";
    private static String apiKey;
    private static int connectTimeoutInMilliSeconds = 30000;
    private static int readTimeoutInMilliSeconds = 30000;

    public static void withBaseUrl(String url) {
        baseUrl = url;
    }

    public static void withApiKey(String key) {
        apiKey = key;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static int getConnectTimeoutInMilliSeconds() {
        return connectTimeoutInMilliSeconds;
    }

    public static int getReadTimeoutInMilliSeconds() {
        return readTimeoutInMilliSeconds;
    }
}
