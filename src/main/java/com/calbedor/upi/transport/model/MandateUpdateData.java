package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (MandateUpdateData).
 */
public class MandateUpdateData {
    public UpdateMandate updateMandate;
    public Account sourceAccount;
    public PaymentSalt salt;
    public DeviceDetails deviceDetails;
    public int mode;
    public String commonLibToken;
    public String xmlPayLoadString;
    public CredAllowedWrapper credAllowed;
    public Configuration configuration;
    public String amount;
    public String payeeVpa;
    public String trustStr;
    public String payeeName;
    public String remark;
    public String txnId;
    public List<NameValuePair> payInfo;
    public String credAllowedWrapper;
    public String language;
    public String payerVpa;
    public String mobileNumber;

    public void setUpdateMandate(UpdateMandate updateMandate) {
        this.updateMandate = updateMandate;
    }

    public void setSourceAccount(Account sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setSalt(PaymentSalt salt) {
        this.salt = salt;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCommonLibToken() {
        return commonLibToken;
    }

    public String getXmlPayLoadString() {
        return xmlPayLoadString;
    }

    public int getMode() {
        return mode;
    }

    public UpdateMandate getUpdateMandate() {
        return updateMandate;
    }

    public Account getSourceAccount() {
        return sourceAccount;
    }

    public void setCredAllowed(CredAllowedWrapper credAllowed) {
        this.credAllowed = credAllowed;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public String getAmount() {
        return amount;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public String getPayeeVpa() {
        return payeeVpa;
    }

    public void setTrustStr(String trustStr) {
        this.trustStr = trustStr;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setPayInfo(List<NameValuePair> payInfo) {
        this.payInfo = payInfo;
    }

    public String getCredAllowedWrapper() {
        return credAllowedWrapper;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public PaymentSalt getSalt() {
        return salt;
    }

    public List<NameValuePair> getPayInfo() {
        return payInfo;
    }

    public String getTrustStr() {
        return trustStr;
    }

    public String getLanguage() {
        return language;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayerVpa(String payerVpa) {
        this.payerVpa = payerVpa;
    }

    public void setPayeeVpa(String payeeVpa) {
        this.payeeVpa = payeeVpa;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCommonLibToken(String commonLibToken) {
        this.commonLibToken = commonLibToken;
    }

    public void setXmlPayLoadString(String xmlPayLoadString) {
        this.xmlPayLoadString = xmlPayLoadString;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
