package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (SetVpa).
 */
public class SetVpa {
    public String account;
    public String customerid;
    public String ifsc;
    public String newvpa;
    public String oldvpa;
    public String defaultvpa;
}
