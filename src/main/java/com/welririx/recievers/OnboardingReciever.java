/*
 * Relays the "action" string extra of each received broadcast to the registered SmsListener;
 * broadcasts that arrive before setSmsListener is called are dropped.
 */
package com.welririx.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welririx.interfaces.SmsListener;

public class OnboardingReciever extends BroadcastReceiver {
    private SmsListener smsListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (smsListener != null) {
            smsListener.messageReceived(intent.getStringExtra("action"));
        }
    }

    public void setSmsListener(SmsListener smsListener) {
        this.smsListener = smsListener;
    }
}
