package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (TranHistory).
 */
public class TranHistory {
    public String tranid;
    public String refid;
    public String amount;
    public String query;

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
