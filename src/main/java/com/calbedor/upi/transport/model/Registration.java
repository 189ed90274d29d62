package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Registration).
 */
public class Registration {
    public DeviceDetails deviceInfo;
    public String name;

    public DeviceDetails getDeviceInfo() {
        return deviceInfo;
    }

    public String getName() {
        return name;
    }

    public void setDeviceInfo(DeviceDetails deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
