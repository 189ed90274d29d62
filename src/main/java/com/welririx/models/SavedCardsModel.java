/*
 * Stores a saved card's name, number and type, and derives a masked number whenever the number is
 * set, including from the constructor.
 */
package com.welririx.models;

public class SavedCardsModel {

    private String name;
    private String cardNumber;
    private int cardType;
    private String modifiedCardNumber;

    public SavedCardsModel(String name,String cardNumber,int cardType){
        setName(name);
        setCardNumber(cardNumber);
        setCardType(cardType);
    }
    public void setName(String name) {
        this.name = name;
    }

    // Masks all but the last four digits
    public void setModifiedCardNumber(String cardNumber) {
        // Needs a number of at least four characters: "1234567812345678" becomes "**** **** ****
        // 5678", while null throws NullPointerException and fewer than four characters make
        // substring throw.
        int len= cardNumber.length();
        modifiedCardNumber = "**** **** **** " + cardNumber.substring(len - 4, len);
    }

    public String getModifiedCardNumber() {
        return modifiedCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        // Masking runs first, so a number that fails it throws before cardNumber is overwritten.
        setModifiedCardNumber(cardNumber);
        this.cardNumber = cardNumber;
    }
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
    public String getCardNumber() {
        return cardNumber;
    }
    public int getCardType() {
        return cardType;
    }
    public String getName() {
        return name;
    }
}
