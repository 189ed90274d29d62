package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (RecurrenceAuthorization).
 */
public class RecurrenceAuthorization {
    public String action;
    public String payervpa;
    public String payeevpa;
    public Account account;
    public String umn;
    public DeviceDetails device;
    public String txnid;
    public Cred cred;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPayervpa(String payervpa) {
        this.payervpa = payervpa;
    }

    public void setPayeevpa(String payeevpa) {
        this.payeevpa = payeevpa;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }
}
