/*
 * A merchandising item that holds one int, pixel, beside the inherited type.
 */
package com.welririx.models.merchandizing;

public class VMBlankSpace extends VMBaseItem {
    public int pixel;
}
