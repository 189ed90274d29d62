package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (AddressRequest).
 */
public class AddressRequest {
    public DeviceDetails deviceDetails;
    public String customerid;

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
