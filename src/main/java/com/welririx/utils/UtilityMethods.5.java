package com.welririx.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.R;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityMethods {
    /**
     * True on Android 6.0 (API 23) and above.
     */
    public static boolean isSmartTechApplicable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * onReceived fires only when the response parses and has a "category_mappings" array.
     * Malformed JSON or a missing key is only printed, and failures reach no callback.
     */
    private static void fetchCategory(Context context, String store_id, OnCategoryDetailFetch mOnCategoryDetailFetch) {
        RequestHandler requestHandlerInstance = RequestHandler.getInstance(context);
        OnNetworkResponseListener mOnNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String networkResponse) {

            }

            @Override
            public void onResponseLoaded(String response) {
                JSONArray categoryArray;
                try {
                    JSONObject responseObject = new JSONObject(response);
                    categoryArray = responseObject.getJSONArray("category_mappings");
                    if (mOnCategoryDetailFetch != null) {
                        mOnCategoryDetailFetch.onReceived(categoryArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        String url = "https://api.shopapp.example/v5.1/categories/" + store_id;
        requestHandlerInstance.makeNetworkRequest(mOnNetworkResponseListener, url, Request.Method.GET, null);
    }

    interface OnCategoryDetailFetch {
        void onReceived(JSONArray response);

        void onError();
    }

    /**
     * Only the first matching full day name is shortened, for example "Monday, 5" becomes "Mon,
     * 5". Matching is case-sensitive, and a null day throws.
     */
    public static String turncateDayName(String day) {
        if (day.contains("Monday")) {
            day = day.replace("Monday", "Mon");
        } else if (day.contains("Tuesday")) {
            day = day.replace("Tuesday", "Tue");
        } else if (day.contains("Wednesday")) {
            day = day.replace("Wednesday", "Wed");
        } else if (day.contains("Thursday")) {
            day = day.replace("Thursday", "Thu");
        } else if (day.contains("Friday")) {
            day = day.replace("Friday", "Fri");
        } else if (day.contains("Saturday")) {
            day = day.replace("Saturday", "Sat");
        } else if (day.contains("Sunday")) {
            day = day.replace("Sunday", "Sun");
        }
        return day;
    }

    public static void logoutKapChat(Context context) {
        KapchatHelper.logoutKapchat(context);
    }

    /**
     * Campaign parameters are read from the URI's query and sent with a single screen view.
     */
    private static void sendDataToGA(Uri uri, Context context, String screenName) {
        String campaignUrl;
        Tracker mTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXXX-X");
        mTracker.setScreenName(screenName);
        campaignUrl = uri.toString();
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(campaignUrl)
                .build());
    }

    /**
     * Assumes the TabLayout's first child holds the tab views; nothing changes if it is not a
     * ViewGroup. Margins are in pixels. Tabs whose params are not MarginLayoutParams are skipped.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int leftMargin, int rightMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                View tabView = tabGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = leftMargin;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = rightMargin;
                }
            }
            // The params were changed in place, so a layout pass is needed for them to take
            // effect.
            tabLayout.requestLayout();
        }
    }

    /**
     * Casts the first child and every tab to ViewGroup without checking, so a different tab
     * structure throws ClassCastException. Every TextView in a tab gets the font, no caps and 17.3
     * sp text.
     */
    public static void changeTabsFont(TabLayout tabLayout, Typeface newFont) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(newFont, Typeface.NORMAL);
                    ((TextView) tabViewChild).setAllCaps(false);
                    ((TextView) tabViewChild).setTextSize(17.3f);

                }
            }
        }
    }

    public static void postWishlist(final Context context, final boolean liked, final String id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String user_id = preferences.getString("user_id", "");
        // Nothing is built when no user id is stored.
        if (!user_id.equals("")) {


            RequestHandler requestHandlerInstance = RequestHandler.getInstance(context);
            OnNetworkResponseListener mOnNetworkResponseListener = null;
            HashMap<String, Object> params = new HashMap<>();
            params.put("productid", id);
            params.put("is_liked", liked);
            JSONObject requestObject = new JSONObject(params);
            mOnNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String networkResponse) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    JSONObject object;
                    try {
                        object = new JSONObject(response);
                        if (object.getInt("flag") == 1) {
                            MyLog.d("Wishlist", "Success");
                        } else {
                            MyLog.d("Wishlist", "Fail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    MyLog.d("Wishlist", error.toString());
                }
            };
        }
    }

    /**
     * Single shared loader for the whole app; showing a new one replaces whatever this refers to.
     */
    public static Dialog dialog;

    public static boolean isLoaderShowing() {
        return dialog != null && dialog.isShowing();

    }

    /**
     * Errors from dismissing are printed and swallowed, so this can be called on any path,
     * including failure callbacks.
     */
    public static void hideLoader() {
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * this will create progress dialog
     *
     * @param context context
     * @return progress dialog
     */
    public static ProgressDialog createProgressDialog(final Context context) {
        // Returns null for a null context, a non-Activity context or a finishing Activity, so
        // callers must check for null.
        ProgressDialog progressDialog;

        if (context == null)
            return null;

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        } else {
            return null;
        }

        progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(false);

        // Showing once runs the dialog's onCreate, which installs the default ProgressDialog
        // layout. Dismissing right away means the custom layout set below replaces it and is not
        // overwritten on the caller's own show().
        try {
            progressDialog.show();
            progressDialog.dismiss();
        } catch (WindowManager.BadTokenException e) {
        }

        if (progressDialog.getWindow() != null) {
            // Colour 0 is fully transparent, so only the custom layout is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        progressDialog.setContentView(R.layout.progress_bar);
        return progressDialog;
    }

    /**
     * Result is in pixels. For example, dp 8 at density 2.0 gives 16.0. With a null context it
     * returns 1 regardless of dp.
     */
    public static float dpToPx(Context context, int dp) {
        if (context != null) {
            return TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        return 1;
    }

    /**
     * The loader is shown first and hidden on every path: no quote id, a loaded response, or a
     * failed request.
     */
    public static void rebuildCart(final Context context) {
        UtilityMethods.showLoader(context);
        if (!WelriRixPreference.getQuoteId().equals("")) {
            JSONObject object = new JSONObject();
            try {
                object.put("store_id", WelriRixPreference.getStoreId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestHandler.getInstance(context).makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String networkResponse) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    JSONObject responseObject;
                    try {
                        responseObject = new JSONObject(response);
                        if (responseObject.getInt("flag") == 1) {
                            // optString yields "" when quote_id is absent. A stored empty quote id
                            // makes the next rebuildCart return straight away.
                            WelriRixPreference.setQuoteId(responseObject.optString("quote_id"));
                            MyLog.d("Rebuild Cart", "Cart rebuild successfully");
                        } else {
                            MyLog.d("Rebuild Cart", "Unable to rebuild cart");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();

                }
            }, "https://api.shopapp.example/v1/cart/rebuilt", Request.Method.POST, object.toString());
        } else {
            UtilityMethods.hideLoader();
        }

    }

    /**
     * Any existing loader is dismissed before being replaced, so hideLoader always acts on the
     * latest one. Failures to build or show are printed and swallowed.
     */
    public static void showLoader(Context context, boolean isCancancelable) {
        try {
            if (null != dialog) {
                hideLoader();
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(isCancancelable);

            dialog.setContentView(R.layout.progress_bar);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent);
                window.setGravity(Gravity.CENTER);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument overload, but the loader can never be cancelled by the user.
     */
    public static void showLoader(Context context) {

        try {
            if (null != dialog) {
                hideLoader();
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_bar);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent);
                window.setGravity(Gravity.CENTER);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then SRC_IN keeps picture pixels only where the
     * mask was drawn. The paint colour matters only for its alpha. rimSize is the corner radius in
     * pixels on both axes.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap picture, int rimSize) {
        Bitmap roundBitmap = Bitmap.createBitmap(picture.getWidth(), picture
                .getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, picture.getWidth(), picture
                .getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so the cut-off corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);

        canvas.drawRoundRect(rectF, rimSize, rimSize, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(picture, rect, rect, paint);

        return roundBitmap;
    }

    /**
     * Returns null or empty text unchanged, and -1 disables the cut. Text of length limit or more
     * keeps limit - 5 characters plus "...". For limit 20 and 25 characters that is 15 + 3 = 18.
     * substring needs limit - 5 to be non-negative here.
     */
    public static String truncateString(String text, int limit) {
        if (text != null && !text.equals("")) {
            if (limit != -1 && text.length() >= limit) {

                text = text.substring(0, limit - 5) + "...";
            }
        }
        return text;

    }

    //WebEngage Code

    public static Bundle fetchWebEngageLoginBundle(Context context) {
        // Missing preferences become empty strings, except store_id, which defaults to "NV". The
        // email field is filled from the user_name preference.
        Bundle bundle = new Bundle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String firstName = preferences.getString("first_name", "");
        String lastName = preferences.getString("last_name", "");
        String name = preferences.getString("user_name", "");
        String phoneNo = preferences.getString("user_phno", "");
        String userId = preferences.getString("user_id", "");
        String storeId = preferences.getString("store_id", "NV");
        bundle.putString("first_name", firstName);
        bundle.putString("last_name", lastName);
        bundle.putString("user_id", userId);
        bundle.putString("email", name);
        bundle.putString("phone_number", phoneNo);
        bundle.putString("store_id", storeId);
        // "login" routes this bundle through the full putAll merge in postFirebaseEvent.
        bundle.putString("eventType", "login");
        return bundle;
    }

    public static void postFirebaseEvent(Context context, FirebaseEventModel eventModel, Bundle wigzoBundle) {
        String eventCategory = eventModel.getEventCategory();
        String eventAction = eventModel.getEventAction();
        String eventLabel = eventModel.getEventLabel();
        int eventValue = eventModel.getEventValue();
        String eventName = eventModel.getEventName();
        String eventScreenName = eventModel.getEventScreenName();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle paramBundle;
        // Missing or empty fields below are sent as "NV" rather than omitted.
        if (wigzoBundle == null) {
            paramBundle = new Bundle();
        } else {
            // The caller's bundle is filled in place, not copied, so every key added below is also
            // visible to the caller afterwards.
            paramBundle = wigzoBundle;
        }

        if (eventCategory != null && !eventCategory.equals("")) {
            paramBundle.putString("event_category", eventCategory);
        } else {
            paramBundle.putString("event_category", "NV");
        }
        paramBundle.putString("App version", "2.9.8");
        if (eventAction != null && !eventAction.equals("")) {
            // Firebase parameter values are limited to 100 characters. An action of 100 or more
            // characters keeps its first 95 plus "...", giving 98.
            if (eventAction.length() >= 100) {
                eventAction = eventAction.substring(0, 95) + "...";
            }
            paramBundle.putString("event_action", eventAction);
        } else {
            paramBundle.putString("event_action", "NV");
        }

        if (eventLabel != null && !eventLabel.equals("")) {
            // Same cut as for the action: a label of 100 or more characters becomes its first 95
            // plus "...", 98 in total.
            eventLabel = truncateString(eventLabel, 100);
            paramBundle.putString("event_label", eventLabel);
        } else {
            paramBundle.putString("event_label", "NV");
        }


        // -1 marks "no value" and is reported as 0.
        if (eventValue != -1) {
            paramBundle.putInt("event_value", eventValue);
        } else {
            paramBundle.putInt("event_value", 0);

        }
        if (eventScreenName != null && !eventScreenName.equals("")) {
            paramBundle.putString("screen_name", eventScreenName);
        } else {
            paramBundle.putString("screen_name", "NV");
        }
        // Every event carries the AppsFlyer device id.
        paramBundle.putString("af_device_id", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        if (eventModel.getBundleWebEngage() != null) {
            Bundle bundleWebEngage = eventModel.getBundleWebEngage();
            // screen_name is always set by this point, either real or "NV". So "Page Type" is
            // filled unless the secondary bundle carries its own screen_name.
            if (paramBundle.containsKey("screen_name") && !bundleWebEngage.containsKey("screen_name")) {
                bundleWebEngage.putString("Page Type", paramBundle.getString("screen_name"));
            }
            sendCleverTapEvent(context, bundleWebEngage);
            String event_type = bundleWebEngage.getString("eventType", "");
            // Must run after the base keys above, because putAll overwrites any of them also
            // present in the secondary bundle. Event types not handled there leave paramBundle
            // unchanged.
            paramBundle = appendWEParametersToFirebaseBundle(paramBundle, bundleWebEngage, event_type);
        }
        String date = UtilityMethods.getDate(System.currentTimeMillis(), "dd/MM/yyyy");
        // Firebase Analytics accepts at most 25 parameters per event, so the timestamp is added
        // only while there is room. At 24 entries it becomes the 25th; at 25 or more it is
        // skipped.
        if (paramBundle.size() < 25) {
            paramBundle.putString("cd_timestamp", (date == null) ? "No Date Available" : date);
        }
        MyLog.d("FirebaseEvent", parseBundleToString(eventName, paramBundle));
        // The log line is written for every call, but the event is sent only when it has a
        // non-empty name.
        if (eventName != null && !eventName.equals(""))
            firebaseAnalytics.logEvent(eventName, paramBundle);
    }

    public static void sendCleverTapEvent(Context context, Bundle eventAttributes) {
        // Bundles without an "eventType" string are dropped entirely.
        if (eventAttributes != null && eventAttributes.getString("eventType", null) != null) {
            HashMap<String, Object> mapForCleverTap = new HashMap<>();
            Object value;
            // Keys not listed in replaceKeyWithCleverTap keep their names. "name" and "page_name"
            // both become "Name", so when both are present the one iterated last wins.
            for (String key : eventAttributes.keySet()) {
                value = eventAttributes.get(key);
                replaceKeyWithCleverTap(key, value, mapForCleverTap);

            }
            // "store_id" has already been renamed to "Store ID" above
            Object storeId = mapForCleverTap.get("Store ID");
            if (storeId == null) {
                storeId = PreferenceManager.getDefaultSharedPreferences(context).getString("store_id", "No Value");
                mapForCleverTap.put("Store ID", storeId);
            }
            // eventType only selects the event. It is dropped so it is not sent as an attribute.
            mapForCleverTap.remove("eventType");
            postCleverTapCustomEvent(context, mapForCleverTap);
        }
    }

    private static void replaceKeyWithCleverTap(String key, Object value, HashMap<String, Object> mapForCleverTap) {
        String newKey = key;
        switch (key) {
            case "quantity":
                newKey = "Quantity";
                break;
            case "is_in_stock":
                newKey = "is In Stock";
                break;
            case "price":
                newKey = "Price";
                break;
            case "revenue":
                newKey = "Revenue";

                break;
            case "savings_amount":
                newKey = "savings";
                break;
            case "category_ids":
                newKey = "Category";
                break;
            case "name":
                newKey = "Name";
                break;
            case "actual_quantity":
                newKey = "Actual Quantity";
                break;
            case "brand":
                newKey = "Brand";
                break;
            case "delivery_time_selected":
                newKey = "Delivery Time";
                break;
            case "delivery_date_selected":
                newKey = "Delivery Date";
                break;
            case "store_id":
                newKey = "Store ID";
                break;
            case "page_name":
                newKey = "Name";
                break;
            case "banner_name":
                newKey = "banner name";
                break;
            case "offer":
                newKey = "Offer";
                break;
            case "offer_id":
                newKey = "Deal ID";
                break;
            case "coupon_code":
                newKey = "Coupon";
                break;
            case "quote_id":
                newKey = "Quote ID";
                break;
            case "search_term":
                newKey = "Search Term";
                break;
            case "whole_name":
                newKey = "Whole Name";
                break;
            case "position":
                newKey = "position";
                break;
            case "variant":
                newKey = "Variant";
                break;
            case "product_id":
                newKey = "ID";
                break;
            case "category_l3_id":
                newKey = "Category L3 ID";
                break;
            case "category_l2_id":
                newKey = "Category L2 ID";
                break;
            case "category_l1_id":
                newKey = "Category L1 ID";
                break;
            case "category_l1_name":
                newKey = "Category L1";
                break;
            case "category_l2_name":
                newKey = "Category L2";
                break;
            case "category_l3_name":
                newKey = "Category L3";
                break;
        }
        mapForCleverTap.put(newKey, value);
    }

    /**
     * Uses the device's default locale and time zone; for example "dd/MM/yyyy" gives
     * day/month/year.
     */
    public static String getDate(long milliSeconds, String dateFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(
                dateFormat, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    private static String parseBundleToString(String eventName, Bundle bundle) {
        StringBuilder builder = new StringBuilder(" \nEvent Name: " + eventName);
        String category = bundle.getString("event_category", "");
        String action = bundle.getString("event_action", "");
        String label = bundle.getString("event_label", "");
        // -1 as the default separates a missing value from a real 0 in the log.
        int value = bundle.getInt("event_value", -1);
        builder.append("\nEvent Category: ").append(category);
        builder.append("\nEvent Action: ").append(action);
        builder.append("\nEvent Label: ").append(label);
        builder.append("\nEvent Value: ").append(value).append("\n");
        return builder.toString();
    }

    /**
     * Only listed event types merge anything; any other type returns paramBundle as given. The
     * product and cart types go through helpers that may return a different bundle, so their
     * result is reassigned.
     */
    private static Bundle appendWEParametersToFirebaseBundle(Bundle paramBundle, Bundle bundleWebEngage, String event_type) {
        switch (event_type) {
            case ("searchResult"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("searchPerformed"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("viewCart"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("productView"):
                paramBundle = appendAddRemoveToCartParameters(paramBundle, bundleWebEngage);
                break;
            case ("addToCart"):
                paramBundle = appendAddRemoveToCartParameters(paramBundle, bundleWebEngage);
                break;
            case ("removeFromCart"):
                paramBundle = appendAddRemoveToCartParameters(paramBundle, bundleWebEngage);
                break;
            case ("logout"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("login"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("specialPage"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("offerPage"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("userGroup"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("a4ReviewOrderWebEngage"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("a11OrderSuccessWebEngage"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("locationOptionSelect"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("locationError"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("event_delivery_time_selected"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("event_delivery_date_selected"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("proceedToCheckout"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("event_address_added"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("bannerClick"):
                paramBundle.putAll(bundleWebEngage);
                break;

            case ("couponSuccess"):
                paramBundle.putAll(bundleWebEngage);
                break;
            case ("categoryPageView"):
                paramBundle = appendCategoryPageViewParameters(paramBundle, bundleWebEngage);

                break;
            case ("locationSelected"):
                paramBundle.putAll(bundleWebEngage);
                break;
        }
        return paramBundle;
    }

    /**
     * Copies only non-empty category names, ids and store_id, so values already in paramBundle
     * survive when the source lacks them. The null checks cover keys present but mapped to null,
     * which getString returns instead of the default.
     */
    private static Bundle appendCategoryPageViewParameters(Bundle paramBundle, Bundle bundleWebEngage) {
        if (bundleWebEngage != null) {
            String category_l1_name = bundleWebEngage.getString("category_l1_name", "");
            if (category_l1_name != null && !category_l1_name.equals(""))
                paramBundle.putString("category_l1_name", category_l1_name);
            String category_l2_name = bundleWebEngage.getString("category_l2_name", "");
            if (category_l2_name != null && !category_l2_name.equals(""))
                paramBundle.putString("category_l2_name", category_l2_name);
            String category_l3_name = bundleWebEngage.getString("category_l3_name", "");
            if (category_l3_name != null && !category_l3_name.equals(""))
                paramBundle.putString("category_l3_name", category_l3_name);

            String category_l1_id = bundleWebEngage.getString("category_l1_id", "");
            if (category_l1_id != null && !category_l1_id.equals(""))
                paramBundle.putString("category_l1_id", category_l1_id);
            String category_l2_id = bundleWebEngage.getString("category_l2_id", "");
            if (category_l2_id != null && !category_l2_id.equals(""))
                paramBundle.putString("category_l2_id", category_l2_id);
            String category_l3_id = bundleWebEngage.getString("category_l3_id", "");
            if (category_l3_id != null && !category_l3_id.equals(""))
                paramBundle.putString("category_l3_id", category_l3_id);
            String store_id = bundleWebEngage.getString("store_id", "");
            if (store_id != null && !store_id.equals(""))
                paramBundle.putString("store_id", store_id);
        }
        return paramBundle;
    }
}
