package com.welririx.revenuemanrta.events;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tracking using REVENUE MANTRA ADS
 */
public class RMEvents {

    static String BASE_URL = "https://ads.revenuemantra.com/audience/track";
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * Fetches the advertising id on a background thread and stores it in the preferences.
     */
    public static void init(final Context context) {

        // The advertising id lookup blocks, so it runs on AsyncTask's background executor. Any
        // failure leaves the stored id unchanged, and a null info stores null.
        AsyncTask.execute((new Runnable() {
            @Override
            public void run() {
                // If this method is called on a UI thread an exception will be thrown. All blocking Ad Identifier
                // calls should be made on a thread other than the main thread.
                try {
                    final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String advertisementID = info != null ? info.getId() : null;
                    WelriRixPreference.setAdvertisingId(advertisementID);
                } catch (Exception e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                }
            }
        }));
    }

    /**
     * @return Get the basic details that are common to for all the objects.
     */
    private static JSONObject getApiKeyJson() {
        // Every payload starts from this object. mid is read at call time, and org.json drops a
        // key whose value is null, so events sent before an id is stored carry no mid.
        JSONObject apiKey = new JSONObject();
        try {
            apiKey.put("api_key", API_KEY);
            apiKey.put("mid", WelriRixPreference.getAdvertisingId());
        } catch (Exception e) {
        }
        return apiKey;

    }


    /**
     * Builds a search event
     *
     * @param query the searched text
     */

    public static void searchEvent(final Context context, String query) {
        // Each call builds a fresh object, so events never share state. The resulting shape is
        // {"api_key", "mid", "event": {"Search Product": {"query": ...}}}. A JSON error is
        // swallowed, and the object is posted without "event".
        final JSONObject apiKey = getApiKeyJson();
        try {
            final JSONObject event = new JSONObject();
            final JSONObject properties = new JSONObject();
            properties.put("query", query);
            event.put("Search Product", properties);
            apiKey.put("event", event);
        } catch (Exception e) {
        }
        postEventToServer(context, apiKey.toString());
    }

    /**
     * Add the category details in Array Pattern
     *
     * @param categories to be pass in the array form
     */

    public static void categoryViewEvent(final Context context, String... categories) {
        final JSONObject apiKey = getApiKeyJson();
        try {
            final JSONObject event = new JSONObject();
            final JSONObject properties = new JSONObject();
            final JSONArray categoriesArray = new JSONArray();
            // Categories keep the order given. Calling with no arguments still sends an empty
            // array.
            for (String category : categories) {
                categoriesArray.put(category);
            }
            properties.put("categories", categoriesArray);
            event.put("Category Viewed", properties);
            apiKey.put("event", event);
        } catch (Exception e) {
        }
        postEventToServer(context, apiKey.toString());
    }

    /**
     * @param productModel Product model class with all variable components and Arrays
     */

    public static void addToCartEvent(final Context context, final ProductModel productModel) {
        final JSONObject apiKey = getApiKeyJson();
        try {
            final JSONObject event = new JSONObject();
            final JSONObject properties = new JSONObject();
            // Always sends three levels in order one, two, three, so a missing level appears as a
            // null entry instead of shortening the array.
            properties.put("categories", getCategories(productModel));
            properties.put("sku", productModel.getSku());
            properties.put("title", productModel.getProductName());
            // The price goes out as the model's string, with no parsing.
            properties.put("price", productModel.getProductSalePrice());
            event.put("Added to Cart", properties);
            apiKey.put("event", event);
        } catch (Exception e) {
        }
        postEventToServer(context, apiKey.toString());
    }


    /**
     * Method to add the product's three category levels to a JSON array
     */
    private static JSONArray getCategories(ProductModel productModel) {
        final JSONArray categoriesArray = new JSONArray();
        categoriesArray.put(productModel.getCategoryLevelOneName());
        categoriesArray.put(productModel.getCategoryLevelTwoName());
        categoriesArray.put(productModel.getCategoryLevelThreeName());
        return categoriesArray;
    }


    /**
     * Method to add checkout events to track that product
     */
    public static void checkoutEvent(final Context context, List<ProductModel> productModels, String totalCartPrice, String subtotal) {
        final JSONObject apiKey = getApiKeyJson();
        try {
            final JSONObject event = new JSONObject();
            final JSONObject products = new JSONObject();
            final JSONArray productsArray = new JSONArray();
            // Only SKUs are listed: quantities are not sent and repeated products are not merged.
            // A null list throws inside the try, so the payload is posted without "event".
            for (ProductModel p : productModels) {
                productsArray.put(p.getSku());
            }
            products.put("products", productsArray);
            products.put("total_cost", totalCartPrice);
            // The key is "Subtotal" with a capital S, unlike total_cost. The receiving side must
            // match the exact spelling.
            products.put("Subtotal", subtotal);
            event.put("Checkout", products);
            apiKey.put("event", event);
        } catch (Exception e) {
        }
        postEventToServer(context, apiKey.toString());
    }

    /**
     * Same shape as checkoutEvent, but under "Product Purchased", with the total sent unparsed as
     * "revenue".
     */
    public static void purchaseEvent(final Context context, List<ProductModel> productModels, String totalCartPrice) {
        final JSONObject apiKey = getApiKeyJson();
        try {
            final JSONObject event = new JSONObject();
            final JSONObject products = new JSONObject();
            final JSONArray productsArray = new JSONArray();
            for (ProductModel p : productModels) {
                productsArray.put(p.getSku());
            }
            products.put("products", productsArray);
            products.put("revenue", totalCartPrice);
            event.put("Product Purchased", products);
            apiKey.put("event", event);
        } catch (Exception e) {
        }
        postEventToServer(context, apiKey.toString());
    }


    /**
     * Does not send anything.
     */
    private static void postEventToServer(Context context, String json) {
    }
}
