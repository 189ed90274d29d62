package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (ProfileVpa).
 */
public class ProfileVpa {
    public String vpa;
    public String appid;
    public String mobilenumber;

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
