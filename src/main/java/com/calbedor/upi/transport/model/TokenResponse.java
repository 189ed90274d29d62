package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (TokenResponse).
 */
public class TokenResponse {
    public String token;

    public String getToken() {
        return token;
    }
}
