/*
 * OTP result event with no constructor; senders set success, message and OTP directly.
 */
package com.welririx.eventbus;

public class EventOTPReceived {
    public boolean success;
    public String message;
    public String OTP;
}
