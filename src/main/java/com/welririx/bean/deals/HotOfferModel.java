/*
 * Gson target for a response carrying three lists (category deals, categories and deals) plus an
 * integer flag. Each list starts null and stays null when its key is absent.
 */
package com.welririx.bean.deals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotOfferModel {

    @SerializedName("categoryDeal")
    @Expose
    private List<CategoryDeal> categoryDeal = null;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    @SerializedName("deals")
    @Expose
    private List<Deal> deals = null;
    @SerializedName("flag")
    @Expose
    private Integer flag;

    public List<CategoryDeal> getCategoryDeal() {
        return categoryDeal;
    }

    public void setCategoryDeal(List<CategoryDeal> categoryDeal) {
        this.categoryDeal = categoryDeal;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

}
