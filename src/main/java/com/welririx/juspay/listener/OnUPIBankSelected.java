package com.welririx.juspay.listener;

import com.razorpay.upi.Bank;

/**
 * Told the UPI bank the user picked.
 */
public interface OnUPIBankSelected {
    void onUPIBankSelect(Bank bank);
}
