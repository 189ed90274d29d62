/*
 * Declares an empty class that holds no state and no behaviour.
 */
package com.welririx.customersupport.model;

public class CSState {
}
