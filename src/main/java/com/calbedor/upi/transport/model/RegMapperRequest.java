package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (RegMapperRequest).
 */
public class RegMapperRequest {
    public DeviceDetails deviceDetails;
    public String customerId;

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
