package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (DeviceDetails).
 */
public class DeviceDetails {
    public String app;
    public String id;
    public String mobile;
    public String input;

    public String getApp() {
        return app;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInput() {
        return input;
    }

    public void setId(String id) {
        this.id = id;
    }
}
