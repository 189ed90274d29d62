/*
 * Holds an action string and a list of wallets, and does not extend the base payload.
 */
package com.welririx.juspay.model.juspayhyper;

import java.util.ArrayList;

public class HyperWalletEligibilityPayload {
    public String action;
    public ArrayList<HyperWalletEligibilityWallet> wallets;
}
