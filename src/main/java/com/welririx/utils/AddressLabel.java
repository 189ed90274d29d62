/*
 * Holds the three fixed address label strings: Home, Work and Other.
 */
package com.welririx.utils;

public interface AddressLabel {

    String HOME = "Home";
    String WORK = "Work";
    String OTHER = "Other";
}
