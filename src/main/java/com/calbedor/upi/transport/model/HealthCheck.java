package com.calbedor.upi.transport.model;

import com.calbedor.upi.transport.model.lib.*;
import com.calbedor.upi.transport.model.sdk.*;

/**
 * Olive UPI request/response model (HealthCheck).
 */
public class HealthCheck {
    public String keyword_msg;
    public String aggregators;
    public String service_provider_num;

    public String getKeyword_msg() {
        return keyword_msg;
    }

    public String getAggregators() {
        return aggregators;
    }

    public String getService_provider_num() {
        return service_provider_num;
    }
}
