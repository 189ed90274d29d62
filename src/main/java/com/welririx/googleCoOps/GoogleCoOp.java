/*
 * Posts a product event as a JSON POST to a conversion endpoint. postEvent first gets an
 * advertising ID through getADID, then sendEvent builds the body from the product, the AppsFlyer
 * UID, the event name and a timestamp. The static fields are overwritten on every send, so they
 * hold the values of the most recent call. A non-empty stored ID is used at once. Otherwise the ID
 * is read on a background thread, saved to preferences and handed back through a Handler bound to
 * the calling thread.
 */
package com.welririx.googleCoOps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class GoogleCoOp {

    public static String CONVERSION_URL;
    public static String BASE_URL;
    public static String APPSFLYER_ID;
    public static String authorization;


    public interface ADIDCallback {
        void onReceive(String adid);
    }

    /**
     * Returns before anything is sent when the ID has to be fetched, and no event is posted if
     * that fetch throws.
     */
    public static void postEvent(Context context, String AppEvent, ProductModel productModel) {

        getADID(context, new ADIDCallback() {
            @Override
            public void onReceive(String adid) {
                sendEvent(context, productModel, AppEvent, adid);
            }
        });

    }

    private static void sendEvent(Context context, ProductModel productModel, String AppEvent, String Adid) {
        // productModel must be non-null, because eventValue calls its getters without a check.
        HashMap<String, Object> eventValue = eventValue(productModel);
        CONVERSION_URL = OnlineSalesEvents.getBaseUrl() + "ads/v1/postAppsflyerEvents";
        APPSFLYER_ID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        authorization = OnlineSalesEvents.authorization;
        // "sss" pads seconds to three digits, so 14:05:07 formats as "14-05-007".
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH-mm-sss", Locale.getDefault());
        String Timestamp = sdf1.format(new Date());


        JSONObject params = new JSONObject();
        try {
            params.put("origin", "android");
            params.put("appsflyer_id", APPSFLYER_ID);
            params.put("eventName", AppEvent);
            params.put("advertising_id", Adid);
            params.put("timestamp", Timestamp);
            if (eventValue != null) {
                // The map becomes a nested JSON object rather than a string.
                params.put("eventValue", new JSONObject(eventValue));
            } else {
                params.put("eventValue", "");
            }
        } catch (Exception ignored) {
        }
        String objectRequest = params.toString();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);


        // 1 = POST
        RequestHandler.getInstance(context).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String jsonResponse) {

            }
        }, CONVERSION_URL, Request.Method.POST, objectRequest, headers, false);

    }


    /**
     * A stored ID reaches the callback synchronously on the caller's thread; otherwise the
     * callback runs later, and never if reading the ID throws.
     */
    static void getADID(Context context, ADIDCallback adidCallback) {


        String AdvertisingId = WelriRixPreference.getAdvertisingId();

        if (StringUtils.isNotEmpty(AdvertisingId)) {
            adidCallback.onReceive(AdvertisingId);
            return;
        }

        // Binds to the calling thread's Looper, so the callback runs on that thread, which must
        // have a Looper.
        final Handler handler = new Handler();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo;
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String adId;
                    // A null info object yields a null ID, which is still stored and passed to the
                    // callback.
                    adId = adInfo != null ? adInfo.getId() : null;
                    WelriRixPreference.setAdvertisingId(adId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adidCallback.onReceive(adId);

                        }
                    });
                } catch (Exception e) {
                    // Advertising ID could not be read; the callback is not invoked.
                }
            }
        });
    }

    /**
     * Revenue is the parsed sale price times the cart quantity, e.g. "49.5" and 2 give "99.0".
     * af_price keeps the raw price string.
     */
    static HashMap<String, Object> eventValue(ProductModel productModel) {
        HashMap<String, Object> eventValue = new HashMap<>();
        int productQuantityInCart = productModel.getProductQuantityInCart();
        eventValue.put("af_revenue", String.valueOf(UtilityMethods.parseDouble(productModel.getProductSalePrice()) * productQuantityInCart));
        eventValue.put("af_content_type", productModel.getProductName());
        eventValue.put("af_content_id", productModel.getProductID());
        eventValue.put("af_currency", "INR");
        eventValue.put("af_customer_user_id", WelriRixPreference.getUserId());
        eventValue.put("af_price", productModel.getProductSalePrice());
        eventValue.put("af_quantity", productModel.getProductQuantityInCart());
        eventValue.put("Brand", productModel.getProductBrand());
        return eventValue;
    }
}
