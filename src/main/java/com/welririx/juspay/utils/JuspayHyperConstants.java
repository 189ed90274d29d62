/*
 * Holds the string constants for a Juspay HyperSDK integration: the SDK identifier, client and
 * merchant identifiers, end-URL patterns, request identifiers and action names. Every member is a
 * static field with no logic, so nothing here checks how callers pair a request identifier with an
 * action.
 */
package com.welririx.juspay.utils;

public class JuspayHyperConstants {
    public static final String JUSPAY_HYPER_API="in.juspay.hyperapi";

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String[] END_URLS = {
            "^(.+)www\\.shop\\.example(.+)$"
    };
    /*order api request ids*/
    public static String REQUEST_DELETE_SAVED_CARD = "DELETE_SAVED_CARD";
    /**
     * Unlike the final constants above and below, these request identifiers are not final, so any
     * code can reassign them at runtime.
     */
    public static String REQUEST_CREATE_WALLET = "CREATE_WALLET";
    public static String REQUEST_DLINK_WALLET = "DLINK_WALLET";
    public static String REQUEST_LINK_WALLET = "LINK_WALLET";
    public static String REQUEST_WALLET_REFRESH = "WALLET_REFRESH";
    public static String REQUEST_INITIATE = "INITIATE";
    public static String REQUEST_WALLET_LIST = "WALLET_LIST";
    public static String REQUEST_UPI_APPS = "UPI_APPS";
    public static String REQUEST_ELIGIBILITY_WALLET = "ELIGIBILITY_WALLET";
    public static String REQUEST_NET_BANKING_PAYMENT = "NB_PAYMENT";
    public static String REQUEST_UPI_COLLECT_PAYMENT = "UPI_COLLECT_PAYMENT";
    public static String REQUEST_UPI_INTENT_PAYMENT = "UPI_INTENT_PAYMENT";
    public static String REQUEST_CARD_TOKEN_PAYMENT = "CARD_TOKEN_PAYMENT";
    public static String REQUEST_WALLET_PAYMENT = "WALLET_PAYMENT";
    public static String REQUEST_CARD_PAYMENT = "CARD_PAYMENT";
    public static String REQUEST_CARD_LIST = "CARD_LIST";
    public static String REQUEST_SAVED_CARD_PAYMENT = "SAVED_CARD_PAYMENT";

    public static final String ACTION_INITIATE = "initiate";
    public static final String ACTION_CARDLIST = "cardList";
    public static final String ACTION_CARD_TXN = "cardTxn";
    public static final String ACTION_UPI_TXN = "upiTxn";
    /**
     * This holds the same "upiTxn" value as ACTION_UPI_TXN, so either name yields an identical
     * action string.
     */
    public static final String ACTION_UPI_TRANSACTION = "upiTxn";
    public static final String ACTION_WALLET_TXN = "walletTxn";
    public static final String ACTION_REFRESH_WALLET_BALANCE = "refreshWalletBalances";
    public static final String ACTION_NB_TXN = "nbTxn";
}
