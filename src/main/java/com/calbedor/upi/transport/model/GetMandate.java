package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (GetMandate).
 */
public class GetMandate {
    public String customerid;
    public String umn;
    public String txnid;
    public String appid;

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
