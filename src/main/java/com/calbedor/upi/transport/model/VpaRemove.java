package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (VpaRemove).
 */
public class VpaRemove {
    public String appid;
    public String vpa;
    public String customerId;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
