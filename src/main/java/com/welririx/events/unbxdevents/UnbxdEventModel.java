package com.welririx.events.unbxdevents;

import java.util.List;

/**
 * One search-analytics event: its name and whatever the screen knows of it (product, query,
 * category page, widget, facet, rank). Sent as JSON by UnbxdEventMethods.
 */
public class UnbxdEventModel {

    private String eventName;
    private String productID;
    private String skuId;
    private String quantity;
    private String price;
    private List<String> listProductID;
    private String searchQuery;
    private String internalQuery;
    private String autosuggestType;
    private String categoryPage;
    private String cateogryPageType;
    private String experience_pagetype;
    private String experience_widget;
    private String facet;
    private int productRank;
    private int unbxdProductRank;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setListProductID(List<String> listProductID) {
        this.listProductID = listProductID;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setInternalQuery(String internalQuery) {
        this.internalQuery = internalQuery;
    }

    public void setAutosuggestType(String autosuggestType) {
        this.autosuggestType = autosuggestType;
    }

    public void setCategoryPage(String categoryPage) {
        this.categoryPage = categoryPage;
    }

    public void setCateogryPageType(String cateogryPageType) {
        this.cateogryPageType = cateogryPageType;
    }

    public void setExperience_pagetype(String experience_pagetype) {
        this.experience_pagetype = experience_pagetype;
    }

    public void setExperience_widget(String experience_widget) {
        this.experience_widget = experience_widget;
    }

    public void setFacet(String facet) {
        this.facet = facet;
    }

    public void setProductRank(int productRank) {
        this.productRank = productRank;
    }

    public void setUnbxdProductRank(int unbxdProductRank) {
        this.unbxdProductRank = unbxdProductRank;
    }
}
