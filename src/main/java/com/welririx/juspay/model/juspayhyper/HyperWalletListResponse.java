/*
 * Response envelope pairing the inherited error fields with a wallet list payload.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperWalletListResponse extends HyperBaseResponse {
    public HyperWalletListPayload payload;
}
