/*
 * Mutable holder for a category offer that can carry both an image URL and a local int resource,
 * plus an ID and a display name, all set by the constructor and changeable through setters.
 */
package com.welririx.models;

public class CategoryOfferModel {

    private String categoryOfferImageURL;
    private int categoryOfferResource;
    private String categoryOfferID;
    private String categoryOfferName;

    /**
     * The argument order is image URL, name, resource, ID, which differs from the field order, and
     * because name and ID are both Strings, swapping them would still compile.
     */
    public CategoryOfferModel(String categoryOfferImageURL, String categoryOfferName, int categoryOfferResource, String categoryOfferID) {
        this.categoryOfferImageURL = categoryOfferImageURL;
        this.categoryOfferName = categoryOfferName;
        this.categoryOfferResource = categoryOfferResource;
        this.categoryOfferID = categoryOfferID;
    }

    public String getCategoryOfferImageURL() {
        return categoryOfferImageURL;
    }

    public void setCategoryOfferImageURL(String categoryOfferImageURL) {
        this.categoryOfferImageURL = categoryOfferImageURL;
    }

    public int getCategoryOfferResource() {
        return categoryOfferResource;
    }

    public void setCategoryOfferResource(int categoryOfferResource) {
        this.categoryOfferResource = categoryOfferResource;
    }

    public String getCategoryOfferID() {
        return categoryOfferID;
    }

    public void setCategoryOfferID(String categoryOfferID) {
        this.categoryOfferID = categoryOfferID;
    }

    public String getCategoryOfferName() {
        return categoryOfferName;
    }

    public void setCategoryOfferName(String categoryOfferName) {
        this.categoryOfferName = categoryOfferName;
    }
}
