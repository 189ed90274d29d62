package com.welririx.utils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.MyApplication;
import com.welririx.R;
import com.welririx.category.activites.CategoryActivity;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureProduct;
import com.welririx.events.CheckoutEvents;
import com.welririx.googleCoOps.GoogleCoOp;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.OrderListModel;
import com.welririx.models.ProductModel;
import com.welririx.models.ViewInstructionModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.omnichannel.model.StoreListModel;
import com.welririx.omnichannel.model.Stores;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.ViewInstructionsActivity;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.model.SponsoredProduct;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.AlgorithmParameters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityMethods {

    public static String getTemplate(FAQTicketResponse response, FAQ faq, OrderListModel model, String billNumber) {
        StringBuilder builder = new StringBuilder();

        // When response is null there is no ticket line, so the text starts with "\n" and the
        // question. faq is always dereferenced, so it must not be null.
        if (response != null) {
            builder.append("TicketId #" + response.kapture_ticket);
        }
        builder.append("\n" + faq.questions);
        if (StringUtils.isNotEmpty(billNumber)) {
            builder.append("\nBill Number : " + billNumber);
        }
        if (model != null) {
            builder.append("\nOrderId #" + model.getOrderBillID());
            builder.append("\nStore Name : " + model.getStoreName());
        }
        if (response != null) {
            // The "Products:" header is added only when the request has a non-empty product list.
            if (response.request != null && StringUtils.isNotEmpty(response.request.getProduct_details())) {
                builder.append("\nProducts:");
                for (KaptureProduct product : response.request.getProduct_details()) {
                    // Lines with an empty id or an id of "0" are left out of the product list.
                    if (StringUtils.isNotEmpty(product.getProduct_id()) && !"0".equalsIgnoreCase(product.getProduct_id())) {
                        builder.append("\n");
                        builder.append(product.getProduct_name());
                        builder.append(" x" + product.getQuantity());
                        builder.append(" : Rs." + product.getRate());
                    }
                }
            }
        }
        return builder.toString();
    }

    public static Spanned fromHtml(String source) {
        if (StringUtils.isEmpty(source)) {
            source = "";
        }
        // On API 24 and above, every block element is separated by a single line break. Older
        // versions use the legacy parser. Null or empty input gives an empty Spanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static OkHttpClient getOKHTTPClient() {
        // Each call builds a client with 60-second read and connect timeouts.
        return new OkHttpClient().newBuilder().readTimeout(60, TimeUnit.SECONDS).
                connectTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes "+". On failure the input comes back
     * unchanged, and a null key comes back as null.
     */
    public static String urlEncode(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
    }

    public static void getInstructionAPI(Context context, Double lat, Double lon, String source, String orderId, String orderStatus, String storeId) {
        // Both the success and the failure callback hide this loader.
        showLoader(context);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                hideLoader();
                try {
                    // The event is logged before parsing, so it fires even when the payload is
                    // malformed and no screen opens.
                    CheckoutEvents.CTViewInstructionClicked(context, source, orderId, orderStatus);
                    JSONObject jObj = new JSONObject(response);
                    ArrayList<ViewInstructionModel> list = new ArrayList<>();
                    ViewInstructionModel instructionModel = new ViewInstructionModel();
                    // The response must hold data.step_1 to step_4, each with msg and img.src. Any
                    // missing key throws, and no screen opens; the exception is only logged.
                    JSONObject dataObj = jObj.getJSONObject("data");
                    JSONObject step1 = dataObj.getJSONObject("step_1");
                    instructionModel.setStep_name("Step 1");
                    instructionModel.setMessage(step1.getString("msg"));
                    instructionModel.setImage(step1.getJSONObject("img").getString("src"));
                    list.add(instructionModel);
                    ViewInstructionModel instructionModel_2 = new ViewInstructionModel();
                    JSONObject step2 = dataObj.getJSONObject("step_2");
                    instructionModel_2.setStep_name("Step 2");
                    instructionModel_2.setMessage(step2.getString("msg"));
                    instructionModel_2.setImage(step2.getJSONObject("img").getString("src"));
                    list.add(instructionModel_2);
                    ViewInstructionModel instructionModel_3 = new ViewInstructionModel();
                    JSONObject step3 = dataObj.getJSONObject("step_3");
                    instructionModel_3.setStep_name("Step 3");
                    instructionModel_3.setMessage(step3.getString("msg"));
                    instructionModel_3.setImage(step3.getJSONObject("img").getString("src"));
                    list.add(instructionModel_3);
                    ViewInstructionModel instructionModel_4 = new ViewInstructionModel();
                    JSONObject step4 = dataObj.getJSONObject("step_4");
                    instructionModel_4.setStep_name("Step 4");
                    instructionModel_4.setMessage(step4.getString("msg"));
                    instructionModel_4.setImage(step4.getJSONObject("img").getString("src"));
                    list.add(instructionModel_4);
                    Intent intent = new Intent(context, ViewInstructionsActivity.class);
                    // The list goes in as a Serializable extra, so ViewInstructionModel must stay
                    // serializable or the activity launch fails.
                    intent.putExtra("data", list);
                    intent.putExtra("latitude", lat);
                    intent.putExtra("longitude", lon);
                    intent.putExtra("source", source);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("order_status", orderStatus);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                hideLoader();
            }
        };

        // When context is null, no request is made.
        if (context != null) {
            RequestHandler.getInstance(context).makeNetworkRequest(networkResponseListener,
                    "https://api.grocer.example/v1/order/instruction?store_id=" + storeId, Request.Method.GET, null);
        }
    }

    public static void checkForServiceable(Context context, double latitude, double longitude, AddEditAddressActivity.ServiceableCallBack serviceableCallBack) {
        // By default the callbacks hide the loader.
        checkForServiceable(context, latitude, longitude, serviceableCallBack, true);
    }

    /**
     * This method never shows a loader. The loader flag only decides whether the callbacks hide
     * one that the caller already showed.
     */
    public static void checkForServiceable(Context context, double latitude, double longitude, AddEditAddressActivity.ServiceableCallBack serviceableCallBack,
                                           boolean loader) {

        RequestHandler requestHandler = RequestHandler.getInstance(context);
        String url = "https://api.grocer.example/v2/home/location?latitude=" + latitude + "&longitude=" + longitude;
        requestHandler.makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                if (loader) hideLoader();
                Gson gson = new Gson();
                ServiceableResponseModel serviceableResponseModel = gson.fromJson(response, ServiceableResponseModel.class);

                // A null model, for example from an empty body, or any status other than
                // "serviceable" or "pickup", ends in onNonServiceable. That callback can therefore
                // receive null.
                if (serviceableResponseModel != null && "serviceable".equalsIgnoreCase(serviceableResponseModel.getServiceableStatus())) {
                    if (serviceableCallBack != null) {
                        serviceableCallBack.onServiceable(serviceableResponseModel);
                    }
                } else if (serviceableResponseModel != null && "pickup".equalsIgnoreCase(serviceableResponseModel.getServiceableStatus())) {
                    if (serviceableCallBack != null) {
                        serviceableCallBack.onPickupAvailable(serviceableResponseModel);
                    }
                } else {
                    if (serviceableCallBack != null) {
                        serviceableCallBack.onNonServiceable(serviceableResponseModel);
                    }
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (loader) hideLoader();
                if (serviceableCallBack != null) serviceableCallBack.onFailed();
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * The time is in milliseconds. The handler must not be null.
     */
    public static void disableViewFor(Handler handler, final View view, int time) {
        if (view != null) {
            view.setEnabled(false);
            handler.postDelayed(() -> view.setEnabled(true), time);
        }
    }

    /**
     * getHandler returns null when the view is not attached to a window, so the view must be
     * attached.
     */
    public static void disableViewFor(View view, int time) {
        if (view != null) {
            disableViewFor(view.getHandler(), view, time);
        }
    }

    public static void sendScreenViewEventToFirebase(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        String classs = mapPackageNameToLocation(context.getClass().getSimpleName());
        bundle.putString("screen_name", classs);

        SharedPreferences cPref = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = cPref.getString("user_id", "");
        // The user id is attached only when one is stored, so anonymous sessions carry no user
        // keys.
        if (!userId.equals("")) {
            bundle.putString("cd_user_id_user", userId);
            bundle.putString("user_id", userId);
        }
        // The preference defaults to true, so until a location is chosen both store dimensions
        // read "NV". After that they are set only when a store id is stored.
        if (!cPref.getBoolean("first_time_location", true)) {
            String storeId = cPref.getString("store_id", "");
            if (!storeId.equals("")) {
                bundle.putString("cd_store_id_session", storeId);
                bundle.putString("cd_store_id_product", storeId);
            }
        } else {
            bundle.putString("cd_store_id_session", "NV");
            bundle.putString("cd_store_id_product", "NV");
        }
        String date = getDate(System.currentTimeMillis(), "dd/MM/yyyy");
        if (bundle.size() < 25) { // firebase have limit of 25 parameter
            // If getDate gives null, a placeholder is sent so the timestamp key is never missing.
            if (date == null) {
                date = "No Date Available";
            }
            bundle.putString("cd_timestamp", date);
        }
        // Screens whose class name maps to an empty location are never logged.
        if (!classs.equals("")) {
            MyLog.d("ScreenView", bundle.toString());
            firebaseAnalytics.logEvent("screenview", bundle);
        }
    }

    public static void openSearchPage(Context context, String text, boolean isGoogle) {
        if (context != null) {
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(
                    context.getClass().getSimpleName()));
            String data = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
            Intent searchIntent = new Intent(context, WelriRixPreference.getActiveSearch());
            Bundle bundle = new Bundle();
            bundle.putString("Location Widget", data);
            bundle.putBoolean("GOOGLE_SPEECH", isGoogle);
            bundle.putString("search_text", text);
            searchIntent.putExtras(bundle);
            context.startActivity(searchIntent);
        }
    }

    public static void processCategoryClick(Activity activity, boolean isTransitionNeeded, CategoryModel model, View view, String section) {
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Home");
        String data = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
        // Branch order matters: a hot deal wins over AteRaho, and only the plain category branch
        // shows a loader.
        if (model.isHotDeal()) {
            Intent i = new Intent(activity, NewHotOffersActivity.class);
            i.putExtra("hotOfferType", "category");
            // This runs after data was serialized with "Home", so only the hot-offers intent
            // carries "Home Top Categories". The category page still gets "Home".
            locationWidgetModel.setLocation("Home Top Categories");
            i.putExtra("source", section);
            i.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            activity.startActivity(i);
        } else if (model.isAteRaho()) {
            // Like the hot-deal branch, this changes the model after data was built, so only the
            // deep link sees "Home " plus the category name.
            locationWidgetModel.setLocation("Home " + model.getCategoryName());
            handleDeepLink(activity, Uri.parse(model.link_url), locationWidgetModel);
        } else {
            showLoader(activity);
            // view is used only on this path, so it must be non-null only when a transition is
            // needed.
            if (isTransitionNeeded) {
                // The shared-element name must match the one used in CategoryActivity for the
                // transition to animate.
                view.setTransitionName(activity.getString(R.string.transition_category));
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        Pair.create(view, view.getTransitionName()));
                Intent i = new Intent(activity, CategoryActivity.class);
                i.putExtra("Location Widget", data);
                i.putExtra("category_id", model.getCategoryID());
                i.putExtra("source", section);
                activity.startActivity(i, activityOptionsCompat.toBundle());
            } else {
                Intent i = new Intent(activity, CategoryActivity.class);
                i.putExtra("Location Widget", data);
                i.putExtra("category_id", model.getCategoryID());
                i.putExtra("source", section);
                activity.startActivity(i);
            }
        }
    }

    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        // The first non-whitespace character after whitespace is title-cased and the rest of the
        // word is lowercased. Whitespace is kept as it is. For example, "hELLO  wORLD" becomes
        // "Hello  World", and "" stays "".
        StringBuilder titleCase = new StringBuilder(input);
        boolean nextTitleCase = true;
        int len = titleCase.length();
        for (int i = 0; i < len; i++) {
            char c = titleCase.charAt(i);
            if (nextTitleCase) {
                if (!Character.isWhitespace(c)) {
                    titleCase.setCharAt(i, Character.toTitleCase(c));
                    nextTitleCase = false;
                }
            } else if (Character.isWhitespace(c)) {
                nextTitleCase = true;
            } else {
                titleCase.setCharAt(i, Character.toLowerCase(c));
            }
        }
        return titleCase.toString();
    }

    /**
     * Returns the name of the first store, across all lists, whose id matches case-insensitively.
     * Returns null for an empty id or no match. Every store id must be non-null.
     */
    public static String getStoreName(String store_id) {
        if (StringUtils.isNotEmpty(store_id)) {
            FeatureSwitchModel featureSwitchModel = WelriRixPreference.getFeatureSwitch();
            if (StringUtils.isNotEmpty(featureSwitchModel.getStore_list())) {
                for (StoreListModel storeListModel : featureSwitchModel.getStore_list()) {
                    for (Stores store : storeListModel.getStores()) {
                        if (store.getStore_id().equalsIgnoreCase(store_id)) {
                            return store.getStore_name();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getStoreName but returns the locator, with the same null results.
     */
    public static String getStoreLocator(String store_id) {
        if (StringUtils.isNotEmpty(store_id)) {
            FeatureSwitchModel featureSwitchModel = WelriRixPreference.getFeatureSwitch();
            if (StringUtils.isNotEmpty(featureSwitchModel.getStore_list())) {
                for (StoreListModel storeListModel : featureSwitchModel.getStore_list()) {
                    for (Stores store : storeListModel.getStores()) {
                        if (store.getStore_id().equalsIgnoreCase(store_id)) {
                            return store.getStore_locator();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts a bundle to a map
     *
     * @param bundle bundle to convert
     * @return the map representing the bundle
     */
    public static HashMap<String, Object> bundleToMap(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();

        // Values are put in as they are, without conversion. A key with a null value is kept.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }


    public static void postUserExperiorEvent(String event, Bundle bundle) {
        postUserExperiorEvent(event, bundleToMap(bundle));
    }

    public static void postUserExperiorEvent(String event, HashMap<String, Object> data) {
        try {
            data.put("device", "android");
            data.put("version", "3.3.21");
            data.put("store id", WelriRixPreference.getStoreId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * size is the total item count and mColumnSize the number of columns.
     */
    public static DividerItemDecoration getVerticalDecoration(Context context, int drawable, int size, int mColumnSize) {
        final int count = size;

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Number of grid rows, rounded up, so the last row gets no divider below it. For
                // example, 7 items in 3 columns gives 7 / 3 = 2 with a remainder, so 3 rows, and
                // positions 6 to 8 fall in row 3. mColumnSize must be above zero, or the division
                // throws.
                int length = count % mColumnSize != 0 ? (count / mColumnSize) + 1 : (count / mColumnSize);
                if (position / mColumnSize + 1 == length) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(drawable));
        return dividerItemDecoration;
    }

    public static DividerItemDecoration getHorizontalDecoration(Context context, int drawable, int mColumnSize) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the last cell of each row loses its right-hand divider. With 3 columns
                // these are positions 2, 5 and 8. mColumnSize must be above zero.
                if (position % mColumnSize == (mColumnSize-1)) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(drawable));
        return dividerItemDecoration;
    }


    public static void initDeviceId() {
        // The advertising id lookup blocks, so it must run off the main thread. On failure the
        // stored id is left unchanged.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.context);
                    WelriRixPreference.setGoogleAdvertId(adInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute(new Void[]{null});
    }

    public static void updateSponsoredData(SQSponsoredResponse sqSponsoredResponse, ArrayList<ProductModel> list) {
        // Each product takes the first sponsored entry whose sku matches case-insensitively.
        // Products without a match keep their existing metadata rather than having it cleared.
        // products and every sku must be non-null.
        for (ProductModel productModel : list) {
            SponsoredProduct sponsoredProduct = null;
            for (SponsoredProduct metaData : sqSponsoredResponse.products) {
                if (metaData.sku.equalsIgnoreCase(productModel.getSku())) {
                    sponsoredProduct = metaData;
                    break;
                }
            }
            if (sponsoredProduct != null) {
                productModel.sponsoredMetaData = sponsoredProduct;
            }
        }
    }

    public static boolean isRootedDevice(Context context) {
        // The checks short-circuit from cheapest to costliest: first a build tag, then file
        // probes, and spawning a process only last. The result is true as soon as any check hits.
        boolean isRooted = detectTestKeys() || checkForSuBinary() || checkForBusyBoxBinary() || checkSuExists();
        return isRooted;
    }

    private static boolean detectTestKeys() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    private static boolean checkForSuBinary() {
        return checkForBinary("su");
    }

    private static boolean checkForBusyBoxBinary() {
        return checkForBinary("busybox");
    }

    private static boolean checkForBinary(String filename) {
        String[] pathsArray = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/", "/system/app/Superuser.apk", "/cache", "/data", "/dev"};
        boolean result = false;

        // The first path that holds the binary ends the search.
        for (String path : pathsArray) {
            File f = new File(path, filename);
            boolean fileExists = f.exists();
            if (fileExists) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean checkSuExists() {
        boolean su = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // Any output line means `which` found su. If the which binary is missing, exec throws
            // and the result is false.
            if (in.readLine() != null) su = true;
            process.destroy();
            return su;
        } catch (Exception e) {
            if (process != null) process.destroy();
            return false;
        }
    }

    private static String randomHexString(int sl) { // SL = string length
        Random random = new Random();
        StringBuilder s = new StringBuilder();
        while (s.length() < sl)
            s.append(Integer.toHexString(random.nextInt()));
        return s.substring(0, sl);
    }

    public static String encryptWithAESCBC(String ivParameter, String aesKey, String textToEncrypt) {
        byte[] cipherText;
        try {
            byte[] iv = ivParameter.getBytes();
            byte[] keyByte = aesKey.length() > 16 ? aesKey.substring(0, 16).getBytes() :
                    aesKey.getBytes();
            byte[] plainText = textToEncrypt.getBytes("UTF-8");
            SecretKeySpec newKey = new SecretKeySpec(keyByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameters ivParams = AlgorithmParameters.getInstance("AES");
            ivParams.init(new IvParameterSpec(iv));
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivParams);
            cipherText = cipher.doFinal(plainText);
        } catch (Exception e) {
            return null;
        }
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    public static void sendEventToGoogle(Context context, ProductModel model) {
        // The event fires only for products whose brand is in the Google co-op brand list.
        if (StringUtils.isNotEmpty(WelriRixPreference.getCO_OPSBrands().getGoogle_brands()) && WelriRixPreference.getCO_OPSBrands().getGoogle_brands().contains(model.getProductBrand())) {
            GoogleCoOp.postEvent(context, "add_to_cart_1", model);
        }
    }

    interface OnCategoryDetailFetch {
        void onReceived(JSONArray array);

        void onError();
    }

    /**
     * i is a zero-based month index, 0 = Jan to 11 = Dec. Any other value gives "".
     */
    public static String calculateMonthFromNumber(int i) {
        String month = "";
        month = switch (i) {
            case 0 -> "Jan";
            case 1 -> "Feb";
            case 2 -> "Mar";
            case 3 -> "Apr";
            case 4 -> "May";
            case 5 -> "Jun";
            case 6 -> "Jul";
            case 7 -> "Aug";
            case 8 -> "Sep";
            case 9 -> "Oct";
            case 10 -> "Nov";
            case 11 -> "Dec";
            default -> month;
        };
        return month;
    }

    public static String convertStandardFormatToDate(String deliveryTime) {
        return "";
    }

    public static String provideIsFromClubCardOnboarding(int isFromClubCardOnboarding) {
        // 100 and 600 share a label, as do 200 and 700, so the label alone cannot tell these
        // sources apart. Unknown codes give "NV".
        switch (isFromClubCardOnboarding) {
            case 100:
                return "Navigation Drawer";
            case 200:
                return "Navigation Drawer Info";
            case 300:
                return "Home Banner";
            case 400:
                return "Login";
            case 500:
                return "Deep Link";
            case 600:
                return "Navigation Drawer";
            case 700:
                return "Navigation Drawer Info";
            default:
                return "NV";
        }
    }
}
