package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (BeneVpa).
 */
public class BeneVpa {
    public String vpa;
    public String name;
    public String cmid;

    public String getVpa() {
        return vpa;
    }

    public String getName() {
        return name;
    }

    public String getCmid() {
        return cmid;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setName(String name) {
        this.name = name;
    }
}
