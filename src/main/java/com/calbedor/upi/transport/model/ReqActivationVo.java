package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ReqActivationVo).
 */
public class ReqActivationVo {
    public String txnid;
    public String validitystart;
    public String validityend;
    public String status;
    public DeviceDetails device;
    public Account ac;
    public Cred cred;
    public String customerid;

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setValiditystart(String validitystart) {
        this.validitystart = validitystart;
    }

    public void setValidityend(String validityend) {
        this.validityend = validityend;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public String getTxnid() {
        return txnid;
    }

    public Account getAc() {
        return ac;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
