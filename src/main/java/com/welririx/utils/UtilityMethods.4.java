package com.welririx.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.views.activites.ProductListActivity;
import com.welririx.views.fragments.ProductDetailBottomSheet;
import java.util.List;

import org.json.JSONArray;

public class UtilityMethods {

    public static void handleDeepLink(Activity context, Uri deepLinkUri, LocationWidgetModel locationWidgetModel) {

        if (deepLinkUri != null && deepLinkUri.getHost() != null) {

            String deepLinkValueForGA = "";
            String entryType = "";
            String entryProductName = "";
            AppCompatActivity activity = (AppCompatActivity) context;

            MyLog.d("Deep Link", deepLinkUri.getHost());
            MyLog.d("Deep Link", deepLinkUri.toString());

            String utm_campaign = deepLinkUri.getQueryParameter("utm_campaign");
            String utm_medium = deepLinkUri.getQueryParameter("utm_medium");
            String utm_source = deepLinkUri.getQueryParameter("utm_source");
            deepLinkUri.getQueryParameter("gclid");
            String brand = deepLinkUri.getQueryParameter("brand");

            if (StringUtils.isNotEmpty(utm_campaign)) {
                WelriRixPreference.setOrderUTMCampaign(utm_campaign);
            }

            if (StringUtils.isNotEmpty(utm_medium)) {
                WelriRixPreference.setOrderUTMMedium(utm_medium);
            }

            if (StringUtils.isNotEmpty(utm_source)) {
                WelriRixPreference.setOrderUTMSource(utm_source);
            }

            String className = context.getClass().getSimpleName();
            deepLinkValueForGA = mapPackageNameToLocation(className);
            String strUserID = WelriRixPreference.getStoreId();
            String strCustomerEmailID = WelriRixPreference.getUserId();

            if (!strUserID.equals("")) {

                String deepLinkValue = deepLinkUri.getHost();
                if (deepLinkValue.contains("shop.example")) {

                    List<String> pathSegments = deepLinkUri.getPathSegments();
                    int size = pathSegments.size();

                    if (size > 0) {
                        String value = pathSegments.get(0);

                        if (value.equalsIgnoreCase("vm")) {
                            if (size >= 2) {
                                String vendorID = pathSegments.get(1);
                                @SuppressLint("QueryPermissionsNeeded") final Intent vendorIntent = ActivityUtils.getIntentFor(context, 133);
                                if (StringUtils.isNotEmpty(vendorID)) {
                                    vendorIntent.putExtra("source", vendorID);
                                    context.startActivity(vendorIntent);
                                }
                            }
                        } else if (value.equalsIgnoreCase("brand")) {
                            if (size >= 2) {
                                String brandName = pathSegments.get(1);
                                Uri uri = Uri.parse("welririx://search?q=" + brandName);
                                handleDeepLink(context, uri, locationWidgetModel);
                            }
                        } else if (value.equalsIgnoreCase("product")) {
                            if (size >= 2) {
                                String productName = pathSegments.get(1);
                                Uri uri = Uri.parse("welririx://productdetail?name=" + productName);
                                handleDeepLink(context, uri, locationWidgetModel);
                            }
                        } else if (value.equalsIgnoreCase("category")) {
                            if (size >= 2) {
                                final String categoryName = pathSegments.get(1);
                                fetchCategory(context, categoryName, new OnCategoryDetailFetch() {
                                    @Override
                                    public void onReceived(JSONArray idList) {
                                        try {
                                            if (idList.length() == 1) {
                                                Uri uri = Uri.parse("welririx://category?cat_id=" + idList.get(0));
                                                handleDeepLink(context, uri, locationWidgetModel);
                                            } else if (idList.length() > 1) {
                                                String cat1 = idList.get(0).toString();
                                                String cat2 = idList.get(1).toString();
                                                String cat3 = idList.length() > 2 ? idList.get(2).toString() : null;

                                                Uri uri = Uri.parse("welririx://categorypl?cat_id=" + cat1 + "&cat_id2=" + cat2 + (StringUtils.isNotEmpty(cat3) ? "&cat_id3=" + cat3 : ""));
                                                handleDeepLink(context, uri, locationWidgetModel);

                                            }
                                        } catch (Exception e) {
                                            //Do nothing
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // Nothing is opened when the category lookup fails
                                    }
                                });
                            }
                        } else if (value.equalsIgnoreCase("login")) {
                            Uri uri = Uri.parse("welririx://login");
                            handleDeepLink(context, uri, locationWidgetModel);
                        } else if (brand != null && size >= 2) {
                            String brandName = pathSegments.get(1);
                            Uri uri = Uri.parse("welririx://search?q=" + brandName);
                            handleDeepLink(context, uri, locationWidgetModel);
                        }
                    }
                } else {

                    switch (deepLinkValue) {

                        case "vm":
                            if (StringUtils.isNotEmpty(deepLinkUri.getPath())) {
                                String vendorID = deepLinkUri.getPath().replace("/", "");
                                @SuppressLint("QueryPermissionsNeeded") final Intent vendorIntent = ActivityUtils.getIntentFor(context, 133);
                                if (StringUtils.isNotEmpty(vendorID)) {
                                    vendorIntent.putExtra("source", vendorID);
                                    context.startActivity(vendorIntent);
                                }
                            }
                            break;
                        case "category":
                            Intent intent = ActivityUtils.getIntentFor(context, 131);
                            intent.putExtra("category_id", deepLinkUri.getQueryParameter("cat_id"));
                            intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                            context.startActivity(intent);
                            break;
                        case "dealproductlisting":
                            deepLinkValueForGA = mapPackageNameToLocation("NewHotOffersActivity");
                            Intent newHotOffersActivityIntent = new Intent(context, NewHotOffersActivity.class);
                            String dealID = deepLinkUri.getQueryParameter("deal_id");
                            MyLog.d("Deep Linking", "Deal Product Listings: " + dealID);
                            newHotOffersActivityIntent.putExtra("dealID", dealID);
                            newHotOffersActivityIntent.putExtra("hotOfferType", "deal");
                            context.startActivity(newHotOffersActivityIntent);
                            break;
                        case "hotoffers":
                            String categoryID = deepLinkUri.getQueryParameter("cat_id");
                            String dealTypeID = deepLinkUri.getQueryParameter("deal_type_id");

                            Intent hotOffersActivityIntent = ActivityUtils.getIntentFor(context, 132);

                            if (categoryID != null && !categoryID.equals("") && (dealTypeID == null || dealTypeID.equals(""))) {

                                MyLog.d("Deep Linking", "Hot Offers Category: " + categoryID);
                                if (locationWidgetModel != null) {
                                    hotOffersActivityIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                                }
                                hotOffersActivityIntent.putExtra("categoryID", categoryID);
                                hotOffersActivityIntent.putExtra("hotOfferType", "category");
                                context.startActivity(hotOffersActivityIntent);

                            } else if (dealTypeID != null && !dealTypeID.equals("") && (categoryID == null || categoryID.equals(""))) {

                                MyLog.d("Deep Linking", "Hot Offer Deal Type: " + dealTypeID);
                                if (locationWidgetModel != null) {
                                    hotOffersActivityIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                                }
                                hotOffersActivityIntent.putExtra("dealID", dealTypeID);
                                hotOffersActivityIntent.putExtra("hotOfferType", "deal");
                                context.startActivity(hotOffersActivityIntent);

                            } else if (dealTypeID != null && !dealTypeID.equals("") && categoryID != null && !categoryID.equals("")) {

                                if (locationWidgetModel != null) {
                                    hotOffersActivityIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                                }
                                hotOffersActivityIntent.putExtra("categoryID", categoryID);
                                hotOffersActivityIntent.putExtra("dealID", dealTypeID);
                                hotOffersActivityIntent.putExtra("hotOfferType", "deal");
                                context.startActivity(hotOffersActivityIntent);

                            } else {
                                //default
                                MyLog.d("Deep Linking", "Hot Offer: Default");

                                if (locationWidgetModel != null) {
                                    hotOffersActivityIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                                }
                                hotOffersActivityIntent.putExtra("hotOfferType", "category");
                                context.startActivity(hotOffersActivityIntent);
                            }
                            deepLinkValueForGA = "NewHotOffersActivity";
                            break;
                        case "cartpage":
                            deepLinkValueForGA = mapPackageNameToLocation("NewCartActivity");
                            String quoteId = deepLinkUri.getQueryParameter("quote_id");

                            if (StringUtils.isNotEmpty(quoteId)) {
                                WelriRixPreference.setQuoteId(quoteId);
                            }
                            openCartPage(context, false, null);
                            break;
                        case "home":
                            @SuppressLint("QueryPermissionsNeeded") final Intent homeIntent = ActivityUtils.getIntentFor(context, 130);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(homeIntent);
                            break;
                        case "search":
                            String key = deepLinkUri.getQueryParameter("keyword");
                            if (key == null) {
                                key = deepLinkUri.getQueryParameter("q");
                            }
                            Intent searchActivityIntent = new Intent(context, WelriRixPreference.getActiveSearch());
                            searchActivityIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                            searchActivityIntent.putExtra("search", true);
                            searchActivityIntent.putExtra("keyword", key);
                            context.startActivity(searchActivityIntent);

                            break;
                        case "clubcardregister":
                            if (!strCustomerEmailID.equals("")) {
                                String otpValue = deepLinkUri.getQueryParameter("otp");
                                Bundle otpBunlde = new Bundle();
                                if (otpValue != null) {
                                    otpBunlde.putInt("otp", Integer.valueOf(otpValue));
                                }
                                otpBunlde.putInt("is_from", 500);

                                showClubCardOnboardingDialog(context, otpBunlde);
                            } else {
                                deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                                Intent clubCardDeepLink = new Intent(context, WelriRixPreference.getLoginClass());
                                clubCardDeepLink.putExtra("CLASS", "Main");
                                context.startActivity(clubCardDeepLink);
                            }
                            break;
                        case "referandearn":
                            if (WelriRixPreference.isUserLogin()) {
                                if (WelriRixPreference.isReferEarnActive()) {
                                    try {
                                        UtilityMethods.openInviteReferral(context, "DEEPLINK");
                                    } catch (Exception e) {
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                                Intent clubCardDeepLink = new Intent(context, WelriRixPreference.getLoginClass());
                                clubCardDeepLink.putExtra("CLASS", "Main");
                                context.startActivity(clubCardDeepLink);
                            }
                            break;

                        case "orders":

                            if (WelriRixPreference.isUserLogin()) {
                                String value = deepLinkUri.getPath().replace("/", "");
                                Intent orderPageIntent = new Intent(context, OrderActivity.class);
                                if (StringUtils.isNotEmpty(value))
                                    orderPageIntent.putExtra("orderID", value);
                                orderPageIntent.putExtra("isFromDeepLink", true);
                                context.startActivity(orderPageIntent);
                            } else {
                                deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                                Intent clubCardDeepLink = new Intent(context, WelriRixPreference.getLoginClass());
                                clubCardDeepLink.putExtra("CLASS", "Main");
                                context.startActivity(clubCardDeepLink);
                            }

                            break;

                        case "login":
                            deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                            if (strCustomerEmailID.equals("")) {
                                Intent LoginIntent = new Intent(context, WelriRixPreference.getLoginClass());
                                LoginIntent.putExtra("CLASS", "Main");
                                context.startActivity(LoginIntent);
                            }
                            break;
                        case "register":
                            deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                            if (strCustomerEmailID.equals("")) {
                                Intent RegisterIntent = new Intent(context, WelriRixPreference.getRegistrationClass());
                                RegisterIntent.putExtra("CLASS", "fromDeepLinkRegister");
                                RegisterIntent.putExtra("showNewUserFragment", true);
                                context.startActivity(RegisterIntent);
                            }
                            break;
                        case "productdetail":
                            Bundle bundle = new Bundle();
                            if (deepLinkUri.getQueryParameterNames().contains("pro_id")) {
                                String productID = deepLinkUri.getQueryParameter("pro_id");
                                bundle.putString("productID", productID);
                            }
                            if (deepLinkUri.getQueryParameterNames().contains("name")) {
                                String productName = deepLinkUri.getQueryParameter("name");
                                bundle.putString("name", productName);
                            }
                            BottomSheetDialogFragment productDetailBottomSheet = ProductDetailBottomSheet.newInstance(bundle);
                            productDetailBottomSheet.show(activity.getSupportFragmentManager(), productDetailBottomSheet.getTag());
                            break;

                        case "productlistall":

                            String catID = deepLinkUri.getQueryParameter("cat_id");
                            @SuppressLint("QueryPermissionsNeeded") final Intent productListIntent = new Intent(context, ProductListActivity.class);
                            productListIntent.putExtra("productlistall", true);
                            productListIntent.putExtra("cat_id", catID);
                            context.startActivity(productListIntent);
                            deepLinkValueForGA = mapPackageNameToLocation("ProductListActivity");
                            break;

                        case "categorypl":


                            String cat1 = deepLinkUri.getQueryParameter("cat_id");
                            String cat2 = deepLinkUri.getQueryParameter("cat_id2");
                            String cat3 = null;
                            if (deepLinkUri.getQueryParameterNames().contains("cat_id3")) {
                                cat3 = deepLinkUri.getQueryParameter("cat_id3");
                            }

                            Intent intent1 = new Intent(context, SubCategoryActivity.class);



                            CategoryModel level1 = null;
                            CategoryModel level2 = null;

                            for (CategoryModel category : NewMainActivity.categoryResponse.getCategoryList()) {
                                if (category.getCategoryID().equalsIgnoreCase(cat1)) {
                                    level1 = category;
                                    break;
                                }
                            }

                            for (CategoryModel category : level1.getCategoryList()) {
                                if (category.getCategoryID().equalsIgnoreCase(cat2)) {
                                    level2 = category;
                                    break;
                                }
                            }

                            intent1.putParcelableArrayListExtra("CategoryLevelTwo", level1.getCategoryList());
                            if (StringUtils.isNotEmpty(cat3)) {
                                intent1.putExtra("CategoryLevelThree", cat3);
                            }
                            intent1.putExtra("position", level1.getCategoryList().indexOf(level2));
                            intent1.putExtra("source", "Deep Link");
                            intent1.putExtra("title", level1.getCategoryName());

                            locationWidgetModel.setLocation(mapPackageNameToLocation("CategoryActivity"));
                            locationWidgetModel.setCategoryL1Name(level1.getCategoryName());
                            locationWidgetModel.setCategoryL1ID(level1.getCategoryID());
                            locationWidgetModel.setCategoryL2Name(level2.getCategoryName());
                            locationWidgetModel.setPosition("" + (level1.getCategoryList().indexOf(level2) + 1));
                            intent1.putExtra("Location Widget", new Gson().toJson(locationWidgetModel));

                            String color = level1.getCategoryColor();
                            if (StringUtils.isEmpty(color)) {
                                color = "#00c8de";
                            }

                            intent1.putExtra("color", color);

                            context.startActivity(intent1);

                            break;

                        case "viewallapi":
                            String type = deepLinkUri.getQueryParameter("type");
                            String cat_id = deepLinkUri.getQueryParameter("cat_id");
                            entryType = "";

                            locationWidgetModel.setUnMappedClassName(context.getClass().getSimpleName());

                            switch (type) {
                                case "seller":
                                    entryType = "TOP_SELLER";
                                    entryProductName = "Top Sellers";
                                    break;
                                case "trending":
                                    entryType = "TRENDING";
                                    entryProductName = "Trending";
                                    break;
                                case "bogo":
                                    entryType = "BOGO";
                                    entryProductName = "Buy and Get Free";
                                    break;
                                case "buymore":
                                    entryType = "BUY_MORE_SAVE_MORE";
                                    entryProductName = "Buy More and Save More";
                                    break;
                                case "save":
                                case "savemax":
                                    entryType = "SAVE_MAX";
                                    entryProductName = "Save Max";
                                    break;
                                case "best":
                                    entryType = "BEST_PRICE";
                                    entryProductName = "Best Price Ever";
                                    break;
                                case "savebig":
                                    entryType = "SAVE_BIG";
                                    entryProductName = "Save Big";
                                    break;
                                case "smartbasket":
                                    entryType = "SMART_BASKET";
                                    entryProductName = "Smart Basket";
                                    break;
                                case "whatsnew":
                                    entryType = "WHATS_NEW";
                                    entryProductName = "What's New";
                                    break;
                            }

                            Bundle viewAllBundle = new Bundle();
                            viewAllBundle.putString("view_all_type", entryType);
                            viewAllBundle.putString("cat_id", cat_id);
                            viewAllBundle.putString("title", entryProductName);
                            viewAllBundle.putString("Location Widget", new Gson().toJson(locationWidgetModel));

                            Intent viewAllIntent = ActivityUtils.getIntentFor(context, 129, viewAllBundle);
                            if (viewAllIntent != null)
                                context.startActivity(viewAllIntent);
                            deepLinkValueForGA = "View All Page";

                            break;

                        case "specialdeal":

                            String deal_id = deepLinkUri.getQueryParameter("id");
                            entryType = "SPECIAL_DEAL";
                            entryProductName = "Special Deals";

                            Bundle specialDealbundle = new Bundle();
                            specialDealbundle.putString("view_all_type", entryType);
                            specialDealbundle.putString("title", entryProductName);
                            specialDealbundle.putString("deal_id", deal_id);
                            specialDealbundle.putString("Location Widget", new Gson().toJson(locationWidgetModel));

                            context.startActivity(ActivityUtils.getIntentFor(context, 129, specialDealbundle));

                            deepLinkValueForGA = "View All Page";
                            break;

                        case "openchat":
                            UtilityMethods.startKapChatFlow(context, null);
                            break;

                        case "wallet":
                            if (WelriRixPreference.isUserLogin()) {
                                Bundle bundleLaunchWallet = new Bundle();
                                context.startActivity(ActivityUtils.getIntentFor(context, 100, bundleLaunchWallet));
                            }
                            break;

                        case "customersupport":
                            @SuppressLint("QueryPermissionsNeeded") final Intent supportIntent = ActivityUtils.getIntentFor(context, 110);
                            supportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(supportIntent);
                            break;

                        case "location":
                            UtilityMethods.openLocationSheet(context, 100, 2, false);
                            break;

                        case "clubcard":
                            if (WelriRixPreference.isUserLogin()) {
                                if (WelriRixPreference.getStarBazaarState() == 200) {
                                    if (context instanceof NewMainActivity) {
                                        ((NewMainActivity) context).onClubCardConnect();
                                    }
                                } else if (WelriRixPreference.getStarBazaarState() == 300) {
                                    Bundle bundleClubCard = new Bundle();
                                    bundleClubCard.putInt("is_from", 600);
                                    context.startActivity(ActivityUtils.getIntentFor(context, 139, bundleClubCard));
                                }
                            } else {
                                deepLinkValueForGA = mapPackageNameToLocation(WelriRixPreference.getLoginClass().getSimpleName());
                                Intent LoginIntent = new Intent(context, WelriRixPreference.getLoginClass());
                                LoginIntent.putExtra("CLASS", "Main");
                                context.startActivityForResult(LoginIntent, 189);
                            }
                            break;

                        case "smartbasket":
                            if (context instanceof NewMainActivity) {
                                ((NewMainActivity) context).onSmartBasketSignInClick();
                            }
                            break;

                        case "slp":
                            if (StringUtils.isNotEmpty(deepLinkUri.getPath())) {
                                String storePageID = deepLinkUri.getPath().replace("/", "");
                                if (StringUtils.isNotEmpty(storePageID)) {
                                    WelriRixPreference.setStorePageId(storePageID);
                                    Bundle bundleStorePage = new Bundle();
                                    bundleStorePage.putString("source", "Deeplink");
                                    context.startActivity(ActivityUtils.getIntentFor(context, 212, bundleStorePage));
                                }
                            }
                            break;

                        case "slv":
                            if (context instanceof NewMainActivity) {
                                if (StringUtils.isNotEmpty(deepLinkUri.getPath())) {
                                    String voucherCode = deepLinkUri.getPath().replace("/", "");
                                    ((NewMainActivity) context).onStorePageVoucher(voucherCode, "deeplink");
                                } else {
                                    ((NewMainActivity) context).onStorePageVoucher("deeplink");
                                }
                            }
                            break;

                        case "slo":
                            if (StringUtils.isNotEmpty(deepLinkUri.getPath())) {
                                String orderID = deepLinkUri.getPath().replace("/", "");
                                @SuppressLint("QueryPermissionsNeeded") Intent orderDetailIntent = ActivityUtils.getIntentFor(context, 213);
                                if (StringUtils.isNotEmpty(orderID)) {
                                    orderDetailIntent.putExtra("source", orderID);
                                    context.startActivity(orderDetailIntent);
                                }
                            }
                            break;

                        case "web":
                            if (StringUtils.isNotEmpty(deepLinkUri.getPath())) {
                                try {
                                    String url = deepLinkUri.getPath();
                                    if (url.startsWith("/")) {
                                        url = url.substring(1);
                                    }
                                    CustomTabsIntent customTabsIntent = (new CustomTabsIntent.Builder()).build();
                                    customTabsIntent.launchUrl(context, Uri.parse(url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "sqgv":
                            if (WelriRixPreference.isUserLogin()) {
                                if (WelriRixPreference.getRemoteConfig().getShowSQGV() == 1) {
                                    context.startActivity(ActivityUtils.getIntentFor(context, 204, new Bundle()));
                                }
                            }
                            break;
                    }
                }

                sendDataToGA(deepLinkUri, context, deepLinkValueForGA);

            }
        }
    }

    interface OnCategoryDetailFetch {
        void onReceived(JSONArray idList);
        void onError();
    }
}
