package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ValQrResponse).
 */
public class ValQrResponse {
    public String merchant;
    public String fxlist;
    public String institution;
    public String iqr;
    public String payee;
    public String txnId;

    public String getMerchant() {
        return merchant;
    }

    public String getFxlist() {
        return fxlist;
    }

    public String getInstitution() {
        return institution;
    }

    public String getIqr() {
        return iqr;
    }

    public String getPayee() {
        return payee;
    }

    public String getTxnId() {
        return txnId;
    }
}
