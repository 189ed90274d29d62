// Stand-in for the NPCI UPI common library (org.npci.upi.security.services; vendor AAR, not served).
package org.npci.upi.security.services;

import android.os.ResultReceiver;

public class CLRemoteResultReceiver {
    private final ResultReceiver receiver;

    public CLRemoteResultReceiver(ResultReceiver receiver) { this.receiver = receiver; }

    public ResultReceiver getResultReceiver() { return receiver; }
}
