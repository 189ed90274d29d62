/*
 * Describes one product from a past order as Gson reads it, with keys mapped to descriptive field
 * names and several fields accepting either of two JSON names. Prices, stock and discount text
 * arrive as strings, while the discount value, cart quantity and free flag are numbers and the
 * favourite flag a boolean. isProductSelected is the only field with no annotation and is changed
 * by callers through its setter.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class ShopFromOrderModel {
    /**
     * Gson accepts either productid or product_id; if both appear, the later one in the JSON wins,
     * and serializing writes productid.
     */
    @SerializedName(value = "productid", alternate = "product_id")
    private String productID;
    /**
     * Accepts Name or name; the capitalised form is the one written out.
     */
    @SerializedName(value = "Name", alternate = "name")
    private String productFullName;
    @SerializedName("p_brand")
    private String productBrand;
    @SerializedName("p_name")
    private String productName;
    @SerializedName("p_pack")
    private String productPack;
    @SerializedName("category3id")
    private String categoryLevelThreeID;
    @SerializedName("cat_parent_id")
    private String categoryLevelTwoID;
    @SerializedName("cat_name")
    private String categoryLevelTwoName;
    @SerializedName("root_parent_id")
    private String categoryLevelOneID;
    @SerializedName("root_parent_name")
    private String categoryLevelOneName;
    /**
     * Stock status is kept as the raw string from is_in_stock, not a boolean, so callers compare
     * its text.
     */
    @SerializedName("is_in_stock")
    private String inStock;
    /**
     * webqty is also stored as text and not parsed here.
     */
    @SerializedName("webqty")
    private String stockQuantity;
    /**
     * Original price comes from Price or original_price.
     */
    @SerializedName(value = "Price", alternate = "original_price")
    private String productOriginalPrice;
    /**
     * Sale price comes from sale_price or from a key named price, so a plain price value lands
     * here, not in productOriginalPrice.
     */
    @SerializedName(value = "sale_price", alternate = "price")
    private String productSalePrice;
    /**
     * discount_product keeps the discount as text, while the separate discount key below is parsed
     * as a float and left at 0 when absent.
     */
    @SerializedName("discount_product")
    private String productDiscount;
    @SerializedName("discount")
    private float productDiscountValue;
    @SerializedName(value = "Image", alternate = "image")
    private String productImageURL;
    @SerializedName("currencycode")
    private String currencyCode;
    @SerializedName("promotion_level")
    private String productOffer;
    /**
     * Left false when is_liked is missing.
     */
    @SerializedName("is_liked")
    private boolean isFavorite;
    /**
     * qty_ordered fills the quantity; it stays 0 when the key is missing.
     */
    @SerializedName("qty_ordered")
    private int productQuantityInCart;
    /**
     * no_discount is read as an int and exposed unchanged through getIsProductFree, so callers
     * compare the number themselves.
     */
    @SerializedName("no_discount")
    private int isProductFree;
    /**
     * Without SerializedName, Gson reads and writes this under the name isProductSelected; it
     * defaults to false.
     */
    private boolean isProductSelected;

    public boolean isProductSelected() {
        return isProductSelected;
    }

    /**
     * Only this setter changes selection; nothing else in the class resets it.
     */
    public void setProductSelected(boolean productSelected) {
        this.isProductSelected = productSelected;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductFullName() {
        return productFullName;
    }

    public void setProductFullName(String productFullName) {
        this.productFullName = productFullName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPack() {
        return productPack;
    }

    public void setProductPack(String productPack) {
        this.productPack = productPack;
    }

    public String getCategoryLevelThreeID() {
        return categoryLevelThreeID;
    }

    public void setCategoryLevelThreeID(String categoryLevelThreeID) {
        this.categoryLevelThreeID = categoryLevelThreeID;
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

    public String getInStock() {
        return inStock;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public String getProductSalePrice() {
        return productSalePrice;
    }

    public void setProductSalePrice(String productSalePrice) {
        this.productSalePrice = productSalePrice;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public void setProductImageURL(String productImageURL) {
        this.productImageURL = productImageURL;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getProductOffer() {
        return productOffer;
    }

    public void setProductOffer(String productOffer) {
        this.productOffer = productOffer;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Returns the stored ordered quantity as is; no range check is applied, so a negative value
     * from JSON passes through.
     */
    public int getProductQuantityInCart() {
        return productQuantityInCart;
    }

    public void setProductQuantityInCart(int productQuantityInCart) {
        this.productQuantityInCart = productQuantityInCart;
    }

    /**
     * A float, so fractional discounts such as 12.5 survive, unlike the int fields.
     */
    public float getProductDiscountValue() {
        return productDiscountValue;
    }

    public void setProductDiscountValue(float productDiscountValue) {
        this.productDiscountValue = productDiscountValue;
    }

    public int getIsProductFree() {
        return isProductFree;
    }

    public void setIsProductFree(int isProductFree) {
        this.isProductFree = isProductFree;
    }
}
