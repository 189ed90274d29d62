/*
 * Sends purchase analytics. sendRevenueTrackingEvent logs one AppsFlyer "af_purchase" event per
 * product in a RevenueModel. sendCoopsTrackingEvent posts one Google co-op event per product whose
 * brand is found in the stored co-op brands. A lazily created shared instance also serves as the
 * AppsFlyer request listener.
 */
package com.welririx.revenue_tracking;

import android.content.Context;
import android.os.Handler;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.welririx.googleCoOps.GoogleCoOp;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to send purchase events to AppsFlyer and Google co-ops
 */
public class RevenueTracking implements AppsFlyerRequestListener {

    //Initialize private instace of RevenueTracking
    private static RevenueTracking single_instance = null;


    /**
     * Method to give single instance of RevenueTracking throughout the application
     */
    public static RevenueTracking getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (single_instance == null) {
            single_instance = new RevenueTracking();
        }
        return single_instance;
    }

    /**
     * Sends an AppsFlyer purchase event for each product
     *
     * @param context      current view on screen
     * @param productModel model object which contains the purchased products
     */
    public void sendRevenueTrackingEvent(final Context context, final RevenueModel productModel, Handler handler) {
        // Nothing is sent when the product list is empty.
        if (StringUtils.isNotEmpty(productModel.productModelList))
            for (ProductModel product : productModel.productModelList) {

                Map<String, Object> eventValue = new HashMap<>();
                int quantityInCart = product.getProductQuantityInCart();

                // Revenue is the unit sale price times the cart quantity, sent as a string, e.g. a
                // parsed price of 250.0 and a quantity of 3 give "750.0".
                eventValue.put("af_revenue", String.valueOf(UtilityMethods.parseDouble(product.getProductSalePrice())
                        * quantityInCart));
                eventValue.put("af_content_type", product.getProductName());
                eventValue.put("af_content_id", product.getProductID());
                eventValue.put("af_currency", "INR");
                eventValue.put("af_customer_user_id", WelriRixPreference.getUserId());
                // af_price carries the raw unit price string and af_quantity the integer count,
                // alongside the computed total in af_revenue.
                eventValue.put("af_price",product.getProductSalePrice());
                eventValue.put("af_quantity",product.getProductQuantityInCart());

                // Passes this instance as the listener, so the request result reaches onSuccess or
                // onError below.
                AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue, RevenueTracking.this);
                MyLog.d("APPS_FLAYER_EVENT", eventValue.toString());
            }

    }

    public void sendCoopsTrackingEvent(final Context context, RevenueModel productModel) {
        if (StringUtils.isNotEmpty(productModel.productModelList)) {
            for (ProductModel product : productModel.productModelList) {
                // A product is posted only when the stored Google co-op brands are non-empty and
                // contain its brand; the preferences are read again for each product.
                if (StringUtils.isNotEmpty(WelriRixPreference.getCO_OPSBrands().getGoogle_brands())
                        && WelriRixPreference.getCO_OPSBrands().getGoogle_brands().contains(product.getProductBrand()))
                    GoogleCoOp.postEvent(context, "af_purchase_1", product);
            }
        }
    }

    /**
     * Both AppsFlyer result callbacks are empty, so success and error outcomes have no effect.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int i, String s) {
    }
}
