/*
 * Response envelope pairing the inherited error fields with a card payment payload.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperCardPaymentResponse extends HyperBaseResponse {
    public HyperCardPaymentPayload payload;
}
