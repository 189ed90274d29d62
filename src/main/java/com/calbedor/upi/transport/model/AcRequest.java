/*
 * Carries the identifiers of one request together with a DeviceDetails, and implements CheckSum by
 * joining them into a single string in getInput.
 */
package com.calbedor.upi.transport.model;

public class AcRequest implements CheckSum {
    public String appid;
    public String bankId;
    /**
     * The capitalised field name differs in case from the setter parameter, which is why
     * setCustomerId assigns without this.
     */
    public String CustomerId;

    public String txnId;
    public DeviceDetails device;

    public String getAppid() {
        return appid;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public String getTxnId() {
        return txnId;
    }

    public DeviceDetails getDevice() {
        return device;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setDevice(DeviceDetails device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Uses the same parts as getInput in another order, with device input third rather than
        // last, so the two strings differ. Both throw NullPointerException when device is null,
        // and a null string field appears as the text null.
        return bankId + CustomerId + device.getInput() + txnId + appid;
    }

    @Override
    public String getInput() {
        return bankId + CustomerId + txnId + appid + device.getInput();

    }

}
