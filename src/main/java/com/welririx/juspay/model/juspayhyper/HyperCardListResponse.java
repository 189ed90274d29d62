/*
 * Response envelope whose payload holds the card list plus the base payload fields.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperCardListResponse extends HyperBaseResponse {
    public HyperCardListPayload payload;
}
