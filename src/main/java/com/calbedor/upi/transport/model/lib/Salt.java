package com.calbedor.upi.transport.model.lib;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Salt).
 */
public class Salt {
    public String txnId;
    public String appId;
    public String deviceId;
    public String mobileNumber;

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
