package com.calbedor.upi.transport.model.lib;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (Configuration).
 */
public class Configuration {
    public String resendOTPFeature;
    public String backgroundColor;
    public String payerBankName;

    public void setResendOTPFeature(String resendOTPFeature) {
        this.resendOTPFeature = resendOTPFeature;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }
}
