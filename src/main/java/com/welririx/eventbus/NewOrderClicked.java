/*
 * Event carrying an order's increment ID and a position index, both set at construction.
 */
package com.welririx.eventbus;

public class NewOrderClicked {
    public String increment_id;
    public int pos;

    public NewOrderClicked(String incrementId, int pos) {
        this.increment_id = incrementId;
        this.pos = pos;
    }
}
