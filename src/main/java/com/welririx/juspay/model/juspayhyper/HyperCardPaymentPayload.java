/*
 * Payment payload that adds order ID, status, bank error code and message, and nested OtherInfo to
 * the base fields.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperCardPaymentPayload extends HyperBasePayloadResponse {
    public String orderId;
    public String status;
    public String bankErrorCode;
    public String bankErrorMessage;
    public OtherInfo otherInfo;
}
