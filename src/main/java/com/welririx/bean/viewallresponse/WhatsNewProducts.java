/*
 * Pairs a result string with a list of ProductListLevelOne category groups, the same group type
 * that ProductListBean holds. Without annotations, Gson's default naming reads these from keys
 * named Result and ProductList.
 */
package com.welririx.bean.viewallresponse;

import com.welririx.bean.productlist.ProductListLevelOne;

import java.util.ArrayList;

public class WhatsNewProducts {
    private String Result;
    private ArrayList<ProductListLevelOne> ProductList;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public ArrayList<ProductListLevelOne> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<ProductListLevelOne> productList) {
        ProductList = productList;
    }
}
