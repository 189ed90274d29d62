package com.welririx.bean.checkout;

/**
 * One saved card: its token and the card's name and last four digits.
 */
public class Item {

    private String token;
    private Card card;

    public String getToken() {
        return token;
    }

    public Card getCard() {
        return card;
    }

    public static class Card {
        private String name;
        private String last4;

        public String getName() {
            return name;
        }

        public String getLast4() {
            return last4;
        }
    }
}
