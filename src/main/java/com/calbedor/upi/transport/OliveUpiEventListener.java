package com.calbedor.upi.transport;

/**
 * Receives the outcome of each OliveUpiManager request, by request type; the payload is a
 * Result, a model or a message.
 */
public interface OliveUpiEventListener {
    void onSuccessResponse(int requestType, Object response);

    void onFailureResponse(int requestType, Object response);
}
