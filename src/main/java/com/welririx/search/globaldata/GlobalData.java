/*
 * Keeps one mutable static, the position of the last tapped search tag, which SearchTagAdapter
 * writes.
 */
package com.welririx.search.globaldata;

public class GlobalData {
    public static int SELECTED_TAG = 1;
}
