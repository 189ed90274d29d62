/*
 * Mutable holder of a sub-category's name, colour, image URL and ID, each a plain string read and
 * written through paired getters and setters with no checks, so any of them may be null until it
 * is set.
 */
package com.welririx.models;

public class SubCategoryModel {
    private String subCategoryName;

    /**
     * The colour is kept as raw text; nothing here parses or validates it.
     */
    private String subCategoryColor;
    private String subCategoryImageURL;
    private String subCategoryID;

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryColor() {
        return subCategoryColor;
    }

    public void setSubCategoryColor(String subCategoryColor) {
        this.subCategoryColor = subCategoryColor;
    }

    public String getSubCategoryImageURL() {
        return subCategoryImageURL;
    }

    public void setSubCategoryImageURL(String subCategoryImageURL) {
        this.subCategoryImageURL = subCategoryImageURL;
    }

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }
}
