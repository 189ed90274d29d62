package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (BeneVpaUpdate).
 */
public class BeneVpaUpdate {
    public String appid;
    public String name;
    public String nickname;
    public String vpa;
    public String customerId;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
