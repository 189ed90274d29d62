/*
 * Carries per-request settings for service calls: an API key plus connect and read timeouts in
 * milliseconds. createDefault copies the current JuspayEnvironment values once, at creation, so
 * later changes to the environment do not reach an existing instance. Each with method overwrites
 * one field and returns the same object so the calls can be chained; a shared instance therefore
 * sees every change.
 */
package com.welririx.juspay.model;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

public class RequestOptions {
    private String apiKey;
    private int connectTimeoutInMilliSeconds;
    private int readTimeoutInMilliSeconds;


    private RequestOptions() {
        this.apiKey = JuspayEnvironment.getApiKey();
        this.connectTimeoutInMilliSeconds = JuspayEnvironment.getConnectTimeoutInMilliSeconds();
        this.readTimeoutInMilliSeconds = JuspayEnvironment.getReadTimeoutInMilliSeconds();
    }

    public static RequestOptions createDefault()
    {
        return new RequestOptions();
    }

    /**
     * Returns the stored key when StringUtils.isNotEmpty accepts it; otherwise the production key
     * is read from the WelriRixPreference remote config on every call, so an empty withApiKey
     * value also falls through to it.
     */
    public String getApiKey() {

        if (StringUtils.isNotEmpty(apiKey)) {
            return apiKey;
        } else {
            return WelriRixPreference.getRemoteConfig().getJusPayProdKey();
        }

    }

    public RequestOptions withApiKey(String apiKey)
    {
        this.apiKey = apiKey;
        return this;
    }

    public int getConnectTimeoutInMilliSeconds() {
        return connectTimeoutInMilliSeconds;
    }

    public RequestOptions withConnectTimeout(int connectTimeoutInMilliSeconds)
    {
        this.connectTimeoutInMilliSeconds = connectTimeoutInMilliSeconds;
        return this;
    }

    public int getReadTimeoutInMilliSeconds() {
        return readTimeoutInMilliSeconds;
    }

    public RequestOptions withReadTimeout(int readTimeoutInMilliSeconds)
    {
        this.readTimeoutInMilliSeconds = readTimeoutInMilliSeconds;
        return this;
    }

}
