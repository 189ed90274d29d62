/*
 * Extends the base payload fields with a list of Card objects.
 */
package com.welririx.juspay.model.juspayhyper;

import com.welririx.juspay.model.Card;

import java.util.ArrayList;

public class HyperCardListPayload extends HyperBasePayloadResponse {
    public ArrayList<Card> cards;
}
