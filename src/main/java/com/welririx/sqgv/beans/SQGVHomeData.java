/*
 * Top-level home response holding a title and a nested result object, both read-only.
 */
package com.welririx.sqgv.beans;

public class SQGVHomeData {
    private String title;
    private SQGVHomeResult result;

    public String getTitle() {
        return title;
    }

    public SQGVHomeResult getResult() {
        return result;
    }
}
