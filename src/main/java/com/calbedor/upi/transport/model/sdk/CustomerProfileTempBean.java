package com.calbedor.upi.transport.model.sdk;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.lib.*;

/**
 * Olive UPI request/response model (CustomerProfileTempBean).
 */
public class CustomerProfileTempBean {
    public String tokenExpiry;
    public String merchantauthtoken;

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    public void setMerchantauthtoken(String merchantauthtoken) {
        this.merchantauthtoken = merchantauthtoken;
    }
}
