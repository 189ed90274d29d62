package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ReqMandateTxn).
 */
public class ReqMandateTxn {
    public String pageSize;
    public String customerid;
    public String timestamp;
    public String appid;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
