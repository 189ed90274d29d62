package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (CredAllowed).
 */
public class CredAllowed {
    public String type;
    public String subtype;
    public String dType;
    public int dLength;

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public void setdLength(int dLength) {
        this.dLength = dLength;
    }
}
