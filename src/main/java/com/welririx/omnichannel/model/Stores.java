package com.welririx.omnichannel.model;

/**
 * One store of a city.
 */
public class Stores {
    private String store_id;
    private String store_name;
    private String store_locator;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_locator() {
        return store_locator;
    }

}
