/*
 * Describes one product as Gson decodes it, mapping each JSON key named in @SerializedName onto a
 * String field, and carries it between Android components as a Parcelable. Every value, including
 * prices, stock flag and quantity, stays as the raw text from the JSON, so anything numeric or
 * boolean must be parsed by the caller. writeToParcel and the Parcel constructor move the eighteen
 * fields in the same fixed order, and CREATOR is the entry point Android uses to rebuild an
 * instance.
 */
package com.welririx.bean.productlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductListLevelTwo implements Parcelable {

    /**
     * The key "productid" is all lower case, while "Name", "Status", "Price" and "Image" start
     * with a capital. Gson matches keys case-sensitively, so each annotation must copy the
     * server's spelling exactly.
     */
    @SerializedName("productid")
    private String productID;
    @SerializedName("Name")
    private String productFullName;
    @SerializedName("p_brand")
    private String productBrand;
    @SerializedName("p_name")
    private String productName;
    @SerializedName("p_pack")
    private String productPack;
    /**
     * The three category levels come from differently named keys: level three from "category3id",
     * level two from "cat_parent_id" and "cat_name", and level one from "root_parent_id" and
     * "root_parent_name".
     */
    @SerializedName("category3id")
    private String productCategoryLevelThreeID;
    @SerializedName("cat_parent_id")
    private String productCategoryLevelTwoID;
    @SerializedName("cat_name")
    private String productCategoryLevelTwoName;
    @SerializedName("root_parent_id")
    private String productCategoryLevelOneID;
    @SerializedName("root_parent_name")
    private String productCategoryLevelOneName;
    @SerializedName("Status")
    private String productStatus;
    /**
     * This is held as a String rather than a boolean, so Gson accepts whatever text the server
     * sends, and callers must compare or parse it themselves.
     */
    @SerializedName("is_in_stock")
    private String productIsInStock;
    /**
     * Original and sale prices are separate strings, so any comparison between them needs both
     * parsed to numbers first. A null or non-numeric value has to be handled at that point.
     */
    @SerializedName("Price")
    private String productOriginalPrice;
    @SerializedName("sale_price")
    private String productSalePrice;
    @SerializedName("discount_product")
    private String productDiscount;
    @SerializedName("Image")
    private String productImageURL;
    /**
     * The field name differs from its key: Gson fills stockCount from "webqty", so searching the
     * JSON for stockCount finds nothing.
     */
    @SerializedName("webqty")
    private String stockCount;
    @SerializedName("rank")
    private String productRank;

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

    public String getProductCategoryLevelThreeID() {
        return productCategoryLevelThreeID;
    }

    public void setProductCategoryLevelThreeID(String productCategoryLevelThreeID) {
        this.productCategoryLevelThreeID = productCategoryLevelThreeID;
    }

    public String getProductCategoryLevelTwoID() {
        return productCategoryLevelTwoID;
    }

    public void setProductCategoryLevelTwoID(String productCategoryLevelTwoID) {
        this.productCategoryLevelTwoID = productCategoryLevelTwoID;
    }

    public String getProductCategoryLevelTwoName() {
        return productCategoryLevelTwoName;
    }

    public void setProductCategoryLevelTwoName(String productCategoryLevelTwoName) {
        this.productCategoryLevelTwoName = productCategoryLevelTwoName;
    }

    public String getProductCategoryLevelOneID() {
        return productCategoryLevelOneID;
    }

    public void setProductCategoryLevelOneID(String productCategoryLevelOneID) {
        this.productCategoryLevelOneID = productCategoryLevelOneID;
    }

    public String getProductCategoryLevelOneName() {
        return productCategoryLevelOneName;
    }

    public void setProductCategoryLevelOneName(String productCategoryLevelOneName) {
        this.productCategoryLevelOneName = productCategoryLevelOneName;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductIsInStock() {
        return productIsInStock;
    }

    public void setProductIsInStock(String productIsInStock) {
        this.productIsInStock = productIsInStock;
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

    public String getStockCount() {
        return stockCount;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public String getProductRank() {
        return productRank;
    }

    public void setProductRank(String productRank) {
        this.productRank = productRank;
    }




    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, because a Parcel
     * carries values by position, not by name. readString gives back null where null was written,
     * so absent JSON values stay null after the round trip.
     */
    protected ProductListLevelTwo(Parcel in) {
        productID = in.readString();
        productFullName = in.readString();
        productBrand = in.readString();
        productName = in.readString();
        productPack = in.readString();
        productCategoryLevelThreeID = in.readString();
        productCategoryLevelTwoID = in.readString();
        productCategoryLevelTwoName = in.readString();
        productCategoryLevelOneID = in.readString();
        productCategoryLevelOneName = in.readString();
        productStatus = in.readString();
        productIsInStock = in.readString();
        productOriginalPrice = in.readString();
        productSalePrice = in.readString();
        productDiscount = in.readString();
        productImageURL = in.readString();
        stockCount = in.readString();
        productRank = in.readString();
    }

    /**
     * Writes the eighteen fields in a fixed order that the Parcel constructor mirrors. Adding,
     * removing or reordering a field on only one side shifts every later value: for example,
     * inserting one extra write before stockCount would make the reader put stockCount's text into
     * productRank and leave the rank unread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productID);
        dest.writeString(productFullName);
        dest.writeString(productBrand);
        dest.writeString(productName);
        dest.writeString(productPack);
        dest.writeString(productCategoryLevelThreeID);
        dest.writeString(productCategoryLevelTwoID);
        dest.writeString(productCategoryLevelTwoName);
        dest.writeString(productCategoryLevelOneID);
        dest.writeString(productCategoryLevelOneName);
        dest.writeString(productStatus);
        dest.writeString(productIsInStock);
        dest.writeString(productOriginalPrice);
        dest.writeString(productSalePrice);
        dest.writeString(productDiscount);
        dest.writeString(productImageURL);
        dest.writeString(stockCount);
        dest.writeString(productRank);
    }

    /**
     * Returns 0 because only strings are written and no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild one product, and newArray to size typed arrays
     * when products are read as an array.
     */
    public static final Creator<ProductListLevelTwo> CREATOR = new Creator<ProductListLevelTwo>() {
        @Override
        public ProductListLevelTwo createFromParcel(Parcel in) {
            return new ProductListLevelTwo(in);
        }

        @Override
        public ProductListLevelTwo[] newArray(int size) {
            return new ProductListLevelTwo[size];
        }
    };
}
