/*
 * Reads incoming SMS messages from the broadcast's "pdus" extra, keeps those whose sender contains
 * AppConstants.SMS_VENDOR, and passes each matching body to the listener set by bindListener.
 */
package com.welririx.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.welririx.interfaces.SmsListener;
import com.welririx.utils.AppConstants;

public class SmsReceiver extends BroadcastReceiver {
    private SmsListener mListener;

    /**
     * Broadcast Receiver Called on Receiving any SMS
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle data = intent.getExtras();

        if (data != null) {
            // ---retrieve the SMS message received---
            Object[] pdus = (Object[]) data.get("pdus");

            if (pdus != null) {
                // One broadcast can carry several PDUs, for example the parts of a long message,
                // and each is filtered and forwarded separately.
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    String sender = smsMessage.getDisplayOriginatingAddress();

                    //Check the sender to filter messages which we require to read
                    if (isFromWelriRixVendor(sender)) {
                        String messageBody = smsMessage.getMessageBody();
                        // bindListener must have been called before a matching SMS arrives; the
                        // listener receives one call per matching PDU.
                        mListener.messageReceived(messageBody);
                    }
                }
            }
        }

    }

    private boolean isFromWelriRixVendor(String senderContains) {
        // Substring match, so any sender address that contains the vendor code passes.
        return senderContains.contains(AppConstants.SMS_VENDOR);
    }

    public void bindListener(SmsListener listener) {
        mListener = listener;
    }

}
