package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (UpdatedMandate).
 */
public class UpdatedMandate {
    public String expiry;
    public String mandateName;
    public String validityStart;
    public String validityEnd;
    public String rule;
    public String recurrence;
    public String ruleValue;
    public String amountRule;
    public String ruleType;
    public String note;
    public String executeByPayeePSP;
    public String initiatedBy;
    public String amountRuleValue;
    public String customerID;
    public String txnID;
    public String umn;
    public Cred creds;
    public DeviceDetails device;

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setMandateName(String mandateName) {
        this.mandateName = mandateName;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExecuteByPayeePSP(String executeByPayeePSP) {
        this.executeByPayeePSP = executeByPayeePSP;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setAmountRuleValue(String amountRuleValue) {
        this.amountRuleValue = amountRuleValue;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setCreds(Cred creds) {
        this.creds = creds;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }
}
