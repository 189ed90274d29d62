package com.calbedor.upi.transport.model.lib;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (PaymentSalt).
 */
public class PaymentSalt {
    public String txnId;
    public String appId;
    public String deviceId;
    public String mobileNumber;
    public String payeeAddr;
    public String payerAddr;
    public String txnAmount;

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPayeeAddr(String payeeAddr) {
        this.payeeAddr = payeeAddr;
    }

    public void setPayerAddr(String payerAddr) {
        this.payerAddr = payerAddr;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }
}
