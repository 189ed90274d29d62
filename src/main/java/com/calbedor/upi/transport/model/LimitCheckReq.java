package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (LimitCheckReq).
 */
public class LimitCheckReq {
    public Account account;
    public DeviceDetails deviceDetails;
    public String amount;
    public List<Payee> payees;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayees(List<Payee> payees) {
        this.payees = payees;
    }
}
