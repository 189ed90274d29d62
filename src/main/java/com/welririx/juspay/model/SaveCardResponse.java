/*
 * Holds the token, reference and two fingerprints returned for a saved card.
 */
package com.welririx.juspay.model;

public class SaveCardResponse {

    public String card_token;
    public String card_reference;
    public String card_fingerprint;
    public String card_global_fingerprint;

}
