/*
 * Holds a list of ProductModel items together with a discount string and a liked flag. No field
 * carries @SerializedName, so under Gson's default naming the JSON keys must match items,
 * discount_product and is_liked exactly. A missing is_liked leaves the flag false.
 */
package com.welririx.bean.viewallresponse;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

public class LevelTwoProduct {

    private ArrayList<ProductModel> items;
    private String discount_product;
    private boolean is_liked;

    public ArrayList<ProductModel> getItems () {
        return items;
    }

    public void setItems (ArrayList<ProductModel> items) {
        this.items = items;
    }

    public String getDiscount_product () {
        return discount_product;
    }

    public void setDiscount_product (String discount_product) {
        this.discount_product = discount_product;
    }

    public boolean is_liked () {
        return is_liked;
    }

    public void setIs_liked (boolean is_liked) {
        this.is_liked = is_liked;
    }


}
