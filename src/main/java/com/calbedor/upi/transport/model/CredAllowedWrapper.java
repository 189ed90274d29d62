package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;
import java.util.*;

/**
 * Olive UPI request/response model (CredAllowedWrapper).
 */
public class CredAllowedWrapper {
    public List<CredAllowed> credAllowed;

    public void setCredAllowed(List<CredAllowed> credAllowed) {
        this.credAllowed = credAllowed;
    }
}
