package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (TxnList).
 */
public class TxnList {
    public String appid;
    public String fromDate;
    public String toDate;
    public String customerId;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
