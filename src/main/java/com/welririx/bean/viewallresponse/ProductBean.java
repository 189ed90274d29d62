/*
 * Wraps a response that pairs a result string with a LevelTwoProduct holding the items, plus a
 * deal name, a deal page image and an int flag. With no @SerializedName present, Gson's default
 * naming matches keys to these field names exactly, including the capitals in Result and Product.
 * An absent flag stays 0.
 */
package com.welririx.bean.viewallresponse;

public class ProductBean {
    private String Result;
    private LevelTwoProduct Product;
    private String dealName;
    private String dealPageImage;
    private int flag;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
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

    public LevelTwoProduct getProduct() {
        return Product;
    }

    public void setProduct(LevelTwoProduct product) {
        this.Product = product;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
