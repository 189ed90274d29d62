/*
 * Gson-mapped payload for a listing screen, holding a message, the product list under the key
 * "ProductList", a title and the set of filters. Setters let callers replace the product list,
 * title or filters after parsing.
 */
package com.welririx.models.viewall;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.categorypage.ProductListModel;

public class ViewAllResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("ProductList")
    private ProductListModel productListModel;

    /**
     * Fills title from the JSON key "title" or from its alternate "dealName".
     */
    @SerializedName(value = "title" , alternate = "dealName")
    private String title;

    @SerializedName("filter")
    private FilterResponse filter;

    public String getMessage() {
        return message;
    }

    public void setProductListModel(ProductListModel productListModel) {
        this.productListModel = productListModel;
    }

    public ProductListModel getProductListModel() {
        return productListModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FilterResponse getFilter() {
        return filter;
    }

    public void setFilter(FilterResponse filter) {
        this.filter = filter;
    }
}
