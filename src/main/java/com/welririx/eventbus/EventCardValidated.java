/*
 * Event that carries a single card token string to its subscribers.
 */
package com.welririx.eventbus;

public class EventCardValidated {
    public String cardToken;

    public EventCardValidated(String cardToken) {
        this.cardToken = cardToken;
    }
}
