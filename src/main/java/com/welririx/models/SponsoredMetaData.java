/*
 * Holds a keyword and a page type as two public, mutable strings.
 */
package com.welririx.models;

public class SponsoredMetaData {
    public String keyword;
    public String pageType;
}
