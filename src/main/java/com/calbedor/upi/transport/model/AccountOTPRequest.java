package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (AccountOTPRequest).
 */
public class AccountOTPRequest {
    public Account ac;
    public String bankId;
    public DeviceDetails device;
    public String card;
    public String expiry;
    public String customerId;
    public String txnId;

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
