/*
 * Checked exception that keeps a short error code and derives its message from that code once, at
 * construction.
 */
package com.calbedor.upi.transport.model;

public class OliveUpiException extends Exception {
    public String errorCode;

    public  OliveUpiException(String code) {
        // A null code throws NullPointerException here, because switching on a null String throws.
        super(getExceptionMessage(code));
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Changes only the field; the message already built from the first code stays as it was.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public static String getExceptionMessage(String errorCode) {
        // Any code missing from the switch, including an empty one, keeps this default.
        String msg = "Not defined";
        switch (errorCode) {
            case "KXNL":
                msg = "XML Key not loaded";
                break;
            case "TNL":
                msg = "Common Lib Token not loaded";
                break;
            case "DDNF":
                msg = "Device Details not found";
                break;
            case "CLSD":
                msg = "CL Service Disconnected";
                break;
            case "CCF":
                msg = "Required Credentials could not be loaded";
                break;
            case "TCF":
                msg = "Trust Creation Failed";
                break;
        }
        return msg;
    }
}
