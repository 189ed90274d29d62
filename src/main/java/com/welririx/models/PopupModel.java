/*
 * Holds popup content in public fields, read and written directly with no checks.
 */
package com.welririx.models;

public class PopupModel {
    public String banner;
    public String text1;
    public String text2;
    public boolean enable;
    public String submit;
    public String cashback;
    public String validity;
}
