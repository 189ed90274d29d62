package com.calbedor.upi.transport.model.lib;

import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (NameValuePair).
 */
public class NameValuePair {
    public String name;
    public String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
