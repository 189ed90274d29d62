package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (MandatesVo).
 */
public class MandatesVo {
    public String amount;
    public String validity_start;
    public String validity_end;
    public String remarks;
    public String recurrencePattern;
    public String umn;
    public String payeeVpa;
    public String payeeAccountName;
    public String amountRule;
    public String payerVpa;
    public String payerMobile;
    public String payeeMobile;
    public String initiatedBy;
    public String payerAccountName;

    public String getAmount() {
        return amount;
    }

    public String getValidity_start() {
        return validity_start;
    }

    public String getValidity_end() {
        return validity_end;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRecurrencePattern() {
        return recurrencePattern;
    }

    public String getUmn() {
        return umn;
    }

    public String getPayeeVpa() {
        return payeeVpa;
    }

    public String getPayeeAccountName() {
        return payeeAccountName;
    }

    public String getAmountRule() {
        return amountRule;
    }

    public String getPayerVpa() {
        return payerVpa;
    }

    public String getPayerMobile() {
        return payerMobile;
    }

    public String getPayeeMobile() {
        return payeeMobile;
    }

    public String getInitiatedBy() {
        return initiatedBy;
    }

    public String getPayerAccountName() {
        return payerAccountName;
    }
}
