/*
 * Sends retail-media ad events to an ad server: cart, product view, click and impression tracking,
 * checkout, purchase, category view and search. It also builds the request body used to fetch ads.
 * init must run first: it rewrites the endpoint URLs and requests an OAuth client-credentials
 * token, and authorization is set only when that asynchronous response arrives. Each event method
 * builds the shared identity object from getApiKeyJson, adds an event object (product fields come
 * from fillProductJsonInto), and passes the result to postEventToServer. postEventToServer drops
 * the event silently while there is no token or the online-sales feature switch is off. JSON
 * errors during building are swallowed, so a partial payload can still be sent, and server
 * responses are ignored.
 */
package com.welririx.events.onlinesales;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.model.SponsoredProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineSalesEvents {



    /**
     * These defaults are built when the class loads; init overwrites them and moves the ads and
     * events paths from the api/v1 prefix to ads/v1.
     */
    public static String GET_ADS_ULR = getBaseUrl() + "api/v1/getads";
    public static String GET_BANNER_ULR = getBaseUrl() + "ads/v1/getbannerads";
    public static String EVENT_URL = getBaseUrl() + "api/v1/postevents";
    public static String TOKEN_URL = getBaseUrl() + "oauth/token";
    /**
     * Holds "<token_type> <access_token>", for example "Bearer abc". It stays null until a token
     * response has been parsed, and it is never cleared.
     */
    public static String authorization = null;
    /**
     * Stored by init; the event methods use the context passed to them instead.
     */
    private static Context context;
    /**
     * Page types handled by getPayload's switch; any other value leaves page_type unset.
     */
    public static final int TYPE_PDP = 2;
    public static final int TYPE_HOME = 1;
    public static final int TYPE_CATEGORY = 3;
    public static final int TYPE_SEARCH = 4;

    /**
     * Must be called before any event can be sent. Calling it again requests a fresh token, which
     * replaces authorization when its response arrives.
     */
    public static void init(Context context) {
        GET_ADS_ULR = getBaseUrl() + "ads/v1/getads";
        GET_BANNER_ULR = getBaseUrl() + "ads/v1/getbannerads";
        EVENT_URL = getBaseUrl() + "ads/v1/postevents";
        TOKEN_URL = getBaseUrl() + "oauth/token";
        OnlineSalesEvents.context = context;
        JSONObject tokenPayload = new JSONObject();
        try {
            // OAuth2 client-credentials grant, with the secret read from remote config. If
            // building throws, the body keeps only the fields added before the failure.
            tokenPayload.put("grant_type", "client_credentials");
            tokenPayload.put("client_id", "1");
            tokenPayload.put("client_secret", WelriRixPreference.getRemoteConfig().getOnlineSalesClientSecret());
            tokenPayload.put("scope", "*");
        } catch (Exception e) {
        }
        String payLoad = tokenPayload.toString();
        RequestHandler requestHandler = RequestHandler.getInstance(context);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Requested-With", "XMLHttpRequest");

        // The token is read only in onResponseLoaded; the other callbacks do nothing, so after a
        // failed request authorization keeps its old value and events stay suppressed.
        requestHandler.makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // getString throws when either field is missing; the exception is caught, and
                    // authorization is left unchanged.
                    authorization = responseJson.getString("token_type") + " " + responseJson.getString("access_token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, TOKEN_URL, Request.Method.POST, payLoad, headers, false);
    }

    /**
     * A one-shot POST to EVENT_URL with the authorization header. Nothing is queued or retried, so
     * events raised before the token arrives, or while the feature switch is off, are lost.
     */
    private static void postEventToServer(final Context context, String payLoad) {
        if (!StringUtils.isEmpty(authorization) && WelriRixPreference.getFeatureSwitch().isAndroid_online_sales()) {
            RequestHandler requestHandler = RequestHandler.getInstance(context);

            HashMap<String, String> headers = getAPIHeaders();
            requestHandler.makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String response) {

                }

                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            }, EVENT_URL, Request.Method.POST, payLoad, headers, false);
        }
    }


    /**
     * Same JSON headers as the token request, plus Authorization; before a token has arrived, that
     * header's value is null.
     */
    public static HashMap<String, String> getAPIHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Authorization", authorization);
        return headers;
    }


    /**
     * Identity part shared by every event: the advertising id as mid, and origin android. A
     * logged-in user also gets user_id and a user object with name, mobile and email.
     * JSONObject.put with a null value removes the key, so a missing advertising id leaves mid
     * out.
     */
    private static JSONObject getApiKeyJson(Context context) {
        JSONObject apiKeyList = new JSONObject();
        try {
            apiKeyList.put("mid", WelriRixPreference.getGoogleAdvertId());
            apiKeyList.put("origin", "android");
            if (WelriRixPreference.isUserLogin()) {
                apiKeyList.put("user_id", WelriRixPreference.getUserId());
                JSONObject jobj = new JSONObject();
                jobj.put("first_name", WelriRixPreference.getFirstName());
                jobj.put("last_name", WelriRixPreference.getLastName());
                jobj.put("mobile", WelriRixPreference.getPhoneNo());
                jobj.put("email", WelriRixPreference.getEmailId());
                apiKeyList.put("user", jobj);
            }
        } catch (Exception e) {
        }
        return apiKeyList;
    }

    public static String getBaseUrl() {
        return "https://svcs.grocery.example/";
    }

    /**
     * Event times are Unix seconds. destinationUrl takes the sponsored metadata's URL whenever
     * that metadata exists, even if the URL is null; the model's own URL is used only when there
     * is no sponsored metadata.
     */
    public static void addToCartEvent(Context context, ProductModel currentProductModel) {
        JSONObject payLoad = getApiKeyJson(context);

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", "Added to Cart");
            fillProductJsonInto(eventJson, currentProductModel);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            if (currentProductModel.sponsoredMetaData != null) {
                eventJson.put("destinationUrl", currentProductModel.sponsoredMetaData.destinationUrl);
            } else if (StringUtils.isNotEmpty(currentProductModel.destinationUrl)) {
                eventJson.put("destinationUrl", currentProductModel.destinationUrl);
            }
            // Every event built here reports amounts in INR.
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }


    /**
     * total carries the caller's string unchanged, e.g. "3", not a parsed number.
     */
    public static void cartViewEvent(Context context, String totalProductCartCount) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();

        try {
            eventJson.put("type", "View Cart");
            eventJson.put("total", totalProductCartCount);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);
        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }

    /**
     * Always posts a Product Viewed event, then also a clicktrack event when sponsoredProduct is
     * non-null.
     */
    public static void productViewEvent(Context context, ProductModel currentProductModel, SponsoredProduct sponsoredProduct) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", "Product Viewed");
            fillProductJsonInto(eventJson, currentProductModel);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());

        productViewTracking(context, currentProductModel, sponsoredProduct);
    }

    /**
     * Only sponsored products produce a clicktrack event, and its clickurl is the sponsored
     * product's destination URL.
     */
    public static void productViewTracking(Context context, ProductModel currentProductModel, SponsoredProduct sponsoredProduct) {
        if (sponsoredProduct != null) {
            JSONObject payLoad = getApiKeyJson(context);
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("type", "clicktrack");
                fillProductJsonInto(eventJson, currentProductModel);
                eventJson.put("event_time", System.currentTimeMillis() / 1000);
                if (sponsoredProduct != null) {
                    eventJson.put("clickurl", sponsoredProduct.destinationUrl);
                } else if (StringUtils.isNotEmpty(currentProductModel.destinationUrl)) {
                    eventJson.put("clickurl", currentProductModel.destinationUrl);
                }
                eventJson.put("currency", "INR");
                payLoad.put("event", eventJson);

            } catch (Exception e) {
            }
            postEventToServer(context, payLoad.toString());
        }
    }

    /**
     * The impression URL is sent as the clickurl of a clicktrack event; a null URL sends nothing.
     */
    public static void bannerViewTracking(Context context, String impressionUrl) {
        if (impressionUrl != null) {
            JSONObject payLoad = getApiKeyJson(context);
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("type", "clicktrack");
                eventJson.put("event_time", System.currentTimeMillis() / 1000);
                eventJson.put("clickurl", impressionUrl);
                eventJson.put("currency", "INR");
                payLoad.put("event", eventJson);

            } catch (Exception e) {
            }
            postEventToServer(context, payLoad.toString());
        }
    }


    /**
     * uclid links the impression to the sponsored ad; non-sponsored products produce no impression
     * event.
     */
    public static void productImpressionTracking(Context context, ProductModel currentProductModel, SponsoredProduct sponsoredProduct) {
        if (sponsoredProduct != null) {
            JSONObject payLoad = getApiKeyJson(context);
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("type", "funnel_impression");
                fillProductJsonInto(eventJson, currentProductModel);
                eventJson.put("event_time", System.currentTimeMillis() / 1000);
                eventJson.put("uclid", sponsoredProduct.uclid);
                eventJson.put("currency", "INR");
                payLoad.put("event", eventJson);

            } catch (Exception e) {
            }
            postEventToServer(context, payLoad.toString());
        }
    }

    /**
     * Wraps one product in a list, so single-product events and cart events share the same field
     * layout.
     */
    private static void fillProductJsonInto(JSONObject eventJson, ProductModel currentProductModel) {
        ArrayList<ProductModel> cProducts = new ArrayList<>();
        cProducts.add(currentProductModel);
        fillProductJsonInto(eventJson, cProducts);

    }

    /**
     * Builds parallel arrays indexed by product: sku, seller_id (filled with the brand),
     * product_prices and product_quantities. It also builds a de-duplicated category list and a
     * comma-joined title. Example: sale prices 90 and 40, original prices 100 and 50, cart
     * quantities 2 and 0 give quantities [2,1], sub_total 90*2+40*1 = 220 and total_cost
     * 100*2+50*1 = 250.
     */
    private static void fillProductJsonInto(JSONObject eventJson, List<ProductModel> cProducts) {
        try {
            JSONArray skuId = new JSONArray();
            JSONArray category = new JSONArray();
            ArrayList<String> uniqueCategories = new ArrayList<>();
            JSONArray Seller = new JSONArray();
            JSONArray productPrice = new JSONArray();
            JSONArray productQuantity = new JSONArray();
            StringBuilder productName = new StringBuilder();
            double totalAmount = 0;
            double subTotal = 0;
            for (ProductModel model : cProducts) {
                skuId.put(model.getSku());

                // Category levels one to three are appended in order across all products, and
                // names already seen are skipped. Example: Dairy>Milk>Toned followed by
                // Dairy>Milk>Full Cream gives [Dairy, Milk, Toned, Full Cream].
                if (!uniqueCategories.contains(model.getCategoryLevelOneName())) {
                    category.put(model.getCategoryLevelOneName());
                    uniqueCategories.add(model.getCategoryLevelOneName());
                }
                if (!uniqueCategories.contains(model.getCategoryLevelTwoName())) {
                    category.put(model.getCategoryLevelTwoName());
                    uniqueCategories.add(model.getCategoryLevelTwoName());
                }
                if (!uniqueCategories.contains(model.getCategoryLevelThreeName())) {
                    category.put(model.getCategoryLevelThreeName());
                    uniqueCategories.add(model.getCategoryLevelThreeName());
                }
                Seller.put(model.getProductBrand());

                productPrice.put(model.getProductSalePrice());
                // A product not in the cart (quantity 0 or less) counts as one unit for both the
                // quantities and the totals.
                int quantityInCart = model.getProductQuantityInCart() > 0 ? model.getProductQuantityInCart() : 1;

                productQuantity.put(quantityInCart);

                if (productName.length() == 0) {
                    productName.append(model.getProductName());
                } else {
                    productName.append("," + model.getProductName());
                }

                totalAmount += UtilityMethods.parseDouble(model.getProductOriginalPrice()) * quantityInCart;
                subTotal += UtilityMethods.parseDouble(model.getProductSalePrice()) * quantityInCart;
            }
            eventJson.put("sku", skuId);
            eventJson.put("category", category);
            eventJson.put("seller_id", Seller);
            eventJson.put("product_prices", productPrice);
            // Left out only when the product list is empty; an empty list still sends empty
            // arrays, an empty title and zero totals.
            if (productQuantity.length() > 0) {
                eventJson.put("product_quantities", productQuantity);
            }
            eventJson.put("title", productName);
            eventJson.put("sub_total", subTotal);
            eventJson.put("total_cost", totalAmount);
            // store_id comes from preferences and is attached to every product-based event.
            eventJson.put("store_id", WelriRixPreference.getStoreId());
        } catch (Exception e) {
        }
    }


    /**
     * Sends the whole cart's products in one Checkout event, using the same fields as a single
     * product.
     */
    public static void checkoutEvent(Context context, List<ProductModel> cProducts) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", "Checkout");
            fillProductJsonInto(eventJson, cProducts);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }

    /**
     * The invoice id is sent as item_identifier.
     */
    public static void purchaseEvent(Context context, List<ProductModel> cProducts, String payMode, String invoiceId) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", "Product Purchased");
            fillProductJsonInto(eventJson, cProducts);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            eventJson.put("item_identifier", invoiceId);
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }


    /**
     * Entries rejected by StringUtils.isNotEmpty are skipped. A null array throws inside the loop;
     * the catch leaves the payload without an event key, and it is still posted.
     */
    public static void categoryViewEvent(Context context, String[] hierarchyArray) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", "Category Viewed");
            JSONArray category = new JSONArray();
            for (String hierarchy : hierarchyArray) {
                if (StringUtils.isNotEmpty(hierarchy))
                    category.put(hierarchy);
            }
            eventJson.put("category", category);
            eventJson.put("store_id", WelriRixPreference.getStoreId());
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }

    /**
     * The query text is sent exactly as typed.
     */
    public static void searchEvent(Context context, String queryText) {
        JSONObject payLoad = getApiKeyJson(context);
        JSONObject eventJson = new JSONObject();

        try {
            eventJson.put("type", "search");
            eventJson.put("query", queryText);
            eventJson.put("event_time", System.currentTimeMillis() / 1000);
            eventJson.put("currency", "INR");
            payLoad.put("event", eventJson);

        } catch (Exception e) {
        }
        postEventToServer(context, payLoad.toString());
    }


    /**
     * Defaults the page count to 50.
     */
    public static String getPayload(Context context, int type, String[] listOfCategoryIds) {
        return getPayload(context, type, listOfCategoryIds, "50");
    }

    /**
     * Builds the body for an ad-fetch request, not an event. It holds the identity fields,
     * language en, an optional pcnt, page_type with its keywords, and store_id. Unlike the events,
     * it never includes the user details object.
     */
    public static String getPayload(Context context, int type, String[] listOfCategoryIds, String pCount) {
        JSONObject apiKeyList = new JSONObject();
        try {
            apiKeyList.put("mid", WelriRixPreference.getGoogleAdvertId());
            apiKeyList.put("origin", "android");
            apiKeyList.put("device", "android");
            if (WelriRixPreference.isUserLogin()) {
                apiKeyList.put("user_id", WelriRixPreference.getUserId());
            }

            apiKeyList.put("language", "en");
            // An empty count leaves pcnt out of the body.
            if (StringUtils.isNotEmpty(pCount))
                apiKeyList.put("pcnt", pCount);

            JSONArray categories = new JSONArray();
            final StringBuilder productIds = new StringBuilder();

            // For the category, product and search types, a null id array throws inside the loop.
            // The catch then skips store_id as well, but the partial body is still returned.
            switch (type) {
                case OnlineSalesEvents.TYPE_HOME:
                    apiKeyList.put("page_type", "home");
                    apiKeyList.put("keywords", "");
                    break;
                case OnlineSalesEvents.TYPE_CATEGORY:
                    apiKeyList.put("page_type", "category");
                    // Ids go both into the categories array and into keywords as one comma-joined
                    // string; for example, {"12","34"} gives keywords "12,34".
                    for (String id : listOfCategoryIds) {
                        categories.put(id);
                        if (productIds.length() == 0) {
                            productIds.append(id);
                        } else {
                            productIds.append("," + id);
                        }
                    }
                    apiKeyList.put("categories", categories);
                    apiKeyList.put("keywords", productIds);
                    break;
                // Product pages send the ids as Sku_ids, with the same comma-joined keywords.
                case OnlineSalesEvents.TYPE_PDP:
                    apiKeyList.put("page_type", "product");
                    for (String id : listOfCategoryIds) {
                        categories.put(id);
                        if (productIds.length() == 0) {
                            productIds.append(id);
                        } else {
                            productIds.append("," + id);
                        }
                    }
                    apiKeyList.put("Sku_ids", categories);
                    apiKeyList.put("keywords", productIds);
                    break;
                case OnlineSalesEvents.TYPE_SEARCH:
                    apiKeyList.put("page_type", "search");
                    // Each put replaces the previous keywords, so the last id in the array is the
                    // one sent; an empty array sends no keywords.
                    for (String id : listOfCategoryIds) {
                        apiKeyList.put("keywords", id);
                    }
                    break;
            }
            apiKeyList.put("store_id", WelriRixPreference.getStoreId());

        } catch (Exception e) {
        }

        return apiKeyList.toString();
    }
}
