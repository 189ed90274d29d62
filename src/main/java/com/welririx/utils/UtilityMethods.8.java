package com.welririx.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.bean.homeresponse.SpecialDealBean;
import com.welririx.events.LocationEvents;
import com.welririx.events.WidgetEvents;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.models.BannerModel;
import com.welririx.models.BrandModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import java.util.ArrayList;

public class UtilityMethods {

    /**
     * Shared by both location snackbars, so only one can be on screen at a time. It is set when
     * the entrance animation starts (and directly in showServicableLocationSnackBar), and it is
     * cleared only after the exit animation ends.
     */
    public static boolean isSnackbarShowing = false;

    /**
     * Holds the single pending auto-dismiss. Each new schedule removes the previous one from the
     * handler it is given, keeping a reference so it can be cancelled later.
     */
    private static Runnable removeSnackBarRunnable;
    /**
     * Reused by both snackbar kinds. Building a new one replaces this reference, and every dismiss
     * path acts on the latest one.
     */
    private static Snackbar snackbarNoLocation;


    public static void sendNoLocationTapEvent(Context mActivity, String screenMane) {

        FirebaseEventModel model = new FirebaseEventModel();
        model.setEventScreenName(UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName()));
        model.setEventName("LocationNotServiceablePopupTap");
        model.setEventCategory("Location Not Selected Toast- TAP");
        model.setEventAction("");
        model.setEventLabel(screenMane);
        model.setEventValue(0);
        UtilityMethods.postFirebaseEvent(mActivity, model, null);
    }

    /**
     * Does nothing outside NewMainActivity or once a location is selected. Analytics are sent even
     * when a snackbar is already showing; only the UI is skipped.
     */
    public static void showNoLocationSnackbar(Context context, ProductModel model, final String screenName) {

        if (!(context instanceof NewMainActivity)) {

            return;
        }

        if (WelriRixPreference.isLocationSelected()) {

            return;
        }

        if (StringUtils.isNotEmpty(screenName)) {

            UtilityMethods.sendNoLocationOpenEvent(context, screenName);
            LocationEvents.sendCTLocationSkip(context, screenName);
        }

        if (!isSnackbarShowing) {
            Activity activity = (Activity) context;

            // LENGTH_LONG is overridden to LENGTH_INDEFINITE below. Dismissal comes only from the
            // delayed runnable or a tap, not from the snackbar's own timeout.
            snackbarNoLocation = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbarNoLocation.getView();
            TextView textView = layout.findViewById(R.id.snackbar_text);
            // The default message is hidden because the custom layout is inserted in its place.
            textView.setVisibility(View.INVISIBLE);

            View snackView = activity.getLayoutInflater().inflate(R.layout.layout_no_location, null);

            snackView.findViewById(R.id.layout_card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.isNotEmpty(screenName)) {
                        UtilityMethods.sendNoLocationTapEvent(context, screenName);
                    }

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("eventAction", "ACTION_SEARCH");

                    Intent intent = new Intent(context, AddEditAddressActivity.class);
                    // The extras and the request code 500 are what the result handler of the
                    // calling activity sees.
                    bundle1.putInt("is_from", 6);
                    intent.putExtras(bundle1);
                    activity.startActivityForResult(intent, 500);
                }
            });

            //Set snackbar ui...
            layout.setPadding(0, 0, 0, 0);
            // Index 0 places the custom view before the snackbar's own children.
            layout.addView(snackView, 0);
            // The cast requires the snackbar view's layout params to be FrameLayout.LayoutParams.
            // Any other parent type throws a ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            layout.setLayoutParams(params);

            snackbarNoLocation.setDuration(Snackbar.LENGTH_INDEFINITE);
            // The view stays invisible until the onShown callback, so nothing shows before the
            // custom slide-in runs.
            snackbarNoLocation.getView().setVisibility(View.INVISIBLE);
            snackbarNoLocation.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    layout.setVisibility(View.VISIBLE);
                }
            });

            // This call also calls show() and starts the 7000 ms auto-dismiss, so no show()
            // follows here.
            showSnackBarWithAnimation(context, snackView);
        }
    }

    /**
     * Location events are sent before the pickup check, so pickup addresses are tracked but get no
     * snackbar.
     */
    public static void showServicableLocationSnackBar(Context context, String eventLabel, AddressModel mAddressModel) {

        if (!(context instanceof NewMainActivity)) {
            return;
        }

        Activity activity = (Activity) context;

        if (StringUtils.isNotEmpty(eventLabel)) {

            UtilityMethods.sendSuccessLocationOpenEvent(context, eventLabel, mAddressModel);
        }

        LocationEvents.sendCTLocationLocationSuccess(context, mAddressModel, eventLabel);

        if (!isSnackbarShowing) {

            if (mAddressModel.isIs_pickup()) {

                return;
            }

            snackbarNoLocation = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbarNoLocation.getView();
            TextView textView = layout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);

            View snackView = activity.getLayoutInflater().inflate(R.layout.layout_serviceable_location, null);

            snackView.findViewById(R.id.layout_serviceable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap dismisses the snackbar with the downward slide before the address
                    // screen opens.
                    UtilityMethods.dismissNoLocationSnackbar(true, v.getHandler());

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("eventAction", "ACTION_SEARCH");

                    Intent intent = new Intent(context, AddEditAddressActivity.class);
                    bundle1.putInt("is_from", 6);
                    intent.putExtras(bundle1);
                    activity.startActivityForResult(intent, 500);
                }
            });

            //Set snackbar ui...
            layout.setPadding(0, 0, 0, 0);
            layout.addView(snackView, 0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            layout.setLayoutParams(params);

            snackbarNoLocation.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbarNoLocation.getView().setVisibility(View.INVISIBLE);
            snackbarNoLocation.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    layout.setVisibility(View.VISIBLE);
                }
            });

            // show() is called inside showSnackBarWithAnimation and again below. The auto-dismiss
            // is scheduled here on the activity's handler and again when the entrance animation
            // ends.
            showSnackBarWithAnimation(context, snackView);
            snackbarNoLocation.show();
            isSnackbarShowing = true;
            dismissNoLocationSnackbar(7000, ((NewMainActivity) context).handler);
        }
    }

    /**
     * Posts a dismiss after delay milliseconds. Only a runnable this class posted earlier on the
     * same handler is removed first.
     */
    private static void dismissNoLocationSnackbar(int delay, Handler handler) {

        if (removeSnackBarRunnable != null) handler.removeCallbacks(removeSnackBarRunnable);

        // The assignment inside the call keeps the runnable so a later dismiss or reschedule can
        // remove it.
        handler.postDelayed(removeSnackBarRunnable = new Runnable() {
            @Override
            public void run() {
                dismissNoLocationSnackbar(true, handler);
            }
        }, delay);
    }

    /**
     * Shows snackbarNoLocation and slides snackView in over 300 ms. snackbarNoLocation must
     * already be built before this is called.
     */
    private static void showSnackBarWithAnimation(Context context, View snackView) {

        final Animation translate_from_bottom = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
        // This overrides whatever duration the animation resource declares.
        translate_from_bottom.setDuration(300);
        translate_from_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is raised only when the animation actually starts, not when this method
                // is called.
                isSnackbarShowing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 7000 ms lifetime is counted from the end of the slide-in. It uses the
                // snackbar view's handler, which exists only while the view is attached.
                dismissNoLocationSnackbar(7000, snackView.getHandler());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // show() comes before startAnimation so the custom view is attached when the animation
        // begins.
        snackbarNoLocation.show();

        snackView.startAnimation(translate_from_bottom);
    }

    /**
     * Sets the content root's height to 125 dp and appends the no-location layout. It does nothing
     * for a null or non-Activity context, or when no inflater is returned.
     */
    public static void showCustomView(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (inflator != null) {
                    View dummyView = inflator.inflate(R.layout.layout_no_location, null);
                    ViewGroup.LayoutParams params = viewGroup.getLayoutParams();

                    params.height = (int) UtilityMethods.dpToPx(context, 125);

                    UtilityMethods.dpToPx(context, 16);
                    viewGroup.setLayoutParams(params);

                    viewGroup.addView(dummyView);
                }
            }
        }
    }

    public static void dismissNoLocationSnackbar(Handler handler) {

        if (removeSnackBarRunnable != null) handler.removeCallbacks(removeSnackBarRunnable);
        dismissNoLocationSnackbar(true, handler);
    }

    /**
     * Both values animate. shouldAnimate only picks the direction: true slides down by the view
     * height, false slides up by it. If the view has not been laid out yet, its height is 0 and
     * only the fade runs.
     */
    public static void dismissNoLocationSnackbar(boolean shouldAnimate, Handler handler) {

        // Cancels any pending auto-dismiss so the snackbar is not dismissed twice.
        if (removeSnackBarRunnable != null) handler.removeCallbacks(removeSnackBarRunnable);

        if (snackbarNoLocation != null) {
            Snackbar.SnackbarLayout snackView = (Snackbar.SnackbarLayout) snackbarNoLocation.getView();

            int height = snackView.getHeight();
            ObjectAnimator translationY = AnimationUtil.translateY(snackView, 300, 0, shouldAnimate ? (float) height : -height);

            ObjectAnimator fadeOutAnimation = AnimationUtil.fadeOut(snackView, 300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeOutAnimation, translationY);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (snackbarNoLocation != null) snackbarNoLocation.dismiss();

                    // The flag is cleared only after the 300 ms exit, so show calls made during
                    // the exit are ignored.
                    isSnackbarShowing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }

    public static void handleLocationResolution(Context context) {
        if (context != null) {
            boolean isAppCompatActivity = context instanceof AppCompatActivity;
        }
    }

    public static void handleLocationAddressClick(Context context, Bundle options) {
        if (context != null) {
            boolean isAppCompatActivity = context instanceof AppCompatActivity;
        }
    }

    /**
     * Null, empty and non-positive inputs all return "0.0". For example "-3" and "0" give "0.0",
     * and only values above zero reach twoDecimalIf.
     */
    public static String twoDecimalGreaterThanZero(String value) {

        if (StringUtils.isNotEmpty(value)) {
            double priceDouble = UtilityMethods.parseDouble(value);
            return priceDouble <= 0 ? "0.0" : UtilityMethods.twoDecimalIf(priceDouble);
        }

        return "0.0";
    }

    public static void sendNoLocationAddToCartEvent(Context mActivity, Bundle bundle) {
        if (bundle != null) {
            // The "" default means a missing key is treated the same as an empty one, and no event
            // is sent.
            String productModel = bundle.getString("productModel", "");
            if (!productModel.equals("")) {
                // The extra is expected to hold a ProductModel serialized as JSON by Gson.
                ProductModel mProductModel = new Gson().fromJson(productModel, ProductModel.class);

                FirebaseEventModel model = new FirebaseEventModel();
                model.setEventScreenName(UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName()));
                model.setEventName("noLocationAddToCart");
                model.setEventCategory("2_Add to cart_NOT SERVICABLE");
                model.setEventAction(UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName()));
                model.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(mProductModel, 0));
                model.setEventValue(0);
                UtilityMethods.postFirebaseEvent(mActivity, model, null);
            }
        }
    }

    public static void sendProductViewECommerceEvent(Context activity, ProductModel productModel) {

        if (activity != null && productModel != null) {

            Bundle bundle = productModel.getEcomModel();
            String screenName = UtilityMethods.mapPackageNameToLocation(activity.getClass().getSimpleName());

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putBundle("items", bundle);
            firebaseBundle.putString("screen_name", screenName);
            // user_id is added only for logged-in users. Unlike the promotion events below, there
            // is no "NV" placeholder here.
            if (WelriRixPreference.isUserLogin()) firebaseBundle.putString("user_id", WelriRixPreference.getUserId());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("view_item", firebaseBundle);

            MyLog.v("ECM-view_item", firebaseBundle.toString());
        }
    }

    public static void sendProductSelectedECommerceEvent(Context activity, ProductModel productModel) {

        if (activity != null && productModel != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            Bundle bundle = productModel.getEcomModel();
            String screenName = UtilityMethods.mapPackageNameToLocation(activity.getClass().getSimpleName());

            // screen_name is written into the item bundle itself, not only into the top-level
            // event.
            bundle.putString("screen_name", screenName);

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putBundle("items", bundle);
            firebaseBundle.putString("item_list_name",screenName);
            firebaseBundle.putString("event_label", bundle.getString("item_name", ""));

            mFirebaseAnalytics.logEvent("select_content", firebaseBundle);

            MyLog.v("ECM-select_content", firebaseBundle.toString());
        }
    }

    public static void sendBannerImpressionToFirebase(Context mActivity, int index, BannerModel bannerModel, int bannerType) {

        String name = bannerModel.getBannerName();
        String url = bannerModel.getBannerLinkURL();
        // The scheme prefix lets Uri read the query of a bare link. For example "products?id=42"
        // parses to bannerId "42". A link without an id gives null, which then appears as "ID:
        // null" in the label.
        Uri uri = Uri.parse("exampleapp://" + url);
        String bannerId = uri.getQueryParameter("id");

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName()));

        // Banner types other than 1000, 2000, 3000 and 7000 leave the event name and category
        // unset, but the event is still posted.
        switch (bannerType) {
            case 1000:
                firebaseEventModel.setEventName("heroBannerImpression");
                firebaseEventModel.setEventCategory("Hero Banner Impression");
                break;

            case 2000:
                firebaseEventModel.setEventName("topBannerImpression");
                firebaseEventModel.setEventCategory("Top Banner Impression");
                break;

            case 3000:
                firebaseEventModel.setEventName("bottomBannerImpression");
                firebaseEventModel.setEventCategory("Bottom Banner Impression");
                break;

            case 7000:
                firebaseEventModel.setEventName("specialBannerImpression");
                firebaseEventModel.setEventCategory("Special Banner Impression");
                break;
        }

        // Positions are reported 1-based, so index 0 is sent as "Banner Position: 1".
        firebaseEventModel.setEventAction("Banner Position: " + (index + 1));
        firebaseEventModel.setEventLabel("ID: " + bannerId + " Banner Name: " + name + " Banner URL: " + url);
        firebaseEventModel.setEventValue(0);
        postFirebaseEvent(mActivity, firebaseEventModel, null);
    }

    public static void sendECommerceBannerImpressionToFirebase(Context mActivity, int index, BannerModel bannerModel, String heading) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Missing preferences are sent as "NV". The click events below use "No Value" for a
        // missing store id, so the two placeholders differ between impressions and clicks.
        String userId = preferences.getString("user_id", "NV");
        String storeId = preferences.getString("store_id", "NV");
        String screenName = UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName());
        String bannerName = bannerModel.getBannerName();
        String itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, heading, bannerName);
        String url = bannerModel.getBannerLinkURL();
        Uri uri = Uri.parse("exampleapp://" + url);
        String itemId = uri.getQueryParameter("id");

        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, url);
        // The creative slot is 1-based. An index of 2 is reported as "3".
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(index + 1));
        ArrayList<Bundle> promotions = new ArrayList<>();
        promotions.add(bundle1);

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putParcelableArrayList("promotions", promotions);
        firebaseBundle.putString("event_label", bannerName);
        firebaseBundle.putString("screen_name", UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName()));
        firebaseBundle.putString("user_id", userId);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        // Promotion impressions are logged under "view_item" with the promotions list attached.
        mFirebaseAnalytics.logEvent("view_item", firebaseBundle);

        MyLog.v("ECM-view_item", firebaseBundle.toString());
    }

    /**
     * Returns without logging for a null context. dealType must not be null.
     */
    public static void sendEcommerceOfferImpressions(Context activity, final DealType dealType){
        if(activity != null){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            String screenName = UtilityMethods.mapPackageNameToLocation(activity.getClass().getSimpleName());
            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(activity);
            String userId=preferences.getString("user_id", "NV");
            String storeId=preferences.getString("store_id", "NV");

            ArrayList<Bundle> promotions = new ArrayList<>();

            String offerId = dealType.getId();
            String offerheading = dealType.getDealType();
            String itemName = "";
            String creativeName = "";

            Bundle bundle1 = new Bundle();
            itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Hot Offer Banner", offerheading);
            creativeName = screenName+" - Hot Offers";

            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, offerId);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName);
            // Impressions always report slot 1. Only the click event carries the real position.
            bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(1));
            promotions.add(bundle1);

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putParcelableArrayList("promotions", promotions);
            firebaseBundle.putString("screen_name", screenName);
            firebaseBundle.putString("user_id", userId);
            firebaseBundle.putString("event_label", "Offer Impressions");

            mFirebaseAnalytics.logEvent("view_item", firebaseBundle);

            MyLog.v("ECM-view_item", firebaseBundle.toString());
        }
    }

    /**
     * This event is also sent to WidgetEvents with the same heading, creative name and store id.
     */
    public static void sendOfferClickECommerceEvent(final Context mActivity, final int index, final DealType dealType) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        String screenName = UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String storeId = settings.getString("store_id", "No Value");

        Bundle bundle1 = new Bundle();
        String offerId = dealType.getId();
        String offerheading = dealType.getDealType();

        String itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Hot Offer Banner", offerheading);
        String creativeName = screenName+" - Hot Offers";

        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, offerId);
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(index + 1));
        ArrayList<Bundle> promotions = new ArrayList<>();
        promotions.add(bundle1);

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putParcelableArrayList("promotions", promotions);
        firebaseBundle.putString("content_type", "Internal Promotions");
        firebaseBundle.putString("item_id", offerId);

        firebaseBundle.putString("event_action", "Offer Click");
        firebaseBundle.putString("event_label", offerheading);

        mFirebaseAnalytics.logEvent("select_content", firebaseBundle);

        MyLog.v("ECM-select_content", firebaseBundle.toString());

        WidgetEvents.CTOfferBannerClick(mActivity, offerheading, screenName+" - Hot Offers", storeId);
    }

    /**
     * Both branches use the brand name as the item id. Only the promotion heading differs, "Quik
     * Selection Banner" or "Brand Banner".
     */
    public static void sendEcommerceBrandImpressions(Context context, BrandModel brandModel, boolean isQuickIntent){
        if(context != null){

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String screenName = UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName());
            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
            String userId=preferences.getString("user_id", "NV");
            String storeId=preferences.getString("store_id", "NV");

            ArrayList<Bundle> promotions = new ArrayList<>();

            String brandName = brandModel.getBrandName();
            // The return value is discarded, so the link URL does not affect the impression.
            brandModel.getBrandLinkURL();
            String itemId = "";
            String itemName = "";

            Bundle bundle1 = new Bundle();
            if(isQuickIntent){
                itemId = brandName;
                itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Quik Selection Banner", brandName);
            }else {
                itemId = brandName;
                itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Brand Banner", brandName);
            }

            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, screenName);
            bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(1));
            // event_label appears twice: inside the promotion bundle it holds the brand name, and
            // at the top level it holds the fixed "Brand/Intent Impressions".
            bundle1.putString("event_label", itemId);
            promotions.add(bundle1);

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putParcelableArrayList("promotions", promotions);
            firebaseBundle.putString("event_label", "Brand/Intent Impressions");
            firebaseBundle.putString("screen_name", screenName);
            firebaseBundle.putString("user_id", userId);

            mFirebaseAnalytics.logEvent("view_item", firebaseBundle);

            MyLog.v("ECM-view_item", firebaseBundle.toString());
        }
    }

    public static void sendBrandClickECommerceEvent(final Context mActivity, final int index, final BrandModel brandModel, boolean isQuickIntent) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String storeId = settings.getString("store_id", "No Value");

        Bundle bundle1 = new Bundle();
        String brandName = brandModel.getBrandName();
        String url = brandModel.getBrandLinkURL();
        String screenName = UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName());

        // For brand clicks the promotion item id is the link URL, while the top-level item_id
        // below is the brand name. Impressions use the brand name for both.
        String itemId = url;
        String itemName = "";

        if(isQuickIntent) itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Quik Selection Banner", brandName);
        else itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Brand Banner", brandName);

        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, screenName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(index+1));
        ArrayList<Bundle> promotions = new ArrayList<>();
        promotions.add(bundle1);

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putParcelableArrayList("promotions", promotions);
        firebaseBundle.putString("content_type", "Internal Promotions");
        firebaseBundle.putString("item_id", brandName);
        firebaseBundle.putString("event_action", "Brand/Intent Click");
        firebaseBundle.putString("event_label", brandName);

        mFirebaseAnalytics.logEvent("select_content", firebaseBundle);

        MyLog.v("ECM-select_content", firebaseBundle.toString());

        // This event is also sent to WidgetEvents, using the same store id placeholder rule as the
        // Firebase event.
        WidgetEvents.CTBrandBannerClick(mActivity, brandName, screenName, storeId);
    }

    public static void sendCelebrationClickECommerceEvent(final Context mActivity, final int index, final SpecialDealBean specialDealBean) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        String screenName = UtilityMethods.mapPackageNameToLocation(mActivity.getClass().getSimpleName());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String storeId = settings.getString("store_id", "NV");

        Bundle bundle1 = new Bundle();
        String brandName = specialDealBean.getName();
        String brandId = specialDealBean.getId();
        // The celebration id is used both as the promotion item id and as the top-level item_id.
        String itemId = brandId;
        String itemName = UtilityMethods.prepareInternalPromotionName(screenName, storeId, "Celebration Banner", brandName);

        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_NAME, screenName);
        bundle1.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(index+1));
        ArrayList<Bundle> promotions = new ArrayList<>();
        promotions.add(bundle1);

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putParcelableArrayList("promotions", promotions);
        firebaseBundle.putString("content_type", "Internal Promotions");
        firebaseBundle.putString("item_id", brandId);
        firebaseBundle.putString("event_action", "Home Celebration Banner");
        firebaseBundle.putString("event_label", brandName);

        mFirebaseAnalytics.logEvent("select_content", firebaseBundle);

        MyLog.v("ECM-select_content", firebaseBundle.toString());
    }
}
