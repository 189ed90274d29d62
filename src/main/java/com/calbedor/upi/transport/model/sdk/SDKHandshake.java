package com.calbedor.upi.transport.model.sdk;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.lib.*;

/**
 * Olive UPI request/response model (SDKHandshake).
 */
public class SDKHandshake {
    public String deviceid;
    public String subscriptionId;
    public String mobileNumber;
    public String custName;
    public String unqCustId;
    public String merchanttoken;
    public String sslHash;
    public String appid;

    public String getDeviceid() {
        return deviceid;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCustName() {
        return custName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setUnqCustId(String unqCustId) {
        this.unqCustId = unqCustId;
    }

    public String getMerchanttoken() {
        return merchanttoken;
    }

    public String getSslHash() {
        return sslHash;
    }

    public String getAppid() {
        return appid;
    }

    public void setMerchanttoken(String merchanttoken) {
        this.merchanttoken = merchanttoken;
    }
}
