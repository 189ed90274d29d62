package com.welririx.juspay.listener;

import com.welririx.juspay.model.PaymentMode;

/**
 * Told when the user picks a payment mode in a list.
 */
public interface PaymentModeClickListener {
    void onClick(PaymentMode paymentMode);
}
