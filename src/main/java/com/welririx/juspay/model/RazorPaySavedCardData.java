package com.welririx.juspay.model;

/**
 * One saved Razorpay card token: its id, the token and the card it stands for.
 */
public class RazorPaySavedCardData {

    public String id;
    public String token;
    public String method;
    public SavedCard card;

    public static class SavedCard {
        public String name;
        public String last4;
        public String network;
        public String type;
        public String issuer;
        /** The card number's first six digits, which a bank's offer is matched on. */
        public String iin;
    }
}
