/*
 * Response envelope whose payload is a single Wallet rather than a payload subclass.
 */
package com.welririx.juspay.model.juspayhyper;

import com.welririx.juspay.model.Wallet;

public class HyperWalletCreateResponse extends HyperBaseResponse {
    public Wallet payload;
}
