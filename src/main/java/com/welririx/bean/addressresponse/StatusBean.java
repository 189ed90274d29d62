package com.welririx.bean.addressresponse;

import java.util.List;

/**
 * Service status of an address: "serviceable" or another status, and the stores behind it.
 */
public class StatusBean {
    private String status;
    private List<StatusData> data;

    public String getStatus() {
        return status;
    }

    public List<StatusData> getData() {
        return data;
    }

}
