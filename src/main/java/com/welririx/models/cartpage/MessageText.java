/*
 * A title and a message body as two public strings.
 */
package com.welririx.models.cartpage;

public class MessageText {
    public String title;
    public String msg;
}
