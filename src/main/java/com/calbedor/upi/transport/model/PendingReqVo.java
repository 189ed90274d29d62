package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (PendingReqVo).
 */
public class PendingReqVo {
    public String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
