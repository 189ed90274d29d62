/*
 * Holds an error flag, error code and message, plus request, service and event strings that each
 * response subclass inherits.
 */
package com.welririx.juspay.model.juspayhyper;

public class HyperBaseResponse {
    public boolean error;
    public String errorCode;
    public String errorMessage;
    public String requestId;
    public String service;
    public String event;
}
