/*
 * A cart line item that Gson fills from server JSON, holding the product id, quantity, two prices,
 * display strings, an image address, stock and free flags, pack details and three levels of
 * category ids and names. Fields with @SerializedName take the JSON key given there. Fields
 * without it (link, isFree, isOutOfStock, discountProduct, stockQuantity, productCategory,
 * productPackAmount) are matched by their Java field names. Every method is a plain getter or
 * setter with no checks, so any value, null included, is stored and returned as is.
 */
package com.welririx.bean;

import com.google.gson.annotations.SerializedName;

public class CartListData {


    /**
     * Accepts either "productid" or "product_id". If a payload carries both keys, Gson keeps
     * whichever it reads last. If neither is present, the id stays 0.
     */
    @SerializedName(value = "productid", alternate = {"product_id"})
    private int productId;
    /**
     * A missing "qty" leaves 0, which looks the same as an explicit zero quantity.
     */
    @SerializedName("qty")
    private int quantity;
    /**
     * The key is "Price" with a capital P, and Gson matches keys case-sensitively, so "price"
     * would not fill this field.
     */
    @SerializedName("Price")
    private double price;
    /**
     * Filled from "sale_price". Both prices are doubles that default to 0.0, so an absent sale
     * price cannot be told apart from a zero one.
     */
    @SerializedName("sale_price")
    private double discountPrice;

    /**
     * getName() returns whatever arrives under "p_brand", while getDescription() returns the
     * "p_name" value.
     */
    @SerializedName("p_brand")
    private String name;
    @SerializedName("p_name")
    private String description;
    @SerializedName("promotion_level")
    private String offerText;

    /**
     * Like productId, this takes either key, and the value read last wins.
     */
    @SerializedName(value = "Image", alternate = {"product_thumbnail"})
    private String imgUrl;
    private int link;

    /**
     * The getter is isFree() and the setter is setFree(), following the JavaBean pattern for
     * booleans. Gson itself maps the JSON key "isFree" straight to this field.
     */
    private boolean isFree;
    private boolean isOutOfStock;

    private String discountProduct;
    /**
     * Stock quantity is kept as a String, so callers must parse it before doing any arithmetic.
     */
    private String stockQuantity;

    private String productCategory;
    @SerializedName("p_pack")
    private String productPack;
    private String productPackAmount;
    //MANAGE for category name and id
    @SerializedName("root_parent_id")
      private   String  categoryLevelOneID;
    /**
     * Category ids are Strings like the names, and each level comes from its own key. The
     * third-level id uses "category3id", not the underscore style of the other keys.
     */
    @SerializedName("root_parent_name")
    private String categoryLevelOneName;
    @SerializedName("cat_parent_id")
    private  String categoryLevelTwoID;
    @SerializedName("cat_parent_name")
    private  String categoryLevelTwoName;
    @SerializedName("category3id")
    private  String categoryLevelThreeID;
    @SerializedName("cat_name")
    private  String categoryLevelThreeName;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getDiscountProduct() {
        return discountProduct;
    }

    public void setDiscountProduct(String discountProduct) {
        this.discountProduct = discountProduct;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductPack() {
        return productPack;
    }

    public void setProductPack(String productPack) {
        this.productPack = productPack;
    }

    public String getProductPackAmount() {
        return productPackAmount;
    }

    public void setProductPackAmount(String productPackAmount) {
        this.productPackAmount = productPackAmount;
    }

    public String getCategoryLevelOneID() {
        return categoryLevelOneID;
    }

    public void setCategoryLevelOneID(String categoryLevelOneID) {
        this.categoryLevelOneID = categoryLevelOneID;
    }

    public String getCategoryLevelOneName() {
        return categoryLevelOneName;
    }

    public void setCategoryLevelOneName(String categoryLevelOneName) {
        this.categoryLevelOneName = categoryLevelOneName;
    }

    public String getCategoryLevelTwoID() {
        return categoryLevelTwoID;
    }

    public void setCategoryLevelTwoID(String categoryLevelTwoID) {
        this.categoryLevelTwoID = categoryLevelTwoID;
    }

    public String getCategoryLevelTwoName() {
        return categoryLevelTwoName;
    }

    public void setCategoryLevelTwoName(String categoryLevelTwoName) {
        this.categoryLevelTwoName = categoryLevelTwoName;
    }

    public String getCategoryLevelThreeID() {
        return categoryLevelThreeID;
    }

    public void setCategoryLevelThreeID(String categoryLevelThreeID) {
        this.categoryLevelThreeID = categoryLevelThreeID;
    }

    public String getCategoryLevelThreeName() {
        return categoryLevelThreeName;
    }

    public void setCategoryLevelThreeName(String categoryLevelThreeName) {
        this.categoryLevelThreeName = categoryLevelThreeName;
    }

}
