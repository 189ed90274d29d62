package com.welririx.juspay.model;

/**
 * What the card BIN lookup tells of a card number's first digits: card type, bank and brand.
 */
public class CardBin {
    public String type;
    public String bank;
    public String brand;
}
