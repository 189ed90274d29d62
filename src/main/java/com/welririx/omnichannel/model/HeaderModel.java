package com.welririx.omnichannel.model;

/**
 * City header of the store list.
 */
public class HeaderModel {
    private String city;
    private String image;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
