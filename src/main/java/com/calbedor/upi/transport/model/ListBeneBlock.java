package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ListBeneBlock).
 */
public class ListBeneBlock {
    public String appid;
    public String customerid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
