package com.welririx.bean.homeresponse;

/**
 * Special-deal banner on home: image and the link it opens.
 */
public class SpecialDealBean {
    private String id;
    private String name;
    private String imageurl;
    private String linkurl;
    private double image_width;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public double getImage_width() {
        return image_width;
    }

}
