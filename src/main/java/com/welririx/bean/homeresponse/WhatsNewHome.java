/*
 * Gson model for a new-products section: the "title" key is stored in header and the "ProductList"
 * array fills whatsNewLists. Each stays null when its key is absent.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

import java.util.List;

public class WhatsNewHome {

    @SerializedName("title")
    private String header;
    @SerializedName("ProductList")
    private List<ProductModel> whatsNewLists;

    public List<ProductModel> getWhatsNewLists() {
        return whatsNewLists;
    }

    public void setWhatsNewLists(List<ProductModel> whatsNewLists) {
        this.whatsNewLists = whatsNewLists;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
