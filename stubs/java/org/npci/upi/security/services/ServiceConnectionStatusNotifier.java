// Stand-in for the NPCI UPI common library (org.npci.upi.security.services; vendor AAR, not served).
package org.npci.upi.security.services;

public interface ServiceConnectionStatusNotifier {
    void serviceConnected(CLServices service);
    void serviceDisconnected();
}
