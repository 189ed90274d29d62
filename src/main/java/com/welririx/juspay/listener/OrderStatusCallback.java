package com.welririx.juspay.listener;

/**
 * Result of an order status check: charged, or still pending with the status received.
 */
public interface OrderStatusCallback {
    void onCharged();

    void onPending(String status);
}
