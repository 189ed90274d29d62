package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Payee).
 */
public class Payee {
    public String bamount;
    public String accRefNumber;
    public String accountType;
    public String ifsc;
    public String beneName;
    public String beneVpa;

    public void setBamount(String bamount) {
        this.bamount = bamount;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getBamount() {
        return bamount;
    }

    public String getBeneVpa() {
        return beneVpa;
    }

    public void setBeneVpa(String beneVpa) {
        this.beneVpa = beneVpa;
    }
}
