// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public class RzpPluginCompatibilityResponse {
    public final boolean isCompatible;
    public final String errorMessage;

    public RzpPluginCompatibilityResponse(boolean isCompatible, String errorMessage) {
        this.isCompatible = isCompatible;
        this.errorMessage = errorMessage;
    }
}
