/*
 * ProductModel holds one product's catalogue, stock, price, offer and order-line data, plus list
 * and tracking state that the app sets later. It is filled in one of three ways: Gson reads JSON
 * through the SerializedName keys (each alternate key is accepted on input), the Cursor
 * constructor reads a database row, and the Parcel constructor rebuilds an instance that
 * writeToParcel wrote. Several getters work out their value instead of returning a field: the
 * offer text for the user's group, the main image, the food type and the maximum quantity.
 * getEcomModel packs the product into an analytics Bundle, and getCopy makes a new instance
 * through a Gson round trip.
 */
package com.welririx.models;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.welririx.models.categorypage.ProductListModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.model.SponsoredProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModel implements Parcelable {

    /**
     * Possible values of itemType; a new instance leaves itemType at 0, which equals TYPE_ITEM.
     */
    public static final int TYPE_CT_BANNER = 1;
    public static final int TYPE_ITEM = 0;
    /**
     * Gson fills this from either "bestseller" or "v_bestseller" and writes it back under
     * "bestseller"; the other alternate-key fields below follow the same rule.
     */
    @SerializedName(alternate = "v_bestseller", value = "bestseller")
    public String bestseller;
    public ArrayList<ProductModel> freeItems;
    public int itemType;
    public ProductListResponse rescwidgetModel;
    public boolean sponsored;
    public SponsoredProduct sponsoredMetaData;
    public ProductListModel sponsoredModel;
    @SerializedName(alternate = "v_supervalue", value = "supervalue")
    public String supervalue;
    @SerializedName(alternate = "v_trending", value = "trending")
    public String trending;
    public String updated_at;
    public String destinationUrl;
    /**
     * These are set through setters rather than from JSON keys, although Gson still maps them by
     * field name; each one is carried through the Parcel.
     */
    private boolean isProductImageLoaded;
    private boolean isEndCard;
    private String endCardMessage;
    private boolean hasSentImpression;
    private int positionInList;
    private boolean isProductSelected;
    private boolean promptClubCardConnect;
    private ArrayList<ProductTabInfo> product_info;
    @SerializedName(alternate = "v_offer_label", value = "offer_label")
    private String offer_label;
    @SerializedName(alternate = "v_food", value = "food")
    private String food_type;
    @SerializedName(alternate = "v_veg", value = "veg")
    private String veg;
    private String selectedOffer;
    @SerializedName("sku")
    private String sku;
    @SerializedName("has_similarproduct")
    private String has_similarproduct;
    public boolean is_multivariant;
    public ArrayList<String> multivariant_skus;
    public ArrayList<ProductModel> multivariant_sku_details;
    /**
     * Order-line quantities, read and written as the last block of the Parcel, after orderId.
     */
    public int order_qty;
    public int invoiced_qty;
    public int short_pick_qty;
    public int doorstep_return_qty;
    public boolean notDelivered;

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    private boolean isRecommended;


    /**
     * Gson uses this no-arg constructor when it is present, so these defaults also apply to
     * JSON-built instances for any key that the JSON leaves out. A value of -1 for positionInList
     * and productHashCode means that no value was set.
     */
    public ProductModel(){
        isProductImageLoaded = false;
        isEndCard = false;
        hasSentImpression = false;
        positionInList = -1;
        promptClubCardConnect = false;
        productHashCode = -1;
        productSource = "";
        gclid = "";
    }

    /**
     * Reads a row by column name, so every column named below must be in the query's projection,
     * because getColumnIndex gives -1 for a missing one. Fields that are not read here, such as
     * categoryLevelThreeName and maxQuantity, keep their initial values (null, or the empty
     * productImages list).
     */
    public ProductModel(Cursor cursor) {
        isProductImageLoaded = false;
        isEndCard = false;
        hasSentImpression = false;
        positionInList = -1;
        promptClubCardConnect = false;
        productHashCode = -1;
        productSource = "";
        gclid = "";

        productID = getString(cursor, "product_id");
        productFullName = getString(cursor, "product_full_name");
        productBrand = getString(cursor, "product_brand");
        productName = getString(cursor, "product_name");
        productPack = getString(cursor, "product_pack");
        categoryLevelOneID = getString(cursor, "product_category_level_one_id");
        categoryLevelOneName = getString(cursor, "product_category_level_one_name");
        categoryLevelTwoID = getString(cursor, "product_category_level_two_id");
        categoryLevelTwoName = getString(cursor, "product_category_level_two_name");
        categoryLevelThreeID = getString(cursor, "product_category_level_three_id");

        inStock = getString(cursor, "product_in_stock");
        stockQuantity = getString(cursor, "product_stock_quantity");

        productOriginalPrice = getString(cursor, "product_original_price");
        productSalePrice = getString(cursor, "product_sale_price");
        productDiscount = getString(cursor, "product_discount");
        productImageURL = getString(cursor, "product_image_url");

        currencyCode = getString(cursor, "product_currency");
        productOfferValue = getString(cursor, "product_offer");
        // The flag is stored as an integer; only exactly 1 counts as favourite, so 0, 2 or any
        // other value gives false.
        isFavorite = getInt(cursor, "product_is_favorite") == 1;
        productQuantityInCart = getInt(cursor, "product_items_in_cart");
        sku = getString(cursor, "sku");
        gclid = getString(cursor, "gclid");
        // The updated_at column is read as an int into updated_at_value; the String field
        // updated_at is filled only by Gson.
        updated_at_value = getInt(cursor, "updated_at");
        productSource = getString(cursor, "product_source");
    }

    /**
     * Each read must match writeToParcel in position and type. A new field has to be added at the
     * same spot in both methods, or every later value is read from the wrong bytes. Field
     * initializers run before this body, so the defaults for productImages and productSource are
     * overwritten by what is read.
     */
    protected ProductModel(Parcel in) {
        productID = in.readString();
        productFullName = in.readString();
        productBrand = in.readString();
        productName = in.readString();
        productPack = in.readString();
        categoryLevelOneID = in.readString();
        categoryLevelOneName = in.readString();
        categoryLevelTwoID = in.readString();
        categoryLevelTwoName = in.readString();
        categoryLevelThreeID = in.readString();
        categoryLevelThreeName = in.readString();

        inStock = in.readString();
        stockQuantity = in.readString();
        maxQuantity = in.readString();

        productOriginalPrice = in.readString();
        productSalePrice = in.readString();
        productDiscount = in.readString();
        productImageURL = in.readString();
        // A list that writeTypedList wrote as null comes back as null here, not as an empty list.
        productImages = in.createTypedArrayList(ProductImage.CREATOR);

        currencyCode = in.readString();
        productOfferValue = in.readString();
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads as
        // true.
        isFavorite = in.readByte() != 0;
        productQuantityInCart = in.readInt();
        isProductFree = in.readInt();
        productCategory = in.readString();
        isOutOfStock = in.readByte() != 0;
        isProductImageLoaded = in.readByte() != 0;
        isEndCard = in.readByte() != 0;
        endCardMessage = in.readString();
        hasSentImpression = in.readByte() != 0;
        positionInList = in.readInt();
        isProductSelected = in.readByte() != 0;
        promptClubCardConnect = in.readByte() != 0;
        productHashCode = in.readInt();
        product_info = in.createTypedArrayList(ProductTabInfo.CREATOR);

        offer_label = in.readString();
        food_type = in.readString();
        veg = in.readString();
        selectedOffer = in.readString();
        sku = in.readString();
        has_similarproduct = in.readString();
        is_multivariant = in.readByte() != 0;
        multivariant_skus = in.createStringArrayList();
        // Nested variants are rebuilt through this class's own CREATOR, so each variant goes
        // through this same constructor.
        multivariant_sku_details = in.createTypedArrayList(ProductModel.CREATOR);
        gclid = in.readString();
        productSource = in.readString();

        orderId = in.readString();

        order_qty = in.readInt();
        invoiced_qty = in.readInt();
        short_pick_qty = in.readInt();
        doorstep_return_qty = in.readInt();
        notDelivered = in.readByte() != 0;
    }

    /**
     * Used by Android to unparcel instances, and by the Parcel constructor for the nested
     * multivariant_sku_details list.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * Looks up the column index by name on every call; the cursor must already be positioned on a
     * row.
     */
    public String getString(Cursor cur,String column){
        return cur.getString(cur.getColumnIndex(column));
    }

    public int getInt(Cursor cur,String column){
        return cur.getInt(cur.getColumnIndex(column));
    }

    public int getUpdatedAtValue() {
        return updated_at_value;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getGclid() {
        return gclid;
    }

    public void setGclid(String gclid) {
        this.gclid = gclid;
    }

    public String getPrice_description() {
        return price_description;
    }

    public void setPrice_description(String price_description) {
        this.price_description = price_description;
    }
    /**
     * Catalogue fields filled by Gson; productBrand, productName and productPack each accept both
     * a p_ key and a product_name_line_ key.
     */
    @SerializedName("Name")
    private String productFullName;
    @SerializedName(alternate = "product_name_line_1", value = "p_brand")
    private String productBrand;
    @SerializedName(alternate = "product_name_line_2", value = "p_name")
    private String productName;
    @SerializedName(alternate = "product_name_line_3", value = "p_pack")
    private String productPack;
    @SerializedName("root_parent_id")
    private String categoryLevelOneID;
    @SerializedName("root_parent_name")
    private String categoryLevelOneName;
    @SerializedName("cat_parent_id")
    private String categoryLevelTwoID;
    @SerializedName("cat_parent_name")
    private String categoryLevelTwoName;
    @SerializedName("category3id")
    private String categoryLevelThreeID;
    @SerializedName("cat_name")
    private String categoryLevelThreeName;
    @SerializedName(alternate = "v_is_in_stock", value = "is_in_stock")
    private String inStock;
    @SerializedName(alternate = "v_web_qty", value = "webqty")
    public String stockQuantity;

    @SerializedName(alternate = "v_maxqty", value = "maxqty")
    private String maxQuantity;
    @SerializedName(alternate = "v_price", value = "Price")
    private String productOriginalPrice;
    @SerializedName(alternate = "v_special_price", value = "sale_price")
    private String productSalePrice;
    @SerializedName(alternate = "v_discount", value = "discount_product")
    private String productDiscount;
    /**
     * Any of four keys fills the image URL; getProductImageURL prefers the first entry of
     * productImages over this value.
     */
    @SerializedName(alternate = {"product_thumbnail", "image", "thumbnail"}, value = "Image")
    private String productImageURL;
    /**
     * Starts as an empty list so that getProductImages and getProductImageURL find a list when the
     * JSON has no "images" key.
     */
    @SerializedName("images")
    private ArrayList<ProductImage> productImages = new ArrayList<>();
    @SerializedName("currencycode")
    private String currencyCode;
    /**
     * Starts as an empty string; getProductOffer falls back to it when no group-specific label is
     * found.
     */
    @SerializedName(alternate = "v_promotion_level", value = "promotion_level")
    private String productOfferValue = "";
    @SerializedName("is_liked")
    private boolean isFavorite;
    @SerializedName(alternate = "qty_ordered", value = "qty")
    private int productQuantityInCart;
    /**
     * An int flag filled from the "no_discount" key; isProductFree returns it unchanged.
     */
    @SerializedName("no_discount")
    private int isProductFree;
    private String productCategory;
    private boolean isOutOfStock;
    private int productHashCode;
    private String productSource = "";
    private String gclid ="";
    /**
     * Set only by the Cursor constructor; it is not written to the Parcel.
     */
    public int updated_at_value;
    @SerializedName("price_description")
    private String price_description;
    private String discount_amount;

    public String getHasSimilar() {
        return has_similarproduct;
    }

    /**
     * Accepts "productid", "product_id" or "productId".
     */
    @SerializedName(alternate = {"product_id", "productId"}, value = "productid")
    private String productID;

    public boolean hasSentSponsoredRequest() {
        return sponsoredRequest;
    }

    private boolean sponsoredRequest;
    /**
     * Filled from the "v_store" key or through setStore_id; it is not part of the Parcel.
     */
    @SerializedName("v_store")
    private int store_id;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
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

    public int getStockQuantityInt() {
        return UtilityMethods.parseInt(stockQuantity);
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    /**
     * Never returns null: a null price becomes the empty string, so callers can parse or display
     * it directly.
     */
    public String getProductOriginalPrice() {
        return productOriginalPrice == null ? "" : productOriginalPrice;
    }

    public boolean IsMultiVariant() {
        return is_multivariant;
    }

    public ArrayList<ProductModel> getMultiVariant() {
        return multivariant_sku_details;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    /**
     * When food_type is not "1", its text is returned as it stands; when it is "1", veg decides
     * the result. For example, food_type "1" with veg "1" gives "veg", food_type "1" with veg "0"
     * gives "non-veg", and food_type "1" with an empty veg gives "none". An empty food_type gives
     * "none" whatever veg holds. Comparisons ignore case.
     */
    public String getFoodType() {
        if (StringUtils.isNotEmpty(food_type)) {

            if (!food_type.equalsIgnoreCase("1")) {
                return food_type;
            }
            if (StringUtils.isNotEmpty(veg)) {
                return veg.equalsIgnoreCase("1") ? "veg" : "non-veg";
            }
        }
        return "none";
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

    /**
     * Returns the first image's url when StringUtils reports both the list and that url as
     * non-empty; otherwise it returns productImageURL, which can be null.
     */
    public String getProductImageURL() {

        if (StringUtils.isNotEmpty(productImages)) {
            if (StringUtils.isNotEmpty(productImages.get(0).url)) {
                return productImages.get(0).url;
            }
        }
        return productImageURL;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The result is worked out once and cached in selectedOffer. The group label from
     * getSelectedOffer is used first, and productOfferValue replaces it when that label is empty
     * or the text "null". For example, with no matching group and productOfferValue "10% off", the
     * method returns "10% off" from then on. Later login changes or calls to setProductOffer have
     * no effect once a non-null value is cached. The cache is also written to the Parcel, so it
     * survives unparcelling.
     */
    public String getProductOffer() {

        if (selectedOffer == null) {
            if (StringUtils.isEmpty((selectedOffer = getSelectedOffer())) || selectedOffer.equalsIgnoreCase("null")) {
                selectedOffer = productOfferValue;
            }
        }

        return selectedOffer;
    }

    /**
     * Changes only the fallback value; it has no effect when getProductOffer has already cached a
     * non-null result.
     */
    public void setProductOffer(String productOfferValue) {
        this.productOfferValue = productOfferValue;
    }

    /**
     * Picks the group whose offer applies: logged-out users use group "7", and logged-in users use
     * the stored group id. offer_label must hold a JSON array of objects. The label of the first
     * object whose group_id matches, ignoring case, is returned. For example, for
     * [{"group_id":"7","label":"X"}] a logged-out user gets "X". A missing label gives "", and a
     * parse error is logged and also gives "".
     */
    private String getSelectedOffer() {
        String selectedOffer = "";

        String groupid = "7";

        if (WelriRixPreference.isUserLogin()) {
            groupid = WelriRixPreference.getGroupId();
        }

        try {

            if (StringUtils.isNotEmpty(offer_label)) {

                // Removes one pair of surrounding quotes so that a JSON array delivered as a
                // quoted string can still be parsed. The field itself is changed, so the unquoted
                // text is what is later parcelled or serialized.
                if (offer_label.startsWith("\"") && offer_label.endsWith("\"")) {
                    offer_label = offer_label.substring(1, offer_label.length() - 1);
                }

                JSONArray arr = new JSONArray(offer_label);

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj.optString("group_id", "").equalsIgnoreCase(groupid)) {
                        selectedOffer = obj.optString("label");
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("OFFER_LOG", "offer_label : " + offer_label);
            MyLog.d("OFFER_LOG", e.getMessage() + "-" + e.getLocalizedMessage());
        }

        return selectedOffer;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getProductQuantityInCart() {
        return productQuantityInCart;
    }

    public String getDiscountAmount() {
        return discount_amount;
    }

    public void setProductQuantityInCart(int productQuantityInCart) {
        this.productQuantityInCart = productQuantityInCart;
    }

    public boolean isProductImageLoaded() {
        return isProductImageLoaded;
    }

    public void setProductImageLoaded(boolean productImageLoaded) {
        isProductImageLoaded = productImageLoaded;
    }

    public String getCategoryLevelThreeName() {

        return categoryLevelThreeName;
    }

    public void setCategoryLevelThreeName(String categoryLevelThreeName) {
        this.categoryLevelThreeName = categoryLevelThreeName;
    }

    public boolean isEndCard() {
        return isEndCard;
    }

    public void setEndCard(boolean endCard) {
        isEndCard = endCard;
    }

    public String getEndCardMessage() {
        return endCardMessage;
    }

    public void setEndCardMessage(String endCardMessage) {
        this.endCardMessage = endCardMessage;
    }

    public boolean hasSentImpression() {
        return hasSentImpression;
    }

    public void setHasSentImpression(boolean hasSentImpression) {
        this.hasSentImpression = hasSentImpression;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public int isProductFree() {
        return isProductFree;
    }

    public void setIsProductFree(int isProductFree) {
        this.isProductFree = isProductFree;
    }

    public boolean isProductSelected() {
        return isProductSelected;
    }

    public void setProductSelected(boolean productSelected) {
        isProductSelected = productSelected;
    }

    public boolean isPromptClubCardConnect() {
        return promptClubCardConnect;
    }

    public void setPromptClubCardConnect(boolean promptClubCardConnect) {
        this.promptClubCardConnect = promptClubCardConnect;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public int getProductHashCode() {
        return productHashCode;
    }

    public void setProductHashCode(int productHashCode) {
        this.productHashCode = productHashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each key is put into the Bundle separately, and a failure in any step leaves the keys
     * already added. The price is parsed in its own try block, so a bad sale price skips only
     * "price". The index is positionInList, which stays -1 unless it was set. Calling
     * getProductOffer here also fills its cache.
     */
    public Bundle getEcomModel() {

        Bundle bundle = new Bundle();

        try {

            bundle.putString("item_id", getProductID());
            bundle.putString("item_name", UtilityMethods.parseFirebaseLabelFromModel(this, 0));
            bundle.putString("item_category", UtilityMethods.parseProductModelCategory(this));
            bundle.putString("item_variant", getProductPack());
            bundle.putString("item_brand", getProductBrand());

            try {
                bundle.putDouble("price", UtilityMethods.parseDouble(getProductSalePrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle.putString("currency", "INR");
            bundle.putLong("index", getPositionInList());

            // Empty offers and the text "none" are both reported as "NV".
            if (StringUtils.isNotEmpty(getProductOffer()) && !getProductOffer().equals("none")) {
                bundle.putString("cd_promotions_product", getProductOffer());
            } else {
                bundle.putString("cd_promotions_product", "NV");
            }

            // Both store keys take the same stored store id, not this product's store_id field.
            bundle.putString("cd_store_id_session", WelriRixPreference.getStoreId());
            bundle.putString("cd_store_id_product", WelriRixPreference.getStoreId());

            // An inStock of "1" maps to "True" and any other non-empty value to "False"; an empty
            // value or the text "null" gives "NV".
            if (StringUtils.isNotEmpty(getInStock()) && !getInStock().equals("null")) {
                bundle.putString("cd_stock_status_product", getInStock().equals("1") ? "True" : "False");
            } else {
                bundle.putString("cd_stock_status_product", "NV");
            }

            if (WelriRixPreference.isUserLogin()) {
                bundle.putString("cd_user_id_user", WelriRixPreference.getUserId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public ArrayList<ProductTabInfo> getProductInfo() {
        return product_info;
    }

    /**
     * When the list is empty, it is replaced by a one-entry list that wraps productImageURL, even
     * when that URL is null. Because the replacement is stored, later calls to getProductImageURL
     * and writeToParcel see this entry.
     */
    public ArrayList<ProductImage> getProductImages() {

        if (StringUtils.isEmpty(productImages)) {
            productImages = new ArrayList<>();
            productImages.add(new ProductImage(productImageURL));
        }

        return productImages;
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back.
     * Fields that are not written here, such as store_id, categoryPrice, categoryOffer and the
     * sponsored fields, come back at their initial values after a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productID);
        dest.writeString(productFullName);
        dest.writeString(productBrand);
        dest.writeString(productName);
        dest.writeString(productPack);
        dest.writeString(categoryLevelOneID);
        dest.writeString(categoryLevelOneName);
        dest.writeString(categoryLevelTwoID);
        dest.writeString(categoryLevelTwoName);
        dest.writeString(categoryLevelThreeID);
        dest.writeString(categoryLevelThreeName);
        dest.writeString(inStock);
        dest.writeString(stockQuantity);
        dest.writeString(maxQuantity);
        dest.writeString(productOriginalPrice);
        dest.writeString(productSalePrice);
        dest.writeString(productDiscount);
        dest.writeString(productImageURL);
        dest.writeTypedList(productImages);
        dest.writeString(currencyCode);
        dest.writeString(productOfferValue);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(productQuantityInCart);
        dest.writeInt(isProductFree);
        dest.writeString(productCategory);
        dest.writeByte((byte) (isOutOfStock ? 1 : 0));
        dest.writeByte((byte) (isProductImageLoaded ? 1 : 0));
        dest.writeByte((byte) (isEndCard ? 1 : 0));
        dest.writeString(endCardMessage);
        dest.writeByte((byte) (hasSentImpression ? 1 : 0));
        dest.writeInt(positionInList);
        dest.writeByte((byte) (isProductSelected ? 1 : 0));
        dest.writeByte((byte) (promptClubCardConnect ? 1 : 0));
        dest.writeInt(productHashCode);
        dest.writeTypedList(product_info);
        dest.writeString(offer_label);
        dest.writeString(food_type);
        dest.writeString(veg);
        dest.writeString(selectedOffer);
        dest.writeString(sku);
        dest.writeString(has_similarproduct);
        dest.writeByte((byte) (is_multivariant ? 1 : 0));
        dest.writeStringList(multivariant_skus);
        dest.writeTypedList(multivariant_sku_details);
        dest.writeString(gclid);
        dest.writeString(productSource);
        dest.writeString(orderId);

        dest.writeInt(order_qty);
        dest.writeInt(invoiced_qty);
        dest.writeInt(short_pick_qty);
        dest.writeInt(doorstep_return_qty);
        dest.writeByte((byte) (notDelivered ? 1 : 0));
    }

    // --Attributes-- //
    private double categoryPrice;
    /**
     * Set only through the setters below; neither the Cursor nor the Parcel carries these values.
     */
    private int categoryItems;

    public double getCategoryPrice() {
        return categoryPrice;
    }

    public void setCategoryPrice(double val) {
        categoryPrice = val;
    }

    public int getCategoryItems() {
        return categoryItems;
    }

    public void setCategoryItems(int val) {
        categoryItems = val;
    }

    /**
     * Uses maxQuantity when it parses to a positive number and falls back to the stock quantity
     * otherwise. For example, maxqty "0" with webqty "12" gives 12, and maxqty "5" gives 5
     * whatever the stock is.
     */
    public int getMaxQuantity() {
        int qty = UtilityMethods.parseInt(maxQuantity);
        if (qty <= 0) {
            qty = UtilityMethods.parseInt(stockQuantity);
        }
        return qty;
    }

    /**
     * Holds any attached object. Because it is declared as Object, a getCopy round trip gives it
     * back as Gson's generic map, list, string, number or boolean, not as its original class.
     */
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    private String orderId;

    public String getExperience_pagetype() {
        return experience_pagetype;
    }

    public void setExperience_pagetype(String experience_pagetype) {
        this.experience_pagetype = experience_pagetype;
    }

    public String getExperience_widget() {
        return experience_widget;
    }

    public void setExperience_widget(String experience_widget) {
        this.experience_widget = experience_widget;
    }

    /**
     * Both start as null and are filled only through their setters or by Gson field name.
     */
    private String experience_pagetype = null;
    private String experience_widget = null;

    /**
     * Serializes this instance to JSON with Gson and parses the JSON back into a new ProductModel.
     * Fields that Gson can map, including the nested lists, become new objects instead of shared
     * references, and parsing goes through the no-arg constructor.
     */
    public ProductModel getCopy() {

        Gson gson = new Gson();

        return gson.fromJson(gson.toJson(ProductModel.this), ProductModel.class);

    }

    public void setCategoryOffer(ArrayList<PromoModel> categoryOffer) {
        this.categoryOffer = categoryOffer;
    }

    public ArrayList<PromoModel> getCategoryOffer() {
        return categoryOffer;
    }

    /**
     * Set through setCategoryOffer or by Gson field name; it is not part of the Parcel.
     */
    private ArrayList<PromoModel> categoryOffer;

}
