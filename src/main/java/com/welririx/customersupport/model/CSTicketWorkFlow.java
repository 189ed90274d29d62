package com.welririx.customersupport.model;

/**
 * Ticket screen texts; "{ticketid}" in text is replaced with the ticket id.
 */
public class CSTicketWorkFlow {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

}
