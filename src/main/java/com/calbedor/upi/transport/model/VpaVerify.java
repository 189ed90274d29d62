package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (VpaVerify).
 */
public class VpaVerify {
    public String vpa;
    public PayerInfo payerinfo;
    public String customerid;
    public DeviceDetails device;

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setPayerinfo(PayerInfo payerinfo) {
        this.payerinfo = payerinfo;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }
}
