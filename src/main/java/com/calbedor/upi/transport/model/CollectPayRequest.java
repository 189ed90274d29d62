package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (CollectPayRequest).
 */
public class CollectPayRequest {
    public DeviceDetails device;
    public String txnId;
    public Account ac;
    public Cred cred;
    public String customerId;

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
