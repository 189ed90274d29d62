// Stand-in for the NPCI UPI common library (org.npci.upi.security.services; vendor AAR, not served).
// The secure PIN pad is not available: the service never connects, no credential is captured
// and app registration is refused.
package org.npci.upi.security.services;

import android.content.Context;

public class CLServices {
    public static void initService(Context context, ServiceConnectionStatusNotifier notifier) {
        notifier.serviceDisconnected();
    }

    public String getChallenge(String type, String deviceId) { return null; }

    public boolean registerApp(String appId, String mobileNumber, String deviceId, String hmac) { return false; }

    public void getCredential(String keyCode, String xmlPayload, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, CLRemoteResultReceiver receiver) {}
}
