/*
 * Gson model for a deal or promotion payload: a result string, a deal page image and name, one
 * product, an integer flag, and image, url, heading, body and button text. It has no logic, and
 * every field is read and written through a getter/setter pair.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;

public class SaveBigProductObject {

    @SerializedName("Result")
    private String result;
    @SerializedName("dealPageImage")
    private String dealPageImage;
    @SerializedName("dealName")
    private String dealName;
    /**
     * Gson accepts either "Product" or "product" for this field. If a response carries both, the
     * one parsed last is kept.
     */
    @SerializedName(value = "Product", alternate = "product")
    private SaveBigProduct product;
    /**
     * This is a primitive int, so a missing "flag" reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("flag")
    private int flag;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;

    /**
     * "buttontext" and "headtext" are all lower case, unlike the camelCase "dealPageImage" above,
     * and Gson only fills these fields when the keys match exactly.
     */
    @SerializedName("buttontext")
    private String buttontext;
    @SerializedName("headtext")
    private String headtext;
    @SerializedName("text")
    private String text;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDealPageImage() {
        return dealPageImage;
    }

    public void setDealPageImage(String dealPageImage) {
        this.dealPageImage = dealPageImage;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public SaveBigProduct getProduct() {
        return product;
    }

    public void setProduct(SaveBigProduct product) {
        this.product = product;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getButtontext() {
        return buttontext;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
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

    public void setText(String text) {
        this.text = text;
    }

}
