package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (PayRequest).
 */
public class PayRequest {
    public DeviceDetails device;
    public Account ac;
    public List<Payee> payees;
    public String remarks;
    public String amount;
    public String txnId;
    public String mcc;
    public String refUrl;
    public String orderId;
    public String refCategory;
    public String initmode;
    public String purpose;
    public Cred cred;
    public String customerId;
    public String merchant;
    public String fxList;
    public String institution;
    public String qr;
    public String payee;
    public String orgTxnId;
    public String cmid;

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    public void setAc(Account ac) {
        this.ac = ac;
    }

    public void setPayees(List<Payee> payees) {
        this.payees = payees;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public void setInitmode(String initmode) {
        this.initmode = initmode;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setCred(Cred cred) {
        this.cred = cred;
    }

    public DeviceDetails getDevice() {
        return device;
    }

    public Account getAc() {
        return ac;
    }

    public Cred getCred() {
        return cred;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<Payee> getPayees() {
        return payees;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setFxList(String fxList) {
        this.fxList = fxList;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setOrgTxnId(String orgTxnId) {
        this.orgTxnId = orgTxnId;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
