package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Data).
 */
public class Data {
    public String code;
    public String encryptedBase64String;
    public String ki;

    public void setCode(String code) {
        this.code = code;
    }

    public void setEncryptedBase64String(String encryptedBase64String) {
        this.encryptedBase64String = encryptedBase64String;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }
}
