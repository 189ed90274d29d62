/*
 * Callback that receives the text of a received SMS message.
 */
package com.welririx.interfaces;

public interface SmsListener{
    void messageReceived(String messageText);
}
