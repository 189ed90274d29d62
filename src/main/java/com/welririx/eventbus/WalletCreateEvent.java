/*
 * Event wrapping a wallet-creation response object, which is set once in the constructor and read
 * through getWalletResponse.
 */
package com.welririx.eventbus;

import com.welririx.juspay.model.juspayhyper.HyperWalletCreateResponse;

public class WalletCreateEvent {

    HyperWalletCreateResponse walletResponse;

    public WalletCreateEvent(HyperWalletCreateResponse walletResponse) {
        this.walletResponse = walletResponse;
    }

    public HyperWalletCreateResponse getWalletResponse() {
        return walletResponse;
    }
}
