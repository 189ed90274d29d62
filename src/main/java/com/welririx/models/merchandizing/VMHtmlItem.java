/*
 * A merchandising item that holds an HTML string beside the inherited type.
 */
package com.welririx.models.merchandizing;

public class VMHtmlItem extends VMBaseItem {
    public String html;
}
