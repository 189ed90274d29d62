package com.welririx.models;

import java.util.List;

/**
 * View-all entry of a category with the products of its level-three categories.
 */
public class ViewAllModel {
    private String categoryID;
    private String categoryName;
    private List<ProductModel> listViewAllLevelThree;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ProductModel> getListViewAllLevelThree() {
        return listViewAllLevelThree;
    }

    public void setListViewAllLevelThree(List<ProductModel> listViewAllLevelThree) {
        this.listViewAllLevelThree = listViewAllLevelThree;
    }

}
