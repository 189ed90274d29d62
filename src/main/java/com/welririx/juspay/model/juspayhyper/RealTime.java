/*
 * Eight string fields nested under OtherInfo. Even flag-like values such as isWrapper are kept as
 * strings.
 */
package com.welririx.juspay.model.juspayhyper;

public class RealTime {
    public String isWrapper;
    public String merchantLoader;
    public String environment;
    public String customerId;
    public String eligibiltyInInitiate;
    public String merchantId;
    public String clientId;
    public String requestId;
}
