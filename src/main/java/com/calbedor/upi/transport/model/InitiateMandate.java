package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (InitiateMandate).
 */
public class InitiateMandate {
    public String umn;
    public String mandateName;
    public String revocable;
    public String shareToPayee;
    public String validityStart;
    public String validityEnd;
    public String amountRule;
    public String amountRuleValue;
    public String recurrence;
    public String ruleValue;
    public String ruletype;
    public String note;
    public String executeByPayeePSP;
    public Account accountDetails;
    public String initiatedBy;
    public String blockfund;
    public String expiry;
    public String purposecode;
    public String mandatetype;
    public String customerID;
    public String txnID;
    public String payerAddr;
    public String payerName;
    public String payeeAddr;
    public String payeeName;
    public Cred creds;
    public DeviceDetails device;

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setMandateName(String mandateName) {
        this.mandateName = mandateName;
    }

    public void setRevocable(String revocable) {
        this.revocable = revocable;
    }

    public void setShareToPayee(String shareToPayee) {
        this.shareToPayee = shareToPayee;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setAmountRuleValue(String amountRuleValue) {
        this.amountRuleValue = amountRuleValue;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    public void setRuletype(String ruletype) {
        this.ruletype = ruletype;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExecuteByPayeePSP(String executeByPayeePSP) {
        this.executeByPayeePSP = executeByPayeePSP;
    }

    public void setAccountDetails(Account accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setBlockfund(String blockfund) {
        this.blockfund = blockfund;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setPurposecode(String purposecode) {
        this.purposecode = purposecode;
    }

    public void setMandatetype(String mandatetype) {
        this.mandatetype = mandatetype;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public void setPayerAddr(String payerAddr) {
        this.payerAddr = payerAddr;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPayeeAddr(String payeeAddr) {
        this.payeeAddr = payeeAddr;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setCreds(Cred creds) {
        this.creds = creds;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }
}
