/*
 * Gson model for the home screen's "smartBasketImage" section: a nested product list under
 * "smartBasket" plus image, heading, body and button text.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;

public class SmartBasketImage {

    @SerializedName("smartBasket")
    private SmartBasketBean smartBasketBean;
    private String image;
    private String headtext;
    private String text;
    private String buttontext;

    public SmartBasketBean getSmartBasketBean() {
        return smartBasketBean;
    }

    public void setSmartBasketBean(SmartBasketBean smartBasketBean) {
        this.smartBasketBean = smartBasketBean;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeadtext() {
        return headtext;
    }

    public void setHeadtext(String headtext) {
        this.headtext = headtext;
    }

    public String getText() {
        return text;
    }

    /**
     * getButtonText and getButtontext return the same field. text has a getter but no setter.
     */
    public String getButtonText() {
        return buttontext;
    }

    public String getButtontext() {
        return buttontext;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }
}
