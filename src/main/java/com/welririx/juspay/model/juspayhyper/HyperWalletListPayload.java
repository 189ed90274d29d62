/*
 * Extends the base payload with a list of Wallet objects, an object string, and count, total and
 * offset integers.
 */
package com.welririx.juspay.model.juspayhyper;

import com.welririx.juspay.model.Wallet;

import java.util.ArrayList;

public class HyperWalletListPayload extends HyperBasePayloadResponse {
    public String object;
    public ArrayList<Wallet> list;
    public int count;
    public int total;
    public int offset;
}
