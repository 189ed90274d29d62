/*
 * Lets a listener enable the save button or reset the buttons.
 */
package com.welririx.customersupport.utils;

public interface Callback {
    void enableSaveButton();
    void resetButtons();
}
