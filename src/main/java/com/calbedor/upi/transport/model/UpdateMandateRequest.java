package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (UpdateMandateRequest).
 */
public class UpdateMandateRequest {
    public UpdateMandate updateMandate;
    public String appId;
    public String customerId;

    public void setUpdateMandate(UpdateMandate updateMandate) {
        this.updateMandate = updateMandate;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
