package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (CollectBeneBlockSdk).
 */
public class CollectBeneBlockSdk {
    public String appid;
    public String vpa;
    public String block;
    public String reason;
    public String customerid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
