/*
 * Gson model of one product in a deals response, with every field bound to a JSON key by
 * @SerializedName and reached through a getter/setter pair with no logic between them. Prices,
 * stock and status arrive as strings, so arithmetic or comparison must parse them first. Only
 * productCount and discount are numeric.
 */
package com.welririx.bean.deals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Products {

    @SerializedName("productid")
    @Expose
    private String productid;
    @SerializedName("product_count")
    @Expose
    private Integer productCount;
    @SerializedName("promo_id")
    @Expose
    private String promoId;
    /**
     * Gson matches keys case-sensitively, so "Name", "Status", "Price" and "Image" must arrive
     * capitalized exactly like this even though the neighbouring keys are lower case. A lower-case
     * "name" would leave this field null.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The getters capitalize the p prefix (getPBrand, getPName, getPPack), so their names do not
     * follow the field names letter for letter.
     */
    @SerializedName("p_brand")
    @Expose
    private String pBrand;
    @SerializedName("p_name")
    @Expose
    private String pName;
    @SerializedName("p_pack")
    @Expose
    private String pPack;
    @SerializedName("category3id")
    @Expose
    private String category3id;
    @SerializedName("root_parent_id")
    @Expose
    private String rootParentId;
    @SerializedName("root_parent_name")
    @Expose
    private String rootParentName;
    @SerializedName("cat_parent_id")
    @Expose
    private String catParentId;
    @SerializedName("cat_parent_name")
    @Expose
    private String catParentName;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * This is a String rather than a Boolean, so a stock check compares text. Gson's string
     * adapter also accepts a JSON true or false here and stores it as the text "true" or "false".
     */
    @SerializedName("is_in_stock")
    @Expose
    private String isInStock;
    /**
     * Both price fields are text, so comparing salePrice with price needs numeric parsing. In
     * string order "100" sorts before "99".
     */
    @SerializedName("Price")
    @Expose
    private String price;
    @SerializedName("sale_price")
    @Expose
    private String salePrice;
    /**
     * An absent "discount" gives null. A fractional JSON number such as 12.5 makes Gson throw
     * instead of truncating it to 12.
     */
    @SerializedName("discount")
    @Expose
    private Integer discount;
    @SerializedName("discount_product")
    @Expose
    private String discountProduct;
    /**
     * This boxed Boolean has three states: true, false, or null when "is_liked" is missing.
     * Unboxing it in a condition needs a null check first.
     */
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    /**
     * The field is typed as the empty Image class, so whatever the "Image" object holds is dropped
     * during parsing.
     */
    @SerializedName("Image")
    @Expose
    private Image image;
    @SerializedName("webqty")
    @Expose
    private String webqty;
    /**
     * Because this is declared as Object, Gson picks the Java type from the JSON value. A number
     * becomes a Double (3 reads as 3.0), text becomes a String, an object becomes a map and an
     * array becomes a List.
     */
    @SerializedName("rank")
    @Expose
    private Object rank;
    @SerializedName("currencycode")
    @Expose
    private String currencycode;
    @SerializedName("promotion_level")
    @Expose
    private String promotionLevel;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPBrand() {
        return pBrand;
    }

    public void setPBrand(String pBrand) {
        this.pBrand = pBrand;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getPPack() {
        return pPack;
    }

    public void setPPack(String pPack) {
        this.pPack = pPack;
    }

    public String getCategory3id() {
        return category3id;
    }

    public void setCategory3id(String category3id) {
        this.category3id = category3id;
    }

    public String getRootParentId() {
        return rootParentId;
    }

    public void setRootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }

    public String getRootParentName() {
        return rootParentName;
    }

    public void setRootParentName(String rootParentName) {
        this.rootParentName = rootParentName;
    }

    public String getCatParentId() {
        return catParentId;
    }

    public void setCatParentId(String catParentId) {
        this.catParentId = catParentId;
    }

    public String getCatParentName() {
        return catParentName;
    }

    public void setCatParentName(String catParentName) {
        this.catParentName = catParentName;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsInStock() {
        return isInStock;
    }

    public void setIsInStock(String isInStock) {
        this.isInStock = isInStock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getDiscountProduct() {
        return discountProduct;
    }

    public void setDiscountProduct(String discountProduct) {
        this.discountProduct = discountProduct;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getWebqty() {
        return webqty;
    }

    public void setWebqty(String webqty) {
        this.webqty = webqty;
    }

    public Object getRank() {
        return rank;
    }

    public void setRank(Object rank) {
        this.rank = rank;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
    }

    public String getPromotionLevel() {
        return promotionLevel;
    }

    public void setPromotionLevel(String promotionLevel) {
        this.promotionLevel = promotionLevel;
    }

}
