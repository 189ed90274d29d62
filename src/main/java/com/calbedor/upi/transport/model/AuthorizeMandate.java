package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (AuthorizeMandate).
 */
public class AuthorizeMandate {
    public String action;
    public Account accountDetails;
    public String umn;
    public String txnID;
    public String customerID;
    public DeviceDetails device;
    public String appid;
    public Cred creds;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAccountDetails(Account accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreds(Cred creds) {
        this.creds = creds;
    }
}
