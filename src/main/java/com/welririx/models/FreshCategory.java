/*
 * Holds a titled group of categories parsed from JSON by Gson. The outer object carries a title,
 * an image URL and the list; each list entry is a FreshCategoryModel with an id, a name, two color
 * strings, an image key and an is_nonveg number. All members are plain getters and setters with no
 * checks.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FreshCategory {

    /**
     * Null, not empty, when the JSON lacks categories, because nothing initializes it; code that
     * loops over getCategories must check for that.
     */
    @SerializedName("categories")
    ArrayList<FreshCategoryModel> categories;

    @SerializedName("title")
    String title;

    @SerializedName("cat_image_url")
    String cat_image_url;


    public ArrayList<FreshCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<FreshCategoryModel> categories) {
        this.categories = categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCat_image_url() {
        return cat_image_url;
    }

    public void setCat_image_url(String cat_image_url) {
        this.cat_image_url = cat_image_url;
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing FreshCategory, as in
     * outer.new FreshCategoryModel().
     */
    public class FreshCategoryModel {

        @SerializedName("category_id")
        private String categoryID;

        @SerializedName("name")
        private String categoryName;

        /**
         * Two separate JSON keys, color and category_color, fill two fields. Neither falls back to
         * the other, so each getter returns null when its own key is absent.
         */
        @SerializedName("color")
        private String categoryColor;

        @SerializedName("category_color")
        private String category_color;


        @SerializedName("image_key")
        private String image_key;

        public String getImage_key() {
            return image_key;
        }

        public void setImage_key(String image_key) {
            this.image_key = image_key;
        }

        /**
         * An int that is 0 when the key is absent; this class does not interpret it.
         */
        @SerializedName("is_nonveg")
        private int is_nonveg;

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

        public String getCategoryColor() {
            return categoryColor;
        }

        public void setCategoryColor(String categoryColor) {
            this.categoryColor = categoryColor;
        }

        public int getIs_nonveg() {
            return is_nonveg;
        }

        public void setIs_nonveg(int is_nonveg) {
            this.is_nonveg = is_nonveg;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }
    }
}
