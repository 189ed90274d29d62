/*
 * Event carrying a selected brand's name and ID, both as mutable public fields.
 */
package com.welririx.eventbus;

public class BrandFilterSelectedEvent {
    public String brand_name, id;

    public BrandFilterSelectedEvent(String brand_name, String id) {
        this.brand_name = brand_name;
        this.id = id;
    }
}
