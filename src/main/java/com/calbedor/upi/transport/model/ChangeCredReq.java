package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ChangeCredReq).
 */
public class ChangeCredReq {
    public Account ac;
    public DeviceDetails device;
    public String bank;
    public Cred newcred;
    public Cred cred;
    public String customerid;
    public String txnid;

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setNewcred(Cred newcred) {
        this.newcred = newcred;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }
}
