/*
 * Holds the fields of a login reply that Gson reads from JSON, each field bound to its JSON key by
 * @SerializedName, with plain getters and setters over the same public fields.
 */
package com.solnebex.kapchatsdk;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the public fields directly by reflection, so the setters play no part in parsing. A
 * key missing from the JSON leaves a String field null and an int field 0, and callers cannot tell
 * a missing value from a real 0.
 */
public class KapchatLoginResponse {

    @SerializedName("status")
    public String status;

    /**
     * cmId, taskId and leadId are ints, so Gson accepts a JSON number or a numeric string such as
     * "12" here. A non-numeric value such as "abc" makes the whole parse throw instead of yielding
     * 0.
     */
    @SerializedName("cm_id")
    public int cmId;

    @SerializedName("support_id")
    public String supportId;

    @SerializedName("errorcode")
    public String errorCode;

    @SerializedName("customer_id")
    public String customerId;

    @SerializedName("name")
    public String customerName;

    @SerializedName("username")
    public String chatUserName;

    @SerializedName("password")
    public String chatPassword;

    @SerializedName("baccess")
    public String uploadAccessKey;

    @SerializedName("bkey")
    public String uploadSecretKey;

    @SerializedName("bpartner")
    public String bucketName;

    @SerializedName("resourcePrefix")
    public String resourcePrefix;

    @SerializedName("taskid")
    public int taskId;

    @SerializedName("lead_id")
    public int leadId;


    /**
     * Unlike taskid and lead_id, ticketid is kept as a String, so any JSON value is accepted as
     * is.
     */
    @SerializedName("ticketid")
    public String ticketId;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getLeadId() {
        return leadId;
    }

    public void setLeadId(int leadId) {
        this.leadId = leadId;
    }

    public String getResourcePrefix() {
        return resourcePrefix;
    }

    public void setResourcePrefix(String resourcePrefix) {
        this.resourcePrefix = resourcePrefix;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getUploadSecretKey() {
        return uploadSecretKey;
    }

    public void setUploadSecretKey(String uploadSecretKey) {
        this.uploadSecretKey = uploadSecretKey;
    }

    public String getUploadAccessKey() {
        return uploadAccessKey;
    }

    public void setUploadAccessKey(String uploadAccessKey) {
        this.uploadAccessKey = uploadAccessKey;
    }

    public String getSupportId() {
        return supportId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public int getCmId() {
        return cmId;
    }

    public void setCmId(int cmId) {
        this.cmId = cmId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }
}
