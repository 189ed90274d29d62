/*
 * One wallet entry holding its list of eligibility records, one per payment method.
 */
package com.welririx.juspay.model.juspayhyper;

import java.util.ArrayList;

public class HyperWalletEligibilityWallet {
    public ArrayList<HyperWalletEligibilityWalletData> paymentMethodsEligibility;
}
