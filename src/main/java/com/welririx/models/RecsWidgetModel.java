/*
 * Describes one recommendation widget as Gson reads it: a count, a title, loosely typed debug and
 * template values, and a list of ProductModel items. The nested Recommendation class lays out a
 * single recommended item with its category names, gender and image lists, price, product link,
 * title, reason key and unique id. Every getter returns the stored reference, so a caller that
 * changes a returned list changes this model's list too.
 */
package com.welririx.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecsWidgetModel {

    /**
     * Boxed Integer rather than int, so a response without count leaves null instead of 0 and
     * callers must check before unboxing.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * debug and templateId are plain Object, so Gson stores whatever JSON shape they hold.
     */
    @SerializedName("debug")
    @Expose
    private Object debug;
    /**
     * Items are read as ProductModel; Gson replaces the null initial value only when the key is
     * present, so a response without recommendations leaves null, not an empty list.
     */
    @SerializedName("recommendations")
    @Expose
    private ArrayList<ProductModel> recommendations = null;
    @SerializedName("templateId")
    @Expose
    private Object templateId;
    @SerializedName("widgetTitle")
    @Expose
    private String widgetTitle;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Object getDebug() {
        return debug;
    }

    public void setDebug(Object debug) {
        this.debug = debug;
    }

    public ArrayList<ProductModel> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<ProductModel> recommendations) {
        this.recommendations = recommendations;
    }

    public Object getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Object templateId) {
        this.templateId = templateId;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public void setWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
    }

    /**
     * A non-static inner class: each instance carries a reference to an enclosing RecsWidgetModel,
     * so it can only be created through one.
     */
    public class Recommendation {

        @SerializedName("availability")
        @Expose
        private String availability;
        @SerializedName("catlevel1Name")
        @Expose
        private String catlevel1Name;
        @SerializedName("catlevel2Name")
        @Expose
        private String catlevel2Name;
        @SerializedName("catlevel3Name")
        @Expose
        private String catlevel3Name;
        /**
         * gender and imageUrl hold lists of strings and stay null when their keys are absent.
         */
        @SerializedName("gender")
        @Expose
        private List<String> gender = null;
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl = null;
        /**
         * Boxed Double so a missing price reads as null rather than 0.0.
         */
        @SerializedName("price")
        @Expose
        private Double price;
        @SerializedName("productUrl")
        @Expose
        private String productUrl;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Gson matches unbxd_reason_key in the JSON and stores it under the camel-case field
         * unbxdReasonKey.
         */
        @SerializedName("unbxd_reason_key")
        @Expose
        private String unbxdReasonKey;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;

        public String getAvailability() {
            return availability;
        }

        public void setAvailability(String availability) {
            this.availability = availability;
        }

        public String getCatlevel1Name() {
            return catlevel1Name;
        }

        public void setCatlevel1Name(String catlevel1Name) {
            this.catlevel1Name = catlevel1Name;
        }

        public String getCatlevel2Name() {
            return catlevel2Name;
        }

        public void setCatlevel2Name(String catlevel2Name) {
            this.catlevel2Name = catlevel2Name;
        }

        public String getCatlevel3Name() {
            return catlevel3Name;
        }

        public void setCatlevel3Name(String catlevel3Name) {
            this.catlevel3Name = catlevel3Name;
        }

        public List<String> getGender() {
            return gender;
        }

        public void setGender(List<String> gender) {
            this.gender = gender;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUnbxdReasonKey() {
            return unbxdReasonKey;
        }

        public void setUnbxdReasonKey(String unbxdReasonKey) {
            this.unbxdReasonKey = unbxdReasonKey;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

    }
}
