package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ReqActivationStatus).
 */
public class ReqActivationStatus {
    public String appid;

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
