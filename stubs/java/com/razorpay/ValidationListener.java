// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import java.util.Map;

public interface ValidationListener {
    void onValidationSuccess();
    void onValidationError(Map<String, String> error);
}
