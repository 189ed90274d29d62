package com.calbedor.upi.transport.model.sdk;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.lib.*;

/**
 * Olive UPI request/response model (SessionParams).
 */
public class SessionParams {
    public String merchantAuthToken;
    public String unqCustId;
    public String mobileNumber;

    public String getMerchantAuthToken() {
        return merchantAuthToken;
    }

    public void setUnqCustId(String unqCustId) {
        this.unqCustId = unqCustId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMerchantAuthToken(String merchantAuthToken) {
        this.merchantAuthToken = merchantAuthToken;
    }

    private static SessionParams instance;

    /** The session parameters of the running SDK session. */
    public static SessionParams getInstance() {
        if (instance == null) instance = new SessionParams();
        return instance;
    }
}
