package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (AccountTransportData).
 */
public class AccountTransportData {
    public DeviceDetails deviceDetails;
    public Account account;
    public String txnId;
    public String xmlPayLoadString;
    public CredAllowedWrapper credAllowed;
    public String credAllowedWrapper;
    public Configuration configuration;
    public Salt salt;
    public String commonLibToken;
    public String trustStr;
    public List<NameValuePair> payInfo;
    public String mobileNumber;
    public String maskedAccNo;

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getXmlPayLoadString() {
        return xmlPayLoadString;
    }

    public Account getAccount() {
        return account;
    }

    public void setCredAllowed(CredAllowedWrapper credAllowed) {
        this.credAllowed = credAllowed;
    }

    public String getCredAllowedWrapper() {
        return credAllowedWrapper;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setSalt(Salt salt) {
        this.salt = salt;
    }

    public String getCommonLibToken() {
        return commonLibToken;
    }

    public void setTrustStr(String trustStr) {
        this.trustStr = trustStr;
    }

    public void setPayInfo(List<NameValuePair> payInfo) {
        this.payInfo = payInfo;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Salt getSalt() {
        return salt;
    }

    public List<NameValuePair> getPayInfo() {
        return payInfo;
    }

    public String getTrustStr() {
        return trustStr;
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

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setMaskedAccNo(String maskedAccNo) {
        this.maskedAccNo = maskedAccNo;
    }
}
