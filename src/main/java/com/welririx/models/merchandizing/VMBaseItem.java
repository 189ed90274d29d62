/*
 * Base of the merchandising items, and each subclass here inherits its type string.
 */
package com.welririx.models.merchandizing;

public class VMBaseItem {
    public String type;
}
