/*
 * Pairs an integer flag with a list of CSTicket items, both read and written through plain getters
 * and setters.
 */
package com.welririx.customersupport.model;

import java.util.ArrayList;

public class CSTicketResponse {
    int flag;
    ArrayList<CSTicket> tickets;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<CSTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<CSTicket> tickets) {
        this.tickets = tickets;
    }
}
