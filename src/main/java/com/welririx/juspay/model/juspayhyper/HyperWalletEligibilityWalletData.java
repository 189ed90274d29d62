/*
 * Eligibility result for a single payment method. Its balance is a double, and any gateway error
 * code and message are strings.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperWalletEligibilityWalletData {
    public String paymentMethod;
    public String paymentMethodType;
    public boolean isEligible;
    public String eligibilityStrategy;
    public String description;
    public double balance;
    public String status;
    public String gatewayErrorCode;
    public String gatewayErrorMessage;
}
