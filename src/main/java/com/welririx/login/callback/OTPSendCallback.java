/*
 * Callback reporting whether an OTP was sent, or an error message.
 */
package com.welririx.login.callback;

public interface OTPSendCallback {
    void otpSent(boolean success);
    void onError(String message);
}
