package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (AcctUpdateReq).
 */
public class AcctUpdateReq {
    public Account account;
    public DeviceDetails device;
    public String appid;
    public String customerId;
    public String txnId;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
