package com.welririx.juspay.model;

/**
 * Card check reply: flag 1 with card_info when the card is known, else the message to show.
 */
public class CardInfoResponse {

    public int flag;
    public String message;
    public CardInfo card_info;

    public static class CardInfo {
        public int food_card;
    }
}
