// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public interface RzpPluginRegisterCallback {
    void onResponse(boolean registered);
}
