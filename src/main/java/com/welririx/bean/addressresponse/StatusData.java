package com.welririx.bean.addressresponse;

/**
 * One entry of an address's service status: the store that serves it.
 */
public class StatusData {
    private String store_id;

    public String getStore_id() {
        return store_id;
    }

}
