package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (RegRequest).
 */
public class RegRequest {
    public Account ac;
    public String expiry;
    public String card;
    public Cred mpincred;
    public Cred atmpincred;
    public Cred otpcred;
    public DeviceDetails device;
    public String bank;
    public String regtype;
    public String customerid;
    public String txnId;

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setMpincred(Cred mpincred) {
        this.mpincred = mpincred;
    }

    public void setAtmpincred(Cred atmpincred) {
        this.atmpincred = atmpincred;
    }

    public void setOtpcred(Cred otpcred) {
        this.otpcred = otpcred;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public Account getAc() {
        return ac;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setRegtype(String regtype) {
        this.regtype = regtype;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
