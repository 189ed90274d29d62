/*
 * Receives a yes or no answer, the wallet flag and the token or id.
 */
package com.welririx.userProfile.listener;

public interface OnPaymentModeClickListener {
    void onPaymentClickListener(boolean positive, boolean iswallet, String deleteTokenOrId);
}
