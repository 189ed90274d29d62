/*
 * Holds one category's deal entry as Gson reads it from JSON, with each field bound to a
 * snake_case key through @SerializedName and exposed by plain getters and setters.
 */
package com.welririx.bean.deals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

public class CategoryDeal {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("deal_id")
    @Expose
    private String dealId;
    @SerializedName("products")
    @Expose
    private ProductModel products;
    @SerializedName("cluster_product_count")
    @Expose
    private Integer clusterProductCount;
    @SerializedName("cluster_id")
    @Expose
    private String clusterId;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public ProductModel getProducts() {
        return products;
    }

    public void setProducts(ProductModel products) {
        this.products = products;
    }

    public Integer getClusterProductCount() {
        return clusterProductCount;
    }

    public void setClusterProductCount(Integer clusterProductCount) {
        this.clusterProductCount = clusterProductCount;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

}
