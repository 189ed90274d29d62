/*
 * Wraps only the eligibility payload and does not extend the base response class.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperWalletEligibilityResponse {
    public HyperWalletEligibilityPayload payload;
}
