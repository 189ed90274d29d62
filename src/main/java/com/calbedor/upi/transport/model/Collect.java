package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Collect).
 */
public class Collect {
    public Account ac;
    public String amount;
    public String remarks;
    public String vpa;
    public String bankId;
    public String payerVpa;
    public String expiry;
    public String initmode;
    public String purpose;
    public String refCategory;
    public String txnId;
    public String cmid;
    public DeviceDetails device;

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setPayerVpa(String payerVpa) {
        this.payerVpa = payerVpa;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setInitmode(String initmode) {
        this.initmode = initmode;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }
}
