/*
 * The result of a search: matching products, category facets, a did-you-mean string, and a banner
 * image with its landing URL. Each is reached through a getter and setter.
 */
package com.welririx.models.search;

import com.welririx.models.ProductModel;

import java.util.List;

public class SearchResultModel {

    /**
     * Like most fields here this one is package-private, so outside code uses the accessors, and
     * only bannerLandingURL is private.
     */
    List<FacetModel> listCategory;

    public List<FacetModel> getListCategory() {
        return listCategory;
    }

    public void setListCategory(List<FacetModel> listCategory) {
        this.listCategory = listCategory;
    }
    String didYouMean;

    private String bannerLandingURL;

    public void setBannerLandingURL(String bannerLandingURL) {
        this.bannerLandingURL = bannerLandingURL;
    }

    public String getBannerLandingURL() {
        return bannerLandingURL;
    }

    /**
     * The lists are not initialised, so their getters return null until they are set or parsed.
     */
    List<ProductModel> listProductSearchResult;

    String bannerImageURL;

    public List<ProductModel> getListProductSearchResult() {
        return listProductSearchResult;
    }

    public void setListProductSearchResult(List<ProductModel> listProductSearchResult) {
        this.listProductSearchResult = listProductSearchResult;
    }

    public String getDidYouMean() {
        return didYouMean;
    }

    public void setDidYouMean(String didYouMean) {
        this.didYouMean = didYouMean;
    }

    public String getBannerImageURL() {
        return bannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        this.bannerImageURL = bannerImageURL;
    }
}
