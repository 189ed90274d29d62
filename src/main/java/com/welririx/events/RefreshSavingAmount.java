/*
 * Declares RefreshSavingAmount, an empty class with no fields or methods.
 */
package com.welririx.events;

public class RefreshSavingAmount {

}
