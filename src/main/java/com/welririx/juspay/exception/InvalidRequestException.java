package com.welririx.juspay.exception;

/**
 * A request the API refuses (400/404), or one not sent because an argument is missing.
 */
public class InvalidRequestException extends JuspayException {

    public InvalidRequestException() {
        super(-1, "invalid_request", "Invalid request", null);
    }

    public InvalidRequestException(int httpStatus, String errorSystemCode, String errorMessage, String errorData) {
        super(httpStatus, errorSystemCode, errorMessage, errorData);
    }
}
