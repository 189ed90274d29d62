package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (UpdateMandate).
 */
public class UpdateMandate {
    public DeviceDetails device;
    public Cred cred;
    public String umn;
    public String newstate;
    public String customerid;
    public String txnid;

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setNewstate(String newstate) {
        this.newstate = newstate;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public DeviceDetails getDevice() {
        return device;
    }

    public String getTxnid() {
        return txnid;
    }
}
