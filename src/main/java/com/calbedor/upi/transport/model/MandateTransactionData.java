package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (MandateTransactionData).
 */
public class MandateTransactionData {
    public String umnID;
    public Double amount;
    public Account account;
    public String remarks;
    public String transactionId;
    public BeneVpa beneVpa;
    public int transactionMode;
    public String payeeVpa;
    public String beneficiaryName;
    public String payeeName;
    public String startMandate;
    public String endmandate;
    public String occurence;
    public String amountRule;
    public String recurrence;
    public String payerVpa;

    public void setUmnID(String umnID) {
        this.umnID = umnID;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getUmnID() {
        return umnID;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setBeneVpa(BeneVpa beneVpa) {
        this.beneVpa = beneVpa;
    }

    public void setTransactionMode(int transactionMode) {
        this.transactionMode = transactionMode;
    }

    public void setPayeeVpa(String payeeVpa) {
        this.payeeVpa = payeeVpa;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setStartMandate(String startMandate) {
        this.startMandate = startMandate;
    }

    public void setEndmandate(String endmandate) {
        this.endmandate = endmandate;
    }

    public void setOccurence(String occurence) {
        this.occurence = occurence;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public void setPayerVpa(String payerVpa) {
        this.payerVpa = payerVpa;
    }
}
