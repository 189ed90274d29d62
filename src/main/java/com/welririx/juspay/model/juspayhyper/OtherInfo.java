/*
 * Nested inside the card payment payload, holding a url string and a RealTime object.
 */
package com.welririx.juspay.model.juspayhyper;

public class OtherInfo {
    public String url;
    public RealTime realtime;
}
