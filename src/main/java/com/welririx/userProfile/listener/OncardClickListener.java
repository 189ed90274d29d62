/*
 * Callbacks for a tap on a saved card or a wallet, each with its list position.
 */
package com.welririx.userProfile.listener;

import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.Wallet;

public interface OncardClickListener {
    void onSavedCardClick(int position, Card card);

    void onWalletClick(int position, Wallet wallet);
}
