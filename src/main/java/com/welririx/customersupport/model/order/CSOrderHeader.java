/*
 * Plain title-and-description holder with public fields and no parcelling.
 */
package com.welririx.customersupport.model.order;

public class CSOrderHeader {

    public String title;
    public String description;

    public CSOrderHeader() {
    }
}
