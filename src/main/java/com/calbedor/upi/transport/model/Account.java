package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Account).
 */
public class Account {
    public String iin;
    public String maskedAccnumber;
    public String vpa;
    public String name;
    public String otpFormat;
    public int otpLength;
    public String dType;
    public String atmpinFormat;
    public int atmpinlength;
    public int dLength;
    public String bankName;

    public String getIin() {
        return iin;
    }

    public String getMaskedAccnumber() {
        return maskedAccnumber;
    }

    public String getVpa() {
        return vpa;
    }

    public String getName() {
        return name;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public String getOtpFormat() {
        return otpFormat;
    }

    public void setOtpFormat(String otpFormat) {
        this.otpFormat = otpFormat;
    }

    public int getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(int otpLength) {
        this.otpLength = otpLength;
    }

    public String getdType() {
        return dType;
    }

    public String getAtmpinFormat() {
        return atmpinFormat;
    }

    public int getAtmpinlength() {
        return atmpinlength;
    }

    public int getdLength() {
        return dLength;
    }

    public String getBankName() {
        return bankName;
    }
}
