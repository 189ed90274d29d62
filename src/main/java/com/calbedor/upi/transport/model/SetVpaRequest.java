package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (SetVpaRequest).
 */
public class SetVpaRequest {
    public String appid;
    public List<SetVpa> setVpas;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setSetVpas(List<SetVpa> setVpas) {
        this.setVpas = setVpas;
    }
}
