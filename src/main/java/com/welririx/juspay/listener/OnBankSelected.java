package com.welririx.juspay.listener;

/**
 * Told the net-banking method code of the bank the user picked.
 */
public interface OnBankSelected {
    void onBankSelect(String bankCode);
}
