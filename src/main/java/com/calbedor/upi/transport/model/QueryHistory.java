package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (QueryHistory).
 */
public class QueryHistory {
    public String appid;
    public TranHistory tranHistory;
    public String customerId;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setTranHistory(TranHistory tranHistory) {
        this.tranHistory = tranHistory;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
