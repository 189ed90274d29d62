package com.calbedor.upi.transport.model.sdk;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.lib.*;

/**
 * Olive UPI request/response model (TokenOutput).
 */
public class TokenOutput {
    public String merchantauthtoken;

    public String getMerchantauthtoken() {
        return merchantauthtoken;
    }
}
