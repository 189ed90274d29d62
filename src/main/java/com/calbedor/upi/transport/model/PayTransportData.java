package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (PayTransportData).
 */
public class PayTransportData {
    public int mode;
    public DeviceDetails deviceDetails;
    public String txnId;
    public PayRequest payrequest;
    public String commonLibToken;
    public String xmlPayLoadString;
    public CredAllowedWrapper credAllowed;
    public Configuration configuration;
    public PaymentSalt salt;
    public String trustStr;
    public String payeeName;
    public List<NameValuePair> payInfo;
    public String credAllowedWrapper;
    public String mobileNumber;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setPayrequest(PayRequest payrequest) {
        this.payrequest = payrequest;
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

    public PayRequest getPayrequest() {
        return payrequest;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setCredAllowed(CredAllowedWrapper credAllowed) {
        this.credAllowed = credAllowed;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void setSalt(PaymentSalt salt) {
        this.salt = salt;
    }

    public void setTrustStr(String trustStr) {
        this.trustStr = trustStr;
    }

    public String getPayeeName() {
        return payeeName;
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

    public void setCommonLibToken(String commonLibToken) {
        this.commonLibToken = commonLibToken;
    }

    public void setXmlPayLoadString(String xmlPayLoadString) {
        this.xmlPayLoadString = xmlPayLoadString;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }
}
