package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (IntentData).
 */
public class IntentData {
    public String appId;
    public String intentData;
    public String data;
    public String customerId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
