package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (MandateExecute).
 */
public class MandateExecute {
    public String umn;
    public String execute;
    public String amountrule;
    public String validitystart;
    public String validityend;
    public String remarks;
    public String txnid;
    public String customerid;
    public String amount;
    public DeviceDetails device;
    public String appid;

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }

    public void setAmountrule(String amountrule) {
        this.amountrule = amountrule;
    }

    public void setValiditystart(String validitystart) {
        this.validitystart = validitystart;
    }

    public void setValidityend(String validityend) {
        this.validityend = validityend;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
