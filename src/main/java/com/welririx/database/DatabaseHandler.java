/*
 * Stores the app's local product catalogue, recent search keywords and a "cart bag" of pending
 * cart changes in one SQLite database, reached only through the single instance from getInstance.
 * Product rows are written by addProduct or updateProductDetails and read back as ProductModel
 * objects. Search keywords are kept with a count of how often each was searched. Cart bag rows
 * hold at most one pending change per product. Each addCartBagProduct call restarts a 300 ms timer
 * on a Handler, so a burst of additions ends in a single UpdateCartEvent. Syncing code then reads
 * the rows with process flag 0 and marks them with saveProductsInBag.
 */
package com.welririx.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.eventbus.UpdateCartEvent;
import com.welririx.models.CartBagModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * DATABASE STRUCTURE
 * WelriRix Database has 3 different tables
 * 1) Product Table -
 *                  Contains all the fields of the individual products
 *                  ID, Name, Quantity, Category, Price, Quantity In Cart
 * 2) Recent Search Table -
 *                  Contains all the recent searches made by the user
 *                  ID, Keyword, Frequency
 * 3) Cart Bag Table -
 *                  Contains the products waiting to be synced with the cart
 *                  Product ID, Quantity, From Cart, Process flag, SKU
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    //--------------ALL STATICS--------------//
    private static volatile DatabaseHandler databaseSingletonInstance;//Singleton instance

    /**
     * Passes the application context to SQLiteOpenHelper so the helper never keeps an Activity
     * alive. The name and version fixed below decide which file is opened and whether onCreate or
     * onUpgrade runs.
     */
    private DatabaseHandler(Context context) {//Private constructor for singleton class
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses double-checked locking: the volatile field lets later calls skip the lock, and the
     * second null check inside the lock stops two threads that both saw null from each building an
     * instance. The first call also creates the Handler field, which binds to that thread's
     * Looper, so it must come from a thread that has one, such as the main thread.
     */
    public static DatabaseHandler getInstance(Context context) {
        //Returns an instance of this class, if one does not exist
        if (databaseSingletonInstance == null) {//To avoid synchronization over-head
            synchronized (AddToCartSingleton.class) {//To avoid multiple instances when 2 threads try at the same time
                if (databaseSingletonInstance == null) databaseSingletonInstance = new DatabaseHandler(context.getApplicationContext());
            }
        }
        return databaseSingletonInstance;//If already exists, instance is simply returned
    }

    /**
     * The three table names; every query below uses them, except the literal "product_table" in
     * getProductIDList.
     */
    private static final String TABLE_PRODUCT = "product_table";
    private static final String TABLE_RECENT_SEARCH = "recent_search_table";
    private static final String TABLE_CART_BAG = "cart_bag_table";

    /**
     * Public column names for the product table. getAllProductsInBag and deleteAllProducts read
     * columns by index, so the order in the CREATE statements matters as well as the names.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_FULL_NAME = "product_full_name";
    public static final String PRODUCT_BRAND = "product_brand";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_PACK = "product_pack";
    public static final String PRODUCT_CATEGORY_LEVEL_ONE_ID = "product_category_level_one_id";
    public static final String PRODUCT_CATEGORY_LEVEL_ONE_NAME = "product_category_level_one_name";
    public static final String PRODUCT_CATEGORY_LEVEL_TWO_ID = "product_category_level_two_id";
    public static final String PRODUCT_CATEGORY_LEVEL_TWO_NAME = "product_category_level_two_name";
    public static final String PRODUCT_CATEGORY_LEVEL_THREE_ID = "product_category_level_three_id";
    public static final String PRODUCT_IN_STOCK = "product_in_stock";
    public static final String PRODUCT_STOCK_QUANTITY = "product_stock_quantity";
    public static final String PRODUCT_ORIGINAL_PRICE = "product_original_price";
    public static final String PRODUCT_SALE_PRICE = "product_sale_price";
    public static final String PRODUCT_DISCOUNT = "product_discount";
    public static final String PRODUCT_IMAGE_URL = "product_image_url";
    public static final String PRODUCT_CURRENCY = "product_currency";
    public static final String PRODUCT_OFFER = "product_offer";
    public static final String PRODUCT_IS_FAVORITE = "product_is_favorite";
    public static final String PRODUCT_QUANTITY_IN_CART = "product_items_in_cart";
    public static final String PRODUCT_SKU = "sku";
    public static final String PRODUCT_DISCOUNT_VALUE = "product_discount_value";
    public static final String PRODUCT_DESCRIPTION = "product_description";
    public static final String PRODUCT_BENEFITS = "product_benefits";
    public static final String PRODUCT_HOW_TO_USE = "product_how_to_use";
    public static final String PRODUCT_SOURCE = "product_source";
    public static final String GCLID = "gclid";
    public static final String UPDATED_AT = "updated_at";

    /**
     * product_id is the INTEGER primary key, so a table holds at most one row per product. Both
     * prices are declared TEXT even though addProduct and updateProductDetails pass floats, so
     * SQLite keeps them in their text form.
     */
    private static final String CREATE_PRODUCT_TABLE =
            "CREATE TABLE " + TABLE_PRODUCT + "(" +
                    PRODUCT_ID + " INTEGER PRIMARY KEY," +
                    PRODUCT_FULL_NAME + " TEXT," +
                    PRODUCT_BRAND + " TEXT," +
                    PRODUCT_NAME + " TEXT," +
                    PRODUCT_PACK + " TEXT," +
                    PRODUCT_CATEGORY_LEVEL_ONE_ID + " TEXT," +
                    PRODUCT_CATEGORY_LEVEL_ONE_NAME + " TEXT," +
                    PRODUCT_CATEGORY_LEVEL_TWO_ID + " TEXT," +
                    PRODUCT_CATEGORY_LEVEL_TWO_NAME + " TEXT," +
                    PRODUCT_CATEGORY_LEVEL_THREE_ID + " TEXT," +
                    PRODUCT_IN_STOCK + " INTEGER DEFAULT 0," +
                    PRODUCT_STOCK_QUANTITY + " INTEGER," +
                    PRODUCT_ORIGINAL_PRICE + " TEXT," +
                    PRODUCT_SALE_PRICE + " TEXT," +
                    PRODUCT_DISCOUNT + " TEXT," +
                    PRODUCT_IMAGE_URL + " TEXT," +
                    PRODUCT_CURRENCY + " TEXT," +
                    PRODUCT_OFFER + " TEXT," +
                    PRODUCT_IS_FAVORITE + " INTEGER DEFAULT 0," +// 0 - Not Favorite, 1 - Is Favorite
                    PRODUCT_QUANTITY_IN_CART + " INTEGER," +
                    PRODUCT_DISCOUNT_VALUE + " TEXT," +
                    PRODUCT_SKU + " TEXT," +
                    PRODUCT_DESCRIPTION + " TEXT," +
                    PRODUCT_BENEFITS + " TEXT," +
                    PRODUCT_HOW_TO_USE + " TEXT," +
                    PRODUCT_SOURCE + " TEXT," +
                    GCLID + " TEXT," +
                    UPDATED_AT + " INTEGER DEFAULT 0" +
                    ")";


    private static final String RECENT_SEARCH_ID = "recent_search_id";
    private static final String RECENT_SEARCH_NAME = "recent_search_name";
    private static final String RECENT_SEARCH_FREQUENCY = "recent_search_frequency";
    /**
     * The AUTOINCREMENT id is the value that deleteKeywordFromDB and addRecentSearch match on.
     * Rows read by getAllRecentSearches are mapped by index: 0 is the id, 1 the keyword, 2 the
     * frequency.
     */
    private static final String CREATE_RECENT_SEARCH_TABLE =
            "CREATE TABLE " + TABLE_RECENT_SEARCH + "(" +
                    RECENT_SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    RECENT_SEARCH_NAME + " TEXT," +
                    RECENT_SEARCH_FREQUENCY + " INTEGER" +
                    ")";


    /**
     * The cart bag has no primary key. One row per bag_product_id holds only because
     * addCartBagProduct checks isProductInBag and updates instead of inserting. Column indexes are
     * 0 id, 1 quantity, 2 from-cart, 3 process flag, 4 sku.
     */
    private static final String BAG_PRODUCT_ID = "bag_product_id";
    private static final String BAG_PRODUCT_QUANTITY = "bag_product_quantity";
    private static final String BAG_PRODUCT_PROCESS = "bag_product_process";
    private static final String BAG_IS_FROM_CART = "bag_is_from_cart";
    /**
     * Shares the literal "sku" with PRODUCT_SKU; the two live in different tables, so they don't
     * collide.
     */
    private static final String BAG_SKU = "sku";
    /**
     * The process flag marks bag products that are being processed; only rows with 0 are returned by getAllProductsInBag
     */
    private static final String CREATE_CART_BAG_TABLE =
            "CREATE TABLE " + TABLE_CART_BAG + "(" +
                    BAG_PRODUCT_ID + " TEXT," +
                    BAG_PRODUCT_QUANTITY + " TEXT," +
                    BAG_IS_FROM_CART + " INTEGER DEFAULT 0," +
                    BAG_PRODUCT_PROCESS + " INTEGER DEFAULT 0," +
                    BAG_SKU + " TEXT" +
                    ")";

    /**
     * Raising this number makes onUpgrade drop and rebuild every table on the next open, losing
     * all stored products, searches and bag rows.
     */
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "WelriRix.db";


    /**
     * Creates all the tables
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PRODUCT_TABLE);
        db.execSQL(CREATE_RECENT_SEARCH_TABLE);
        db.execSQL(CREATE_CART_BAG_TABLE);
    }

    /**
     * Drops and recreates all the tables when the version is updated
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema isn't migrated, so all three tables are deleted and recreated empty whatever
        // the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART_BAG);
        onCreate(db);
    }

    //--------------------------------------------------------------------//
    //--------------------PRODUCT TABLE CRUD OPERATIONS-------------------//
    //--------------------------------------------------------------------//
    public synchronized void addProduct(ProductModel productModel){
       // Defaults to posting a RecommendedProductEvent when the product is new to the table.
       addProduct(productModel, true);
    }

    /**
     * Product is updated if it is already in the database, else it is added
     *
     * @param productToAdd Product model that needs to be added/updated
     * @param showRecommendedSection Whether a RecommendedProductEvent is posted when a new product is added
     */
    public synchronized void addProduct(ProductModel productToAdd, boolean showRecommendedSection) {
        // The whole write runs only when both prices are non-null; otherwise nothing is inserted
        // or updated and no event is posted.
        SQLiteDatabase database = getWritableDatabase();
        MyLog.d("API-DATABASE-Handler","----------");
        MyLog.d("API-DATABASE-Handler",productToAdd.getProductPack()+" : "+productToAdd.getProductQuantityInCart() + " : "+productToAdd.updated_at_value);
        String productOriginalPrice = productToAdd.getProductOriginalPrice();
        String productSalePrice = productToAdd.getProductSalePrice();
        float actualPrice, discountedPrice;

        //Replacing price fields containing comma(,) with empty string for Float parsing to work properly
        if (productOriginalPrice != null && productSalePrice != null) {
            // Thousands separators are removed before parsing, e.g. "1,299.50" becomes "1299.50"
            // and parses to 1299.5. Any other non-numeric text makes Float.valueOf throw
            // NumberFormatException.
            productOriginalPrice = productOriginalPrice.replaceAll(",", "");
            productSalePrice = productSalePrice.replaceAll(",", "");
            actualPrice = Float.valueOf(productOriginalPrice);
            discountedPrice = Float.valueOf(productSalePrice);
            int isFavoriteVal = productToAdd.isFavorite() ? 1 : 0;

            String inStockString = productToAdd.getInStock();
            // null, the text "null", an empty string and "0" all map to 0; anything else, e.g.
            // "3", maps to 1.
            int inStockVal = inStockString == null || inStockString.equals("null") || inStockString.equals("") || inStockString.equals("0") ? 0 : 1;

            String stockQuantityString = productToAdd.getStockQuantity();
            // Stock quantity may arrive as a decimal string and is rounded to the nearest int,
            // e.g. "12.6" is stored as 13; null, "null" and "" store 0.
            int stockQuantityVal = stockQuantityString == null || stockQuantityString.equals("null") || stockQuantityString.equals("") ? 0 : Math.round(Float.valueOf(stockQuantityString));

            // The discount value, description, benefits and how-to-use columns are not put here. A
            // new row leaves them null, and an update keeps what the row already held.
            ContentValues values = new ContentValues();
            values.put(PRODUCT_ID, productToAdd.getProductID());
            values.put(PRODUCT_FULL_NAME, productToAdd.getProductFullName());
            values.put(PRODUCT_BRAND, productToAdd.getProductBrand());
            values.put(PRODUCT_NAME, productToAdd.getProductName());
            values.put(PRODUCT_PACK, productToAdd.getProductPack());
            values.put(PRODUCT_CATEGORY_LEVEL_ONE_ID, productToAdd.getCategoryLevelOneID());
            values.put(PRODUCT_CATEGORY_LEVEL_ONE_NAME, productToAdd.getCategoryLevelOneName());
            values.put(PRODUCT_CATEGORY_LEVEL_TWO_ID, productToAdd.getCategoryLevelTwoID());
            values.put(PRODUCT_CATEGORY_LEVEL_TWO_NAME, productToAdd.getCategoryLevelTwoName());
            values.put(PRODUCT_CATEGORY_LEVEL_THREE_ID, productToAdd.getCategoryLevelThreeID());
            values.put(PRODUCT_IN_STOCK, inStockVal);
            values.put(PRODUCT_STOCK_QUANTITY, stockQuantityVal);
            values.put(PRODUCT_ORIGINAL_PRICE, actualPrice);
            values.put(PRODUCT_SALE_PRICE, discountedPrice);
            values.put(PRODUCT_DISCOUNT, productToAdd.getProductDiscount());
            values.put(PRODUCT_IMAGE_URL, productToAdd.getProductImageURL());
            values.put(PRODUCT_CURRENCY, productToAdd.getCurrencyCode());
            values.put(PRODUCT_OFFER, productToAdd.getProductOffer());
            values.put(PRODUCT_IS_FAVORITE, isFavoriteVal);
            values.put(PRODUCT_QUANTITY_IN_CART, productToAdd.getProductQuantityInCart());
            values.put(PRODUCT_SKU, productToAdd.getSku());
            values.put(PRODUCT_SOURCE, productToAdd.getProductSource());
            values.put(GCLID, productToAdd.getGclid());
            values.put(UPDATED_AT, productToAdd.updated_at_value);

            String productIDToInsert = productToAdd.getProductID();
            // Decides between update and insert through a full scan of product IDs. The
            // RecommendedProductEvent is posted only on the insert branch, so re-adding a known
            // product never triggers it.
            if (isProductIDInDB(productIDToInsert)) {
                MyLog.d("API-DATABASE-Handler","PRODUCT UPDATED"+productIDToInsert);
                database.update(TABLE_PRODUCT, values, PRODUCT_ID + "=?", new String[]{productIDToInsert});
            } else {
                MyLog.d("API-DATABASE-Handler","PRODUCT ADDED "+productIDToInsert);
                database.insert(TABLE_PRODUCT, null, values);
                if(showRecommendedSection) {
                    EventBus.getDefault().post(new RecommendedProductEvent(productToAdd.getSku()));
                }

            }

            database.close();
        }
    }

    /**
     * Returns null when the ID is null or no row matches. The primary key means at most one row
     * can match, so only the first row is read.
     */
    public synchronized ProductModel getProductModel(String productID) {

        if(getReadableDatabase() == null || productID == null) return null;

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_PRODUCT, new String[]{
                        PRODUCT_ID,
                        PRODUCT_FULL_NAME,
                        PRODUCT_BRAND,
                        PRODUCT_NAME,
                        PRODUCT_PACK,
                        PRODUCT_CATEGORY_LEVEL_ONE_ID,
                        PRODUCT_CATEGORY_LEVEL_ONE_NAME,
                        PRODUCT_CATEGORY_LEVEL_TWO_ID,
                        PRODUCT_CATEGORY_LEVEL_TWO_NAME,
                        PRODUCT_CATEGORY_LEVEL_THREE_ID,
                        PRODUCT_IN_STOCK,
                        PRODUCT_STOCK_QUANTITY,
                        PRODUCT_ORIGINAL_PRICE,
                        PRODUCT_SALE_PRICE,
                        PRODUCT_DISCOUNT,
                        PRODUCT_IMAGE_URL,
                        PRODUCT_CURRENCY,
                        PRODUCT_OFFER,
                        PRODUCT_IS_FAVORITE,
                        PRODUCT_QUANTITY_IN_CART,
                        PRODUCT_SKU,
                        PRODUCT_DISCOUNT_VALUE,
                        PRODUCT_DESCRIPTION,
                        PRODUCT_BENEFITS,
                        PRODUCT_HOW_TO_USE,
                        PRODUCT_SOURCE,
                        GCLID,
                        UPDATED_AT
                }, PRODUCT_ID + "=?",
                new String[]{productID}, null, null, null, null);

        // An empty result is handled before moveToFirst, so the ProductModel constructor is only
        // ever given a cursor positioned on a real row.
        if(cursor.getCount()==0) {
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToFirst();
        ProductModel productModel = new ProductModel(cursor);

        cursor.close();
        database.close();
        return productModel;
    }

    /**
     * @return The number of products present in the database
     */
    public synchronized int getProductCount(){
        // Counts by loading every row and reading the cursor's size rather than with SELECT COUNT.
        SQLiteDatabase database = getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_PRODUCT;
        Cursor cursor = database.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /**
     * @return List of all the Product IDs in the product table
     */
    public synchronized List<String> getProductIDList(){
        // Returns the IDs in whatever order SQLite gives them. An empty table gives an empty list,
        // because moveToFirst is false and the loop body never runs.
        List<String> productIDsList = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT product_id FROM product_table",null);
        if(cursor.moveToFirst()) {
            do {
                String productIDVal = cursor.getString(0);
                productIDsList.add(productIDVal);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return productIDsList;
    }

    /**
     * @return Returns a list of all the product models in the product table
     */
    public synchronized ArrayList<ProductModel> getProductModelList(){
        // Builds one ProductModel per row from a SELECT * cursor, so each model sees the columns
        // in table order.
        ArrayList<ProductModel> productModelList = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_PRODUCT,null);
        if(cursor.moveToFirst()) {
            do {
                ProductModel productModel = new ProductModel(cursor);
                productModelList.add(productModel);
            } while(cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return productModelList;
    }

    /**
     * Checks whether the given product ID already exists in the database or not
     * @param productID Product ID which needs to be checked in the database
     * @return true if the product ID is present in the database, else it returns false
     */
    public synchronized boolean isProductIDInDB(String productID){
        // Compares with String.equals over the full ID list, so a null or unknown ID gives false.
        // The cost grows with the table size, and addProduct pays it on every call.
        List<String> productIDList =  getProductIDList();
        for(int i=0; i<productIDList.size(); i++){
            if (productIDList.get(i).equals(productID))
                return true;
        }
        return false;
    }

    /**
     * Updates the product details which have been modified
     * @param updatedProduct The updated ProductModel with new values
     * @return Number of rows affected
     */
    public synchronized int updateProductDetails(ProductModel updatedProduct){
        // Unlike addProduct, this only updates, and a missing ID gives 0 affected rows. It doesn't
        // strip commas or check the prices for null before parsing them.
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        float updatedProdPrice = Float.valueOf(updatedProduct.getProductOriginalPrice());
        float updatedProdSalePrice = Float.valueOf(updatedProduct.getProductSalePrice());
        // Stores the sale price as a percentage of the original price, e.g. original 200 and sale
        // 150 give (150/200)*100 = 75.
        float newDiscountValue = (updatedProdSalePrice/updatedProdPrice) * 100;
        int isFavoriteVal = updatedProduct.isFavorite() ? 1 : 0;

        String inStockString = updatedProduct.getInStock();
        int inStockVal = inStockString == null || inStockString.equals("null") || inStockString.equals("") || inStockString.equals("0") ? 0 : 1;

        String stockQuantityString = updatedProduct.getStockQuantity();
        int stockQuantityVal = stockQuantityString == null || stockQuantityString.equals("null") || stockQuantityString.equals("") ? 0 : Math.round(Float.valueOf(stockQuantityString));

                values.put(PRODUCT_ID,updatedProduct.getProductID());
        values.put(PRODUCT_FULL_NAME,updatedProduct.getProductFullName());
        values.put(PRODUCT_BRAND,updatedProduct.getProductBrand());
        values.put(PRODUCT_NAME,updatedProduct.getProductName());
        values.put(PRODUCT_PACK,updatedProduct.getProductPack());
        values.put(PRODUCT_CATEGORY_LEVEL_ONE_ID,updatedProduct.getCategoryLevelOneID());
        values.put(PRODUCT_CATEGORY_LEVEL_ONE_NAME,updatedProduct.getCategoryLevelOneName());
        values.put(PRODUCT_CATEGORY_LEVEL_TWO_ID,updatedProduct.getCategoryLevelTwoID());
        values.put(PRODUCT_CATEGORY_LEVEL_TWO_NAME,updatedProduct.getCategoryLevelTwoName());
        values.put(PRODUCT_CATEGORY_LEVEL_THREE_ID,updatedProduct.getCategoryLevelThreeID());
        values.put(PRODUCT_IN_STOCK, inStockVal);
        values.put(PRODUCT_STOCK_QUANTITY, stockQuantityVal);
        values.put(PRODUCT_ORIGINAL_PRICE, updatedProdPrice);
        values.put(PRODUCT_SALE_PRICE, updatedProdSalePrice);
        values.put(PRODUCT_DISCOUNT, updatedProduct.getProductDiscount());
        values.put(PRODUCT_IMAGE_URL, updatedProduct.getProductImageURL());
        values.put(PRODUCT_CURRENCY,updatedProduct.getCurrencyCode());
        values.put(PRODUCT_OFFER,updatedProduct.getProductOffer());
        values.put(PRODUCT_IS_FAVORITE, isFavoriteVal);
        values.put(PRODUCT_QUANTITY_IN_CART, updatedProduct.getProductQuantityInCart());
        values.put(PRODUCT_DISCOUNT_VALUE, newDiscountValue);
        values.put(UPDATED_AT, updatedProduct.getUpdatedAtValue());

        // Matches on the product's own ID, so the PRODUCT_ID value put above leaves the key
        // unchanged.
        int affectedRows = database.update(TABLE_PRODUCT, values, PRODUCT_ID + "=?", new String[] {updatedProduct.getProductID()});
        database.close();
        return affectedRows;
    }

    /**
     * Deleting an ID with no row is a no-op.
     */
    public synchronized void deleteProduct(String productIDToDelete){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_PRODUCT, PRODUCT_ID + "=?", new String[] {productIDToDelete});
        database.close();
        MyLog.d("DATABASE","DELETED "+productIDToDelete);
    }

    /**
     * Walks every product row and removes each one through deleteProduct by its ID, which is
     * column 0 of SELECT * (product_id comes first in the CREATE statement).
     */
    public synchronized void deleteAllProducts(){
        SQLiteDatabase db = this.getWritableDatabase();
        final String queryString = "SELECT * FROM "+TABLE_PRODUCT;
        Cursor cursor = db.rawQuery(queryString,null);
        if(cursor.moveToFirst()){
            do{
                String productID = cursor.getString(0);
                deleteProduct(productID);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
    }

    //--------------------------------------------------------------------//
    //---------------------------------TABLE 2-----------------------------//
    //--------------------------------------------------------------------//

    /**
     * Adds the keyword with frequency 1, or increments the frequency if the keyword
     * is already present (case-insensitive)
     */
    public synchronized void addRecentSearch(RecentSearchModel recentSearchModel){
        // The frequency is reset to 1 up front, so a new keyword is always stored with 1 whatever
        // the caller set.
        recentSearchModel.setRecentSearchFrequency(1);
        SQLiteDatabase database = getWritableDatabase();
        String keyword;
        int frequency;
        int id = -1;
        boolean isKeywordPresent = false;

        // Matching ignores case, e.g. saved "Soap" with frequency 3 and a new search "soap" update
        // that row to keyword "soap" with frequency 4. The stored spelling becomes the latest
        // search's casing.
        List<RecentSearchModel> recentSearchModelList = getAllRecentSearches();
        for(int j=0; j<recentSearchModelList.size(); j++){
            RecentSearchModel model = recentSearchModelList.get(j);
            keyword = recentSearchModel.getRecentSearchKeyword();
            if (keyword.equalsIgnoreCase(model.getRecentSearchKeyword())){
                isKeywordPresent = true;
                id = model.getRecentSearchID();
                frequency = model.getRecentSearchFrequency()+1;
                recentSearchModel.setRecentSearchFrequency(frequency);
                break;
            }
        }

        ContentValues values = new ContentValues();
        values.put(RECENT_SEARCH_NAME,recentSearchModel.getRecentSearchKeyword());
        values.put(RECENT_SEARCH_FREQUENCY,recentSearchModel.getRecentSearchFrequency());

        // The id check guards the update; an id of -1 means no match was found, and a new row is
        // inserted.
        if(isKeywordPresent && id != -1)
            database.update(TABLE_RECENT_SEARCH,values,RECENT_SEARCH_ID+"=?",new String[]{String.valueOf(id)});
        else
            database.insert(TABLE_RECENT_SEARCH,null,values);

        database.close();  
    }

    /**
     * Takes the numeric row id as a string, for use as the selection argument.
     */
    public synchronized void deleteKeywordFromDB(String recentSearchID){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_RECENT_SEARCH, RECENT_SEARCH_ID + "=?", new String[] {recentSearchID});
        db.close();
        MyLog.d("DATABASE","DELETED "+ recentSearchID);
    }

    /**
     * Unlike addRecentSearch, this trims both sides and compares case-sensitively, so " Soap"
     * matches "Soap" but "soap" does not.
     */
    private synchronized boolean isKeywordInDB(String keyword){
        List<RecentSearchModel> recentSearchModelList = getAllRecentSearches();
        for (int i=0; i<recentSearchModelList.size(); i++){
            String savedKeyword = recentSearchModelList.get(i).getRecentSearchKeyword().trim();
            if (keyword.trim().equals(savedKeyword))
                return true;
        }
        return false;
    }

    /**
     * Maps columns by index (0 id, 1 keyword, 2 frequency) in the order of the CREATE statement.
     * There is no ORDER BY, so the list follows SQLite's row order.
     */
    public synchronized List<RecentSearchModel> getAllRecentSearches(){
        List<RecentSearchModel> recentSearchModelList = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_RECENT_SEARCH,null);
        if(cursor.moveToFirst()){
            do{
                RecentSearchModel recentSearchModel = new RecentSearchModel();
                recentSearchModel.setRecentSearchID(cursor.getInt(0));
                recentSearchModel.setRecentSearchKeyword(cursor.getString(1));
                recentSearchModel.setRecentSearchFrequency(cursor.getInt(2));
                recentSearchModelList.add(recentSearchModel);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return recentSearchModelList;
    }

    //--------------------------------------------------------------------//
    //---------------------------------TABLE 3-----------------------------//
    //--------------------------------------------------------------------//
    public synchronized void addCartBagProduct(CartBagModel cartBagModel){
        // Defaults to arming the delayed UpdateCartEvent after the write.
        addCartBagProduct(cartBagModel, true);
    }

    /**
     * With postUpdate false the row is written without arming the UpdateCartEvent, so it waits
     * for the next sync.
     */
    public synchronized void addCartBagProduct(CartBagModel cartBagModel, boolean postUpdate){
        // Each write sets the process flag back to 0, so rewriting a product that was marked as in
        // process makes it pending again for getAllProductsInBag.
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BAG_PRODUCT_ID, cartBagModel.getProductID());
        values.put(BAG_PRODUCT_QUANTITY, cartBagModel.getProductQuantity());
        // The boolean is stored as 1 or 0, which getAllProductsInBag turns back into a boolean
        // with getInt != 0.
        values.put(BAG_IS_FROM_CART, cartBagModel.isFromCart());
        values.put(BAG_PRODUCT_PROCESS, 0);
        values.put(BAG_SKU, cartBagModel.getSku());

        // The existence check stands in for a unique key: a second add for the same product
        // replaces its quantity, from-cart flag and SKU instead of adding a row.
        if (isProductInBag(cartBagModel.getProductID())) {
            database.update(TABLE_CART_BAG, values, BAG_PRODUCT_ID + "=?", new String[]{cartBagModel.getProductID()});
        } else {
            database.insert(TABLE_CART_BAG, null, values);
        }
        database.close();
        if (!postUpdate)
            return;

        // Debounce: removing the pending runnable before posting it again means additions less
        // than 300 ms apart, e.g. at 0, 100 and 250 ms, give one UpdateCartEvent at about 550 ms.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,300);
    }

    /**
     * An UpdateCartEvent is posted using greenrobot's EventBus after a delay of 300ms,
     * when there are no more products to be added.
     */
    Handler handler = new Handler();
    /**
     * Runs on the Handler's thread and only posts the event; the subscribers decide what the sync
     * does.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new UpdateCartEvent());
        }
    };

    /**
     * Reads only the ID, quantity and SKU, so the returned model's from-cart flag isn't set here.
     * It returns a row whatever its process flag, or null when none matches.
     */
    public synchronized CartBagModel getCartBagModel(String productID){
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_CART_BAG,new String[]{
                BAG_PRODUCT_ID,
                BAG_PRODUCT_QUANTITY,
                BAG_SKU},BAG_PRODUCT_ID + "=?",
                new String[]{productID},null,null,null,null);

        if(cursor.getCount()==0){
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToFirst();
        CartBagModel cartBagModel1 = new CartBagModel();
        cartBagModel1.setProductID(cursor.getString(0));
        cartBagModel1.setProductQuantity(cursor.getString(1));
        cartBagModel1.setSku(cursor.getString(2));
        cursor.close();
        database.close();

        return cartBagModel1;
    }

    /**
     * An empty or null ID gives false without opening a query, so addCartBagProduct inserts in
     * that case.
     */
    public synchronized boolean isProductInBag(String productID){
        if(StringUtils.isEmpty(productID))
            return false;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_CART_BAG,new String[]{
                BAG_PRODUCT_ID,
                BAG_PRODUCT_QUANTITY,
                BAG_IS_FROM_CART,
                BAG_SKU}, BAG_PRODUCT_ID + "=?",
                new String[]{productID},null,null,null,null);

        int cursorCount = cursor.getCount();
        cursor.close();

        if (cursorCount==0) return false;

        cursor.close();
        return true;
    }

    /**
     * Passing a null where-clause removes every bag row, including those flagged as in process.
     */
    public synchronized void deleteAllProductsFromBag(){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_CART_BAG,null,null);
        database.close();
    }

    /**
     * Removes the single row kept for that product; an unknown ID is a no-op.
     */
    public synchronized void deleteProductFromBag(String productID){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_CART_BAG,BAG_PRODUCT_ID + "=?",new String[]{productID});
        database.close();
    }

    /**
     * Counts every bag row, pending or in process, by loading all of them.
     */
    public synchronized int getProductBagCount(){
            SQLiteDatabase database = getReadableDatabase();
            String countQuery = "SELECT * FROM " + TABLE_CART_BAG;
            Cursor cursor = database.rawQuery(countQuery, null);
            int count = cursor.getCount();
            cursor.close();
            database.close();
            return count;
    }

    /**
     * @return List of all the products which have not yet been processed.
     */
    public synchronized List<CartBagModel> getAllProductsInBag(){
        // Only rows with process flag 0 are returned, so anything marked through saveProductsInBag
        // with a non-zero flag stays hidden until its flag is 0 again.
        List<CartBagModel> cartBagModelList = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_CART_BAG+" WHERE bag_product_process = 0",null);

        if(cursor.moveToFirst()){      //bag_product_process = 0
            do{
                CartBagModel cartBagModel = new CartBagModel();
                cartBagModel.setProductID(cursor.getString(0));
                cartBagModel.setProductQuantity(cursor.getString(1));
                cartBagModel.setFromCart(cursor.getInt(2) != 0);
                // Index 4 is the SKU because index 3, the process flag, sits between it and the
                // from-cart column.
                cartBagModel.setSku(cursor.getString(4));

                cartBagModelList.add(cartBagModel);
            } while(cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return cartBagModelList;
    }

    /**
     * Sets the given process flag on each listed product that is already in the bag. Products not
     * in the bag are skipped, not inserted. Passing 0 makes the rows visible to
     * getAllProductsInBag again.
     */
    public synchronized void saveProductsInBag(List<ProductCartModel> cartModels, int processFlag){
        for (ProductCartModel cartModel : cartModels) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(BAG_PRODUCT_PROCESS, processFlag);

            // The update writes only the flag, so quantity, from-cart and SKU stay as
            // addCartBagProduct last stored them.
            if (isProductInBag(cartModel.getProductID())) {
                database.update(TABLE_CART_BAG, values, BAG_PRODUCT_ID + "=?", new String[]{cartModel.getProductID()});
            }
            database.close();
        }
    }
}
