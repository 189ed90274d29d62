package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (BRequest).
 */
public class BRequest {
    public Account ac;
    public String txnid;
    public Cred cred;
    public DeviceDetails device;
    public String customerId;

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
