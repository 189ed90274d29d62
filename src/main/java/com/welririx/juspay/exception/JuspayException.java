package com.welririx.juspay.exception;

/**
 * Base of the Juspay API errors: the HTTP status and the error code, message and data the API
 * sent back.
 */
public class JuspayException extends RuntimeException {

    private int httpStatus;
    private String errorSystemCode;
    private String errorMessage;
    private String errorData;

    public JuspayException(int httpStatus, String errorSystemCode, String errorMessage, String errorData) {
        super(errorMessage);
        this.httpStatus = httpStatus;
        this.errorSystemCode = errorSystemCode;
        this.errorMessage = errorMessage;
        this.errorData = errorData;
    }
}
