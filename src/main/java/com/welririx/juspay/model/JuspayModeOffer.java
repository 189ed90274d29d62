package com.welririx.juspay.model;

import java.util.List;

/**
 * A payment mode offered for the cart (or, inside methods, one method of it) with its offer
 * text, order and availability (status 2 = low success rate, shown with status_message).
 * is_consumed marks a mode already placed among the recommended ones.
 */
public class JuspayModeOffer {

    private String mode;
    private String title;
    private String method;
    private List<JuspayModeOffer> methods;
    private String offer_text;
    private String image;
    private int sort;
    private boolean is_recommended;
    private transient boolean is_consumed;
    private String help_text;
    private int status;
    private String status_message;

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String getMethod() {
        return method;
    }

    public List<JuspayModeOffer> getMethods() {
        return methods;
    }

    public String getOfferText() {
        return offer_text;
    }

    public String getImage() {
        return image;
    }

    public int getSort() {
        return sort;
    }

    public boolean isIsRecommended() {
        return is_recommended;
    }

    public boolean isConsumed() {
        return is_consumed;
    }

    public void isConsumed(boolean consumed) {
        this.is_consumed = consumed;
    }

    public String getHelp_text() {
        return help_text;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }
}
