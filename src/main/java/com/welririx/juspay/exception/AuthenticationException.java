/*
 * JuspayException subclass whose only constructor passes HTTP status, error code, message and data
 * straight up.
 */
package com.welririx.juspay.exception;

public class AuthenticationException extends JuspayException {

    public AuthenticationException(int httpStatus, String errorSystemCode, String errorMessage, String errorData) {
        super(httpStatus, errorSystemCode, errorMessage, errorData);
    }
}
