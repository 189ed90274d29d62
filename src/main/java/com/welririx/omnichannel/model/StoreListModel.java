package com.welririx.omnichannel.model;

import java.util.List;

/**
 * Stores of one city, with the city image.
 */
public class StoreListModel {
    private String city;
    private String image;
    private List<Stores> stores;

    public String getCity() {
        return city;
    }

    public String getImage() {
        return image;
    }

    public List<Stores> getStores() {
        return stores;
    }

}
