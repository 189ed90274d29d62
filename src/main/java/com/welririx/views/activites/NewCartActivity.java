/*
 * Runs the shopping-cart screen: it syncs locally queued bag items to the server, fetches the
 * cart, and renders it as a grouped product list with coupon, savings, wallet and payable
 * sections, then drives checkout. Control runs through handler-posted runnables. forceRefershCart
 * debounces into MyForceCartUpdate, which posts the bag or falls through to FetchCartRunnable,
 * whose response goes to parseCartPage, then setDataToView and populateCartList. The last parsed
 * cartResponseModel is shared state that the coupon, total, breakup and checkout methods all read,
 * so most of them assume a cart has already been fetched. Checkout either goes to the normal
 * delivery flow or, when a previous order can be combined, straight to payment for that order.
 * Analytics events are sent along the way.
 */
package com.welririx.views.activites;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.cart.activity.CartOffersActivity;
import com.welririx.cart.activity.CouponTrayActivity;
import com.welririx.cart.adapter.ApplicableCouponAdapter;
import com.welririx.cartHierarchy.CartHierarchyWidgit;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.EventCardValidated;
import com.welririx.eventbus.EventRecommendedATC;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.events.CartEvents;
import com.welririx.events.LocationEvents;
import com.welririx.events.PaymentEvents;
import com.welririx.events.RefreshSavingAmount;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnCartDataChangeListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.models.AddToCartModel;
import com.welririx.models.AppWorkFlow;
import com.welririx.models.CartBagModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;
import com.welririx.models.WorkFlowLabels;
import com.welririx.models.cartpage.CartDetailModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.models.cartpage.FreeItem;
import com.welririx.models.cartpage.LastOrderDetail;
import com.welririx.models.cartpage.PromoCartModel;
import com.welririx.models.cartpage.PromoResponseModel;
import com.welririx.models.cartpage.ShippingAddress;
import com.welririx.models.cartpage.UseWallet;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.mycart.adapter.NewCartAdapter;
import com.welririx.pre_cart.PreCartWidgit;
import com.welririx.preference.WelriRixPreference;
import com.welririx.specialdeal.activities.PersonalisedProductListActivity;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.FireBaseUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.PopupWindowUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomImageView;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.CustomTypefaceSpan;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.customviews.widget.FreshTopSellerWidget;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCartActivity extends NewBaseActivity implements View.OnClickListener,
        OnAlertDialogListener, OnCartDataChangeListener, OnFragmentItemClickListener,
        OnRecyclerViewItemClickListener, OnFragmentRequestedListener
{

    /**
     * Request code used by both checkout routes, finalProceed and finalPaymentProceed.
     * onActivityResult tests the cancelled, 300/400 and rebuild result codes for it before its
     * catch-all CHECKOUT branch, so that order must be kept.
     */
    private static final int CHECKOUT = 200;
    /**
     * Used both as the tag checked in onFragmentItemClickListener and as the result code expected
     * back from REQUEST_LOGIN.
     */
    public static final int LOGGED_IN = 120;
    /**
     * Set true as soon as fetchLastPrimaryOrder starts, so handleCheckoutClick requests the last
     * order at most once per visit. onResume clears it when the combined-order banner was showing.
     */
    private boolean isLastOrderDetailExecuted;
    /**
     * Last previous order returned by the server. Status 1 means the items can be combined with
     * it; fetchLastPrimaryOrder may force status to 0 to send checkout down the normal path.
     */
    private LastOrderDetail lastOrderDetail;
    /**
     * True after the user closes the banner or declines the quantity dialog. handleCheckoutClick
     * then skips combining, and setDataToView treats the cart as a primary order.
     */
    private boolean lastOrderSkipped;
    /**
     * Banner offering to combine with the last order. Its visibility is part of the primary-order
     * test in setDataToView and is reset in onResume and setSecondary.
     */
    private View layoutPrimaryOrder;
    TextView childOrderContinue;

    @Override
    public void OnUpdateObjectItem(Object item,int position,boolean isAdding) {

        // Only product updates are forwarded. Both widgets receive the same model, and the posted
        // event reaches onMessageEvent(EventRecommendedATC), which only logs it.
        if (item != null && item instanceof ProductModel) {
            ProductModel productModel = (ProductModel) item;
            preCartWidgit.updateList(productModel);
            freshBestSeller.updateList(productModel);
            EventBus.getDefault().post(new EventRecommendedATC(productModel));
        }
    }

    /**
     * setIntent comes before proceedCart so that the new extras are the ones read. proceedCart
     * also rebuilds the adapter and keeps the existing receiver.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any loader still up from the previous intent's flow is dismissed before the cart views
        // are rebuilt.
        UtilityMethods.hideLoader();
        setIntent(intent);
        proceedCart();
    }

    @Override
    protected void onCheckoutExpire() {
        super.onCheckoutExpire();
        // Request type 100 is the value used for every ordinary reload; only the post-login paths
        // use 200.
        requestCartDetails(100);
        // Restamps startedAt with the current time after the refetch is queued.
        startedAt = (new Date()).getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both assignments come before super.onCreate, so they are already set for anything the
        // base runs during creation. The location label tags add-to-cart events raised from
        // recommendations.
        CHECK_FOR_CHECKOUT_EXPIRE = true;
        locationWidgetModelRecommendation.setLocation("Recommendation Cart");
        super.onCreate(savedInstanceState);
        showLightStatusBar();
        setContentView(R.layout.activity_new_cart);
        initToolBar("Shopping Cart");
        // proceedCart builds the adapter and receiver but loads nothing; the first load waits for
        // the chain below.
        proceedCart();
        // Both summary sections start collapsed. The click handlers in onClick toggle them open.
        hideSaving();
        hideNetPayable();
        // The first load is chained: the pickup flag is reset, then setSecondary posts secondary
        // 0, and only when that reports maxqty "0" does forceRefershCart sync the bag and fetch
        // the cart. If the secondary call fails, the error dialog appears and nothing is fetched
        // here.
        setPickup(true, false, new Runnable() {
            @Override
            public void run() {
                setSecondary(false, false, new Runnable() {
                    @Override
                    public void run() {
                        forceRefershCart(true);
                    }
                });
            }
        });
        // Kept hidden until toggleEmptyCart(true) shows it for an empty cart.
        preCartWidgit.setWidgitVisibility(false);
    }


    /**
     * Reads the launch extras into fields, then binds views, listeners and the list. onNewIntent
     * calls it again, so it must tolerate rerunning; the receiver is therefore created only once.
     */
    private void proceedCart() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String stringExtra = extras.getString("Location Widget");
            // A missing extra gives a null string, which Gson turns into a null model.
            // sendViewCartEventToFirebase checks for that null.
            locationWidgetModel = new Gson().fromJson(stringExtra, LocationWidgetModel.class);
            // When true, every successful fetch broadcasts a local update so the home page
            // rebuilds.
            refreshHomePage = extras.getBoolean("rebuildAndBuildCart", false);
            source = extras.getString("source", "Header");
            // getExtras returns a copy, so the flag is cleared in the copy and written back with
            // putExtras. A later proceedCart on the same intent then does not reopen the coupon
            // tray. needToShowCoupon itself is consumed after the first successful fetch.
            needToShowCoupon = extras.getBoolean("show_coupon_page");
            extras.putBoolean("show_coupon_page", false);
            getIntent().putExtras(extras);
        }
        initComponents();
        setOnClickListeners();
        initCartList();
        scrollViewCart.setNestedScrollingEnabled(false);
        scrollViewCart.setSmoothScrollingEnabled(true);
        ViewCompat.setNestedScrollingEnabled(recyclerViewCart, false);
        // Created only on the first call; later calls reuse it. onStart and onStop register and
        // unregister it.
        if (broadcastReceiverUpdateCart == null)
        broadcastReceiverUpdateCart = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // Only broadcasts sent by the add-to-cart singleton are handled. Any other
                        // broadcast just falls through to hide the progress bar.
                        boolean isFromSingleTone = extras.getBoolean("isFromSingleton", false);
                        if (isFromSingleTone) {
                            if (extras.containsKey("response")) {
                                String response = extras.getString("response");
                                cartResponseModel = new Gson().fromJson(response, CartResponseModel.class);
                                // The response is rendered only when the singleton reports zero
                                // pending update calls. With calls still pending, the model is
                                // stored but not drawn, and a later broadcast replaces it. The
                                // refreshCart watchdog resets the count to 0 if it stays stuck.
                                int callCount = AddToCartSingleton.getInstance(getApplicationContext()).getUpdateCallCount();
                                MyLog.v("UpdateCallCount", String.valueOf(callCount));
                                if (callCount == 0)
                                    parseCartPage(cartResponseModel, true, 100, false);
                            }
                            else {

                                // A missing errorCode counts as 500. A 500 with an earlier model
                                // re-renders that last good cart. Any other code, or no model yet,
                                // shows the no-internet dialog, which finishes the page when
                                // dismissed.
                                int errorCode = extras.getInt("errorCode", 500);
                                if (errorCode == 500 && cartResponseModel != null) {
                                    parseCartPage(cartResponseModel, true, 100, false);
                                }
                                else
                                    showErrorDialog(getString(R.string.no_internet_msg));

                            }
                        }
                    }
                }
                // Runs for every broadcast, ignored ones included, so a visible progress bar is
                // always cleared.
                toggleProgressBar(false);
            }
        };
    }


    @Override
    public void onStart() {
        super.onStart();
        // The receiver listens only while the page is started, which matches the unregister in
        // onStop.
        if (broadcastReceiverUpdateCart != null) {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(broadcastReceiverUpdateCart, new IntentFilter("cartPageIntent"));
        }

        // orderMode is recorded after each fetch. A different preference value means the mode
        // changed on another screen, so the cart reloads. Before the first fetch orderMode is
        // empty, so nothing extra happens on the first start.
        if (StringUtils.isNotEmpty(orderMode) && !WelriRixPreference.getOrderMode().equalsIgnoreCase(orderMode)) {
            forceRefershCart(true);
        }
    }

    /**
     * Debounces refreshes: removeCallbacks drops a pending run, so calls within 300 ms collapse
     * into one. The runnable is shared, so the last caller's flag wins. For example,
     * forceRefershCart(true) followed 100 ms later by forceRefershCart(false) gives a single run
     * with false.
     */
    private void forceRefershCart(boolean refreshCart) {
        forceCartRunnable.refershCart = refreshCart;
        handler.removeCallbacks(forceCartRunnable);
        handler.postDelayed(forceCartRunnable, 300);

    }

    @Override
    public void onStop() {
        // Unregistering before cancelPageRequests stops late broadcasts and tracked network
        // responses from reaching a stopped page.
        if (broadcastReceiverUpdateCart != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(broadcastReceiverUpdateCart);
        }
        cancelPageRequests();
        super.onStop();
    }

    /**
     * Binds every view field. It must run before any method that touches those fields, and it runs
     * again on each new intent, rebinding the same views.
     */
    private void initComponents() {
        findViewById(R.id.cl_cart_promo_container).setTag(R.id.hansel_ignore_view, true);
        paymentSummaryWidget=(PaymentSummaryWidget) findViewById(R.id.payment_summary_widget);
        preCartWidgit=(PreCartWidgit) findViewById(R.id.sq_pre_cart);
        sqCartBenifitHierarchy = findViewById(R.id.sq_cart_benifit_hierarchy);
        textViewPromoCoupon = (TextView) findViewById(R.id.tv_promo_coupon);
        textViewPromoLabel = (CustomTextView) findViewById(R.id.tv_promo_label);
        imageViewPromoSticker = (ImageView) findViewById(R.id.iv_promo_sticker);
        textTapAndSave = (TextView) findViewById(R.id.text_tap_and_save);
        viewPromoClick = findViewById(R.id.view_promo_click);
        constraintLayoutCartDetailBottom = findViewById(R.id.cl_cart_details);
        findViewById(R.id.text_promo_remove).setOnClickListener(this);
        layoutCheckoutButton = findViewById(R.id.layout_checkout_button);
        linearLayoutCartEmpty = findViewById(R.id.ll_cart_empty);
        layoutCouponApplied = findViewById(R.id.layout_coupon_applied);
        layoutCouponApply = findViewById(R.id.layout_coupon_apply);
        layoutNextCoupon = findViewById(R.id.layout_next_coupon);
        layoutPromoApplicable = findViewById(R.id.layout_promo_applicable);
        layoutNextCoupon.setOnClickListener(this);
        textNextCouponMessage = findViewById(R.id.text_next_coupon_message);
        buttonCartEmpty = findViewById(R.id.btn_empty_cart);
        progressBarCart = findViewById(R.id.pb_cart);
        scrollViewCart = findViewById(R.id.sv_cart);
        viewCartDetailTopBorder = findViewById(R.id.view_cart_detail_border);
        findViewById(R.id.image_cashback_info).setOnClickListener(this);
        findViewById(R.id.tv_cart_cashback_label).setOnClickListener(this);
        textViewCashback= findViewById(R.id.text_cash_back_billbuster);
        textViewGrandTotal = findViewById(R.id.tv_cart_total);
        coordinatorLayoutPromo = findViewById(R.id.cl_cart_promo_container);
        textViewViewDetails = findViewById(R.id.tv_cart_view_details_label);
        textViewOutOfStockMessage = findViewById(R.id.tv_cart_message);
        frameLayoutOverlay = findViewById(R.id.fl_cart_overlay);
        frameLayoutOverlay.setOnClickListener(this);
        recyclerViewCart = findViewById(R.id.rv_cart);
        constraintLayoutNoLocationBubble = findViewById(R.id.cl_no_location_bubble);
        textViewNoLocationChange = findViewById(R.id.tv_cart_no_location_change);
        viewNoLocationOverlay = findViewById(R.id.view_no_location_overlay);
        cardCalculation = findViewById(R.id.card_calculation);
        layoutYourSaving = findViewById(R.id.layout_your_saving);
        imageArrowTop1 = findViewById(R.id.image_arrow_top1);
        layoutYourSaving.setOnClickListener(this);
        labelCashBack = findViewById(R.id.tv_cart_cashback_label);
        textCashBack = findViewById(R.id.tv_cart_cashback_value);
        textYourSaving = findViewById(R.id.tv_cart_your_saving);
        clYourSaving = findViewById(R.id.cl_cart_saving_container);
        layoutFreeDelivery = findViewById(R.id.layout_free_delivery);
        textFreeDelivery1 = findViewById(R.id.text_free_delivery_charge1);
        textFreeDelivery2 = findViewById(R.id.text_free_delivery_charge2);
        layoutNetPayable = findViewById(R.id.layout_net_payable);
        imageArrowTop2 = findViewById(R.id.image_arrow_top2);
        layoutNetPayable.setOnClickListener(this);
        textNetPayable = findViewById(R.id.tv_cart_net_payable);
        clNetPayable = findViewById(R.id.cl_cart_net_payable_container);
        imageWalletIcon = findViewById(R.id.image_wallet_icon);
        labelSavingsamount = findViewById(R.id.tv_cart_discount_label);
        textViewSavingsAmount = findViewById(R.id.tv_cart_discount_value);
        textLastOrderId=findViewById(R.id.txt_last_order_id);
        textLastOrderAddress=findViewById(R.id.text_last_order_address);
        textSlotsTimeTitle =findViewById(R.id.text_slots_time_title);
        textDeliveryChargesTitle=findViewById(R.id.text_delivery_charges_title);
        textLastOrderAddressTitle=findViewById(R.id.text_last_order_address_title);
        textLastOrderDeliveryTime=findViewById(R.id.text_last_order_delivery_time);
        textClose=findViewById(R.id.text_close);
        childOrderContinue =findViewById(R.id.continue_child_order);
        layoutPrimaryOrder=findViewById(R.id.layout_primary_order);
        childOrderContinue.setOnClickListener(this);
        showSummary=findViewById(R.id.show_summary);
        bottomContent=findViewById(R.id.layout_bottom_content);
        textTapAndSave.setOnClickListener(this);
        payableLabel =findViewById(R.id.net_payable_label);
        payableAmount=findViewById(R.id.net_payable_total);
        // The bottom label is fixed here; setGrandTotal fills only the amount beside it.
        payableLabel.setText("Net Payable");
        freshBestSeller=findViewById(R.id.fresh_best_seller);
        recyclerViewPager =findViewById(R.id.recycler_view_pager);
        // The snap helper makes the horizontal pager list settle on one item after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerViewPager);
        // The applicable-coupon pager gets a new adapter on each setPromoDetails call that finds
        // applicable coupons.
        viewPager=findViewById(R.id.view_pager_applicable_coupon);
    }

    /**
     * With a code, the label prefers the cart's bill-buster text, then the success message, then
     * "Coupon Applied - " plus the code. For example, "SAVE50" with neither text gives "Coupon
     * Applied - SAVE50". A null or empty code hides the row. It reads cartResponseModel, so a cart
     * must already be parsed.
     */
    private void showCouponTrayText(String title, String promoCode,String couponDescription,String successMessage ) {
        if (StringUtils.isNotEmpty(promoCode)) {
            if (!StringUtils.isNotEmpty( cartResponseModel.getCartDetailModel().getBillBuster())) {
                if (StringUtils.isNotEmpty(successMessage))
                    textViewPromoLabel.setText(successMessage);
                else
                    textViewPromoLabel.setText("Coupon Applied - "+promoCode);

            } else {
                textViewPromoLabel.setText( cartResponseModel.getCartDetailModel().getBillBuster());
            }

            textViewPromoCoupon.setText(promoCode);
            layoutCouponApplied.setVisibility(View.VISIBLE);
        }
        else {
            layoutCouponApplied.setVisibility(View.GONE);
        }
    }


    /**
     * Only the static controls are wired here; initComponents wires the rest while binding.
     */
    private void setOnClickListeners() {
        buttonCartEmpty.setOnClickListener(this);
        showSummary.setOnClickListener(this);
        findViewById(R.id.image_arrow_top2).setOnClickListener(this);
        layoutCheckoutButton.setOnClickListener(this);
        viewPromoClick.setOnClickListener(this);
        textViewNoLocationChange.setOnClickListener(this);
    }


    /**
     * The adapter wraps the shared productModelList, which populateCartList rewrites in place
     * before notifying. No item animator is set, so full refreshes redraw without change
     * animations.
     */
    private void initCartList() {
        cartAdapter = new NewCartAdapter(this, productModelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NewCartActivity.this,
                RecyclerView.VERTICAL, false);
        recyclerViewCart.setLayoutManager(mLayoutManager);
        recyclerViewCart.setItemAnimator(null);
        recyclerViewCart.setAdapter(cartAdapter);
        recyclerViewCart.setNestedScrollingEnabled(false);
    }

    /**
     * Stores the type on the one shared FetchCartRunnable and posts it. Unlike forceRefershCart
     * there is no debounce: two calls before it runs make it run twice, both with the second type.
     */
    private void requestCartDetails(final int requestType) {
        fetchCartRunnable.requestType=requestType;
        handler.post(fetchCartRunnable);
    }

    /**
     * Hides the placeholder shown while the first load is pending. It is called on fetch success,
     * on fetch failure and for the empty state.
     */
    private void hideShimmer() {
        View container = findViewById(R.id.shimmer_view_container);
        container.setVisibility(View.GONE);
    }

    /**
     * Renders a parsed cart. isUpdate is true for results coming from the singleton broadcast or a
     * coupon removal, and false for fetches and coupon applies.
     */
    private void parseCartPage(CartResponseModel cartResponseModel, boolean isUpdate, int requestType, boolean updateUI) {
        // The count is taken before populateCartList nests free items and filters lines, so it
        // includes every line the server returned.
        int productsInCartCount = getProductsInCartCount(cartResponseModel.getCartDetailModel());
        MyLog.d("API-CART", "100");
        if (productsInCartCount > 0) {
            toggleEmptyCart(false);
            setDataToView(cartResponseModel);
            String itemCount = "" + productsInCartCount;
            // view cart events are sent only for the first load of the page
            if (!hasPageLoaded) {
                MyLog.d("Cart", "View Cart Event HIT!!!");
                sendViewCartEventToFirebase(itemCount);
                String storeId = WelriRixPreference.getStoreId();
                // These events need grandTotal, which setDataToView has just set, so the order of
                // the two calls matters.
                if (grandTotal != null) {
                    CartEvents.CTPreview(this, itemCount);
                    CartEvents.CTView(this, grandTotal, source);
                    OnlineSalesEvents.cartViewEvent(this, grandTotal);
                }
            }
            MyLog.d("API-CART", "101");
            populateCartList(cartResponseModel);
            MyLog.d("API-CART", "102");
            if (cartResponseModel.getCartDetailModel() != null) {
                setUniqueItem(itemCount, cartResponseModel.getCartDetailModel().getGrandTotal());
            }
            // A fresh load ends the updating state and spins the promo sticker. An update instead
            // re-enables the checkout button through toggleUpdateCart.
            if (!isUpdate) {
                isCartUpdating = false;
                animatePromoIcon(true);
            }
            else {
                MyLog.d("AddToCartJob", "Updated!");
                toggleUpdateCart(false);
            }

            // Runs after both branches above. With a promo applied it only clears isCartUpdating;
            // without one it also re-enables the checkout controls.
            if (promoCartModel.isPromoApplied()) {
                isCartUpdating = false;
            }
            if (!promoCartModel.isPromoApplied()) {
                MyLog.d("AddToCartJob", "Updated!");
                toggleUpdateCart(false);
            }
            // The stored cart coupon is a code a guest applied before login. It is compared with
            // the server's code once a cart with items arrives. On a mismatch a logged-in user
            // sees the invalid-coupon dialog and the code is cleared. On a match it is cleared
            // only for logged-in users, so a guest keeps it until after login.
            if (StringUtils.isNotEmpty(WelriRixPreference.getCartCoupon())) {
                if (!WelriRixPreference.getCartCoupon().equalsIgnoreCase(cartResponseModel.getCartDetailModel().getPromoCode())) {
                    if (WelriRixPreference.isUserLogin())
                        showCouponErrorDialog(getString(R.string.invalid_coupon));
                    WelriRixPreference.setCartCoupon("");
                }
                else {
                    if (WelriRixPreference.isUserLogin())
                    WelriRixPreference.setCartCoupon("");
                }
            }

        }
        else
        {
            // Empty cart: the benefit hierarchy is hidden, the local product table is wiped, and a
            // broadcast with a null model lets other screens refresh their counts.
            sqCartBenifitHierarchy.showLayout(false);

            clearProductsFromDB();
            toggleEmptyCart(true);
            toggleProgressBar(false);
            UtilityMethods.sendLocalBroadcastToUpdate(NewCartActivity.this, null, -1, true);
        }
        // The no-location overlay is shown only when there are items and no location has been
        // chosen; every other case hides it.
        if (!WelriRixPreference.isLocationSelected() && productsInCartCount > 0) {
            toggleNoLocationCart(true);
        } else {
            toggleNoLocationCart(false);
        }
        MyLog.d("API-CART", "103");

        handler.post(new Runnable() {
            @Override
            public void run() {
                MyLog.d("API-CART", "Populated");
            }
        });

    }

    public void openDontForgetwidgit()
    {
        preCartWidgit.OfferClicked();
    }

    /**
     * A null or empty URL hides the whole image layout instead of leaving an empty frame.
     */
    private void setImages(String imageUrl, View imageLayout, CustomImageView customImageView) {
        if (imageUrl != null && !imageUrl.equals("")) {
            imageLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, customImageView, imageUrl);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the banner, totals, savings and coupon sections from the cart header. The shipping
     * address is read at once for the free-delivery model, so the server must always send one.
     */
    private void setDataToView(CartResponseModel cartResponseModel) {
        if (cartResponseModel != null) {
            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if (cartDetailModel != null) {
                FreeDeliveryModel freeDeliveryModel = cartDetailModel.getShippingAddress().getFreeDeliveryModel();
                // The banner appears only when its first text exists and isSecondaryAtc is "0".
                // Secondary carts ("1") never show it.
                if (freeDeliveryModel != null && StringUtils.isNotEmpty(freeDeliveryModel.getFreeDeliveryText1()) && "0".equalsIgnoreCase(cartDetailModel.getIsSecondaryAtc())) {
                    layoutFreeDelivery.setVisibility(View.VISIBLE);
                    textFreeDelivery1.setText(UtilityMethods.fromHtml(freeDeliveryModel.getFreeDeliveryText1()));
                    if (StringUtils.isNotEmpty(freeDeliveryModel.getFreeDeliveryText2())){
                        textFreeDelivery2.setText(UtilityMethods.fromHtml(freeDeliveryModel.getFreeDeliveryText2()));
                        textFreeDelivery2.setVisibility(View.VISIBLE);
                    }
                    else
                    textFreeDelivery2.setVisibility(View.GONE);


                    // A free delivery gets one text colour and centred layout; otherwise the other
                    // colour and left alignment, so the state change is visible.
                    if(freeDeliveryModel.getIsFreeDelivery()) {
                        LinearLayout layoutFreeDelivery = findViewById(R.id.layout_free_delivery);
                        layoutFreeDelivery.setGravity(Gravity.CENTER);
                        textFreeDelivery1.setTextColor(Color.parseColor("#24AD20"));
                    }
                    else {
                        LinearLayout layoutFreeDelivery = findViewById(R.id.layout_free_delivery);
                        layoutFreeDelivery.setGravity(Gravity.LEFT);
                        textFreeDelivery1.setTextColor(Color.parseColor("#003179"));
                    }
                }
                else {
                    layoutFreeDelivery.setVisibility(View.GONE);
                }
                // With no total, a toast is shown and back navigation is attempted. The method
                // still continues, and onBackPressed does nothing while a sync is running or
                // progress is visible.
                grandTotal = cartDetailModel.getGrandTotal();
                if (grandTotal == null) {
                    showToast("Network Error");
                    onBackPressed();
                }

                // Float.valueOf throws NumberFormatException for a non-numeric sub total. The
                // value is later handed to the coupon tray.
                subTotalValue = Float.valueOf(cartDetailModel.getSubTotal());


                ShippingAddress shippingAddress = cartDetailModel.getShippingAddress();
                if (shippingAddress != null) {
                    setDeliveryCharges(shippingAddress.getDeliveryCharges());
                }
                // Both strings must parse as floats; see setSavingsAmount.
                setSavingsAmount(cartResponseModel.getSavingsAmount(), cartDetailModel.getShippingAddress().getCouponDiscount());
                setPromoDetails(cartDetailModel.getPromoCode(),cartDetailModel.getCouponDescription(),cartDetailModel.getCouponAppliedMessage());
                String grandTotal = String.valueOf(cartDetailModel.getGrandTotal());

                double net_payable_without_coupon=cartDetailModel.getNet_payable_without_coupon();
                // The cart counts as primary unless all of these hold: the last-order fetch ran,
                // it returned a detail, the user did not skip it, and the banner is visible. Only
                // a non-primary cart has shipping deducted in setGrandTotal.
                boolean isPrimaryOrder = false;
                if (!isLastOrderDetailExecuted || lastOrderDetail == null || lastOrderSkipped || !(layoutPrimaryOrder.getVisibility() == View.VISIBLE)) {
                    isPrimaryOrder = true;
                }
                setGrandTotal(cartResponseModel.getUseWallet(), grandTotal, isPrimaryOrder,net_payable_without_coupon);
            } else {
                showErrorDialog("Network Error");
            }
        } else {
            showErrorDialog("Network Error");
        }
    }


    /**
     * Sums original price times quantity over every line. For example, "50.0" x 3 and "20" x 1
     * give 170.0. A line whose price does not parse is skipped, and a null cart gives 0.
     */
    private double getMrpValue(CartDetailModel cartDetailModel)
    {
        double sum=0;
        if (cartDetailModel != null) {
            List<ProductModel> productModelList = cartDetailModel.getProductModelList();
            for (ProductModel productModel : productModelList) {

                try {
                    sum=sum+Double.parseDouble(productModel.getProductOriginalPrice())*productModel.getProductQuantityInCart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sum;
    }

    /**
     * Rebuilds the displayed list and the local product table from the cart, nests free items
     * under their parents, flags out-of-stock lines, and on the first load sends the review-order
     * analytics.
     */
    private void populateCartList(CartResponseModel cartResponseModel) {
        if (cartResponseModel != null) {
            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if (cartDetailModel != null) {
                clearCartList();
                clearProductsFromDB();
                List<ProductModel> tempProductList = cartDetailModel.getProductModelList();
                // Each free-item entry links a parent product to a free child line. The child is
                // attached to the parent's freeItems and removed from the flat list, so it is not
                // drawn as a separate row. An entry is skipped when either side is not found.
                if (StringUtils.isNotEmpty(cartResponseModel.freeItem)) {
                    List<FreeItem> freeItemList = cartResponseModel.freeItem;
                    for (FreeItem freeItem : freeItemList) {
                        ProductModel parentProductModel = cartResponseModel.getProduct(freeItem.product_id);
                        ProductModel childProductModel = getFreeItemFromList(tempProductList, freeItem.related_product_id);
                        if (parentProductModel != null && childProductModel != null) {
                            if (parentProductModel.freeItems == null) {
                                parentProductModel.freeItems = new ArrayList<>();
                            }
                            parentProductModel.freeItems.add(childProductModel);
                            tempProductList.remove(childProductModel);
                        }
                    }
                }
                // Groups displayable products by level-one category name. The name is the key, so
                // two category IDs that share a name merge.
                HashMap<String, List<ProductModel>> categoryHashMap = new HashMap<>();
                if (tempProductList.size() != 0) {
                    toggleUpdateCart(false);
                    Bundle bundle = new Bundle();
                    HashMap<String, Integer> hashMap = new HashMap<>();
                    HashMap<String, Double> hashMap1 = new HashMap<>();
                    // Starts from a bundle with every known category bucket set to zero; see
                    // appendZeroCountValueCategories.
                    bundle = appendZeroCountValueCategories(bundle);
                    ProductModel productModel;
                    ArrayList<ProductModel> freeItemPrepareList = new ArrayList<>();
                    ArrayList<ProductModel> productList = new ArrayList<>();
                    for (int i = 0; i < tempProductList.size(); i++) {
                        productModel = tempProductList.get(i);
                        // Every line goes into the local table, including lines filtered out
                        // below.
                        addNewProductInDB(productModel);
                        String stockQuantity = productModel.getStockQuantity();
                        int productQuantityInCart = productModel.getProductQuantityInCart();
                        String categoryLevelOneName = productModel.getCategoryLevelOneName();
                        // A line whose stock is empty or the text "null" is skipped entirely: no
                        // row, no out-of-stock entry and no analytics.
                        if (StringUtils.isNotEmpty(stockQuantity) && !stockQuantity.equals("null")) {
                            // Stock must be an integer string, since Integer.valueOf throws on
                            // anything else. A quantity above stock marks the line out of stock.
                            // Such lines are collected for the dialog and are not added to the
                            // displayed list.
                            if (productQuantityInCart > Integer.valueOf(stockQuantity)) {
                                productModel.setOutOfStock(true);
                                arrayListOutOfStock.add(productModel);
                            } else if (productModel.isProductFree() == 1) {
                                if (freeItemPrepareList.size() == 0)
                                    productModel.setProductCategory("Free Items");
                                freeItemPrepareList.add(productModel);
                            } else {
                                List<ProductModel> categoryProductList;
                                productModel.setOutOfStock(false);
                                if (categoryHashMap.containsKey(categoryLevelOneName)) {
                                    categoryProductList = categoryHashMap.get(categoryLevelOneName);
                                } else {
                                    categoryProductList = new ArrayList<>();
                                }
                                categoryProductList.add(productModel);
                                categoryHashMap.put(categoryLevelOneName, categoryProductList);
                            }
                        }
                    }

                    // HashMap iteration order is unspecified, so the order of categories on screen
                    // need not match the server's order. iterator.remove empties the map as each
                    // group is consumed.
                    Iterator iterator = categoryHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String categoryName = (String) entry.getKey();
                        List<ProductModel> list = (List<ProductModel>) entry.getValue();
                        ProductModel tempProduct = null;
                        iterator.remove();
                        for (int i = 0; i < list.size(); i++) {
                            productModel = list.get(i);
                            // The first product in a group carries the category header, and the
                            // last one carries that category's applicable coupons, so the offers
                            // appear under the group.
                            if (i == 0) {
                                productModel.setProductCategory(categoryName);
                                tempProduct = productModel;
                            }
                            if (i == list.size() - 1) {
                                productModel.setCategoryOffer(getPromoOfferFor(productModel.getCategoryLevelOneID()));
                            }
                            hashMap = prepareCategoryCountForReviewOrder(hashMap, productModel);
                            hashMap1 = prepareCategoryAmountForReviewOrder(hashMap1, productModel);
                            bundle = prepareDataForReviewOrderEvent(bundle, productModel);
                            productList.add(productModel);
                        }
                        // The header product gets the group's line count and its summed amount
                        // truncated to an int. For example, 40.0 x 2 plus 15.5 x 1 gives 95.5,
                        // stored as 95.
                        if (tempProduct != null) {
                            tempProduct.setCategoryItems(list.size());
                            if (hashMap1.containsKey(categoryName))
                                tempProduct.setCategoryPrice(hashMap1.get(categoryName).intValue());
                        }
                    }
                    // Final order: free items first, then the category groups. Out-of-stock lines
                    // are never in this list.
                    productModelList.clear();
                    productModelList.addAll(freeItemPrepareList);
                    productModelList.addAll(productList);
                    // The adapter is told the applied code before the refresh so offer rows can
                    // reflect it.
                    cartAdapter.setAppliedOffer(cartDetailModel.getPromoCode());
                    cartAdapter.notifyDataSetChanged();
                    // Runs once per activity. hasPageLoaded set here also stops parseCartPage from
                    // sending the view-cart events again on later parses.
                    if (!hasPageLoaded) {
                        if (hashMap != null) {
                            bundle = addCategoryItemsToBundle(hashMap, bundle);
                            bundle = addCategoryAmountToBundle(hashMap1, bundle);
                            // Reads the max fields only after addCategoryAmountToBundle has
                            // updated them just above.
                            bundle.putString("Max L1",maxAmountCategoryL1+":"+maxAmountL1);
                            bundle = addCashback(cartDetailModel, bundle);
                        }
                        sendReviewOrderEventToFirebase(bundle);
                        UtilityMethods.sendECommerceCheckoutStepEvent(this, "begin_checkout", 1, "", productModelList);
                        hasPageLoaded = true;
                    }
                    // The guard inside showOutOfStockDialog keeps repeated parses from opening the
                    // screen twice.
                    if (arrayListOutOfStock.size() > 0) {
                        showOutOfStockDialog();
                    }
                } else {
                    // Reached when nothing remains after free items are nested, even though
                    // parseCartPage counted lines.
                    toggleEmptyCart(true);
                }
            }
        }
    }

    /**
     * Collects cart coupons whose level-one category data contains the given ID. Coupons with no
     * category data are skipped, and a cart with no coupons gives an empty list.
     */
    private ArrayList<PromoModel> getPromoOfferFor(String categoryLevelOneID) {
        ArrayList<PromoModel> listOffer = new ArrayList<>();
        if (cartResponseModel.getCoupons() != null) {
            for (PromoModel promoModel : cartResponseModel.getCoupons()) {
                if (promoModel.getCategoryL1() != null) {
                    if (promoModel.getCategoryL1().contains(categoryLevelOneID))
                        listOffer.add(promoModel);
                }
            }
        }
        return listOffer;

    }

    /**
     * Returns the first free line whose ID matches, ignoring case, or null. Free lines need a
     * non-null ID here.
     */
    private ProductModel getFreeItemFromList(List<ProductModel> tempProductList, String related_product_id) {
        for (ProductModel productModel : tempProductList) {
            if (productModel.isProductFree() == 1 && productModel.getProductID().equalsIgnoreCase(related_product_id))
                return productModel;
        }
        return null;
    }

    /**
     * A missing or empty bill-buster value is reported as "No Value", so the key is always
     * present.
     */
    private Bundle addCashback(CartDetailModel cartDetailModel, Bundle bundle) {
        if (cartDetailModel != null) {
            String cashBack = cartDetailModel.getBillBuster();
            if (cashBack != null && !cashBack.equals(""))
                bundle.putString("Cashback", cashBack);
            else
                bundle.putString("Cashback", "No Value");
        }
        return bundle;
    }

    /**
     * Adds price times quantity to the category's running total. For example, "12.50" x 4 adds
     * 50.0. If the multiplication throws, the unit price is used. Returns the same map, or null
     * when an input is null or the price is empty.
     */
    private HashMap<String, Double> prepareCategoryAmountForReviewOrder(HashMap<String, Double> hashMap1, ProductModel productModel) {
        if (hashMap1 != null && productModel != null) {
            String categoryLevelOneName = productModel.getCategoryLevelOneName();
            String price = productModel.getProductSalePrice();
            int quantity = productModel.getProductQuantityInCart();
            try {
                price=""+(UtilityMethods.parseDouble(price)*quantity);
            }
            catch (Exception e)
            {

            }
            if (price != null && !price.equals("")) {
                Double value = UtilityMethods.parseDouble(price);
                if (hashMap1.get(categoryLevelOneName) != null) {
                    value = value + hashMap1.get(categoryLevelOneName);
                }
                hashMap1.put(categoryLevelOneName, value);
                return hashMap1;
            }
        }
        return null;
    }

    /**
     * Appends "name:total|" for each category into "L1 Amount" and tracks the largest total in the
     * maxAmountL1 fields. The comparison is strict, so on a tie the first category seen keeps the
     * title. For example, {Fruits:120.0, Dairy:80.0} gives "Fruits:120.0|Dairy:80.0|" in map
     * order.
     */
    private Bundle addCategoryAmountToBundle(HashMap<String, Double> hashMap1, Bundle bundle) {
        String categoryLevelOneName;
        Double totalAmount;
        for (Map.Entry<String, Double> pairCategoryItems : hashMap1.entrySet()) {
            categoryLevelOneName = pairCategoryItems.getKey();
            totalAmount = pairCategoryItems.getValue();
            if(totalAmount>maxAmountL1) {
                maxAmountL1=totalAmount;
                maxAmountCategoryL1=categoryLevelOneName;
            }

            String categoryAmountString = bundle.getString("L1 Amount", null);
            if (categoryAmountString == null) {
                categoryAmountString = categoryLevelOneName + ":" + totalAmount + "|";
                bundle.putString("L1 Amount", categoryAmountString);
            } else {
                categoryAmountString = categoryAmountString + categoryLevelOneName + ":" + totalAmount + "|";
                bundle.putString("L1 Amount", categoryAmountString);
            }
        }
        return bundle;
    }


    /**
     * Same format as the amount string: "name:count|" for each category in "L1 Items".
     */
    private Bundle addCategoryItemsToBundle(HashMap<String, Integer> hashMap, Bundle bundle) {
        String mapValue;
        Integer totalCount;
        for (Map.Entry<String, Integer> pairCategoryItems : hashMap.entrySet()) {
            mapValue = pairCategoryItems.getKey();
            totalCount = pairCategoryItems.getValue();
            String categoryItemsString = bundle.getString("L1 Items", null);
            if (categoryItemsString == null) {
                categoryItemsString = mapValue + ":" + totalCount + "|";
                bundle.putString("L1 Items", categoryItemsString);
            } else {
                categoryItemsString = categoryItemsString + mapValue + ":" + totalCount + "|";
                bundle.putString("L1 Items", categoryItemsString);
            }
        }
        return bundle;
    }



    /**
     * Counts cart lines per category, not units; a line with quantity 5 adds 1. Returns null when
     * an input is null.
     */
    private HashMap<String, Integer> prepareCategoryCountForReviewOrder(HashMap<String, Integer> hashMap, ProductModel productModel) {
        if (hashMap != null && productModel != null) {
            String categoryLevelOneName = productModel.getCategoryLevelOneName();
            if (hashMap.get(categoryLevelOneName) != null) {
                hashMap.put(categoryLevelOneName, hashMap.get(categoryLevelOneName) + 1);
            } else {
                hashMap.put(categoryLevelOneName, 1);
            }
            return hashMap;
        }
        return null;
    }

    /**
     * Sends both out-of-stock events, then opens the out-of-stock screen. showingOutOfStock stays
     * true until its result returns in onActivityResult.
     */
    private void showOutOfStockDialog() {
        if (!isFinishing() && !showingOutOfStock) {
            sendOOSEventToFirebase();
            sendNewOOSEventToFirebase();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("products", arrayListOutOfStock);
            Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.OUT_OF_STOCK, bundle);
            startActivityForResult(intent, RequestCodes.REQUEST_OUT_OF_STOCK);
            showingOutOfStock = true;
        }
    }

    /**
     * Inserts the product only if its ID is not already stored, and broadcasts only for new rows.
     * updated_at is converted to seconds since the epoch and cut to an int. A parse failure leaves
     * updated_at_value as it was.
     */
    private void addNewProductInDB(ProductModel productModel) {
        String productID = productModel.getProductID();
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        if (databaseHandler.isProductIDInDB(productID)) {
            databaseHandler.close();
        } else {
            try {
                String updated_at = productModel.updated_at;
                long date = DateTimeUtils.getDate(updated_at, "yyyy-MM-dd HH:mm:ss").getTime();
                productModel.updated_at_value = (int) (date / 1000);

            } catch (Exception e) {

            }
            databaseHandler.addProduct(productModel, false);
            databaseHandler.close();
            UtilityMethods.sendLocalBroadcastToUpdate(NewCartActivity.this, productModel, -1, true);
        }
    }

    /**
     * A null cart or a null list both count as zero, which parseCartPage treats as the empty cart.
     */
    private int getProductsInCartCount(CartDetailModel cartDetailModel) {
        int productCount = 0;
        if (cartDetailModel != null) {
            List<ProductModel> productModelList = cartDetailModel.getProductModelList();
            if (productModelList != null) {
                productCount = productModelList.size();
            }
        }
        return productCount;
    }

    private void clearCartList() {
        productModelList.clear();
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Wipes the whole local product table; populateCartList refills it line by line.
     */
    private void clearProductsFromDB() {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        databaseHandler.deleteAllProducts();
        databaseHandler.close();
    }

    private void setDeliveryCharges(String deliveryCharges) {
        double charges = UtilityMethods.parseDouble(deliveryCharges);
        if (charges > 0) {
            deliveryCharges = UtilityMethods.twoDecimal(deliveryCharges);
        }
    }

    /**
     * Both strings must parse as floats. A zero or negative coupon discount is added to the
     * savings and its first character is stripped from the display string. For example, savings
     * "100" and coupon "-20" give 80 shown as "- ₹80.00". The "You are saving" line uses the raw
     * API savings, plus cashBack when that has text.
     */
    private void setSavingsAmount(String savingsAmountRaw, String couponDiscountRaw) {
        float couponDiscount = Float.parseFloat(couponDiscountRaw);
        float savingsAmount = Float.parseFloat(savingsAmountRaw);
        if (couponDiscount <= 0) {
            savingsAmount = savingsAmount + couponDiscount;
            couponDiscountRaw = couponDiscountRaw.substring(1);
        }
        couponDiscountRaw = UtilityMethods.twoDecimal(couponDiscountRaw);
        String savingsAmountString = "\u20B9" + UtilityMethods.twoDecimal(savingsAmount);
        String savingsAmountApi = "\u20B9" + UtilityMethods.twoDecimal(savingsAmountRaw);
        if (savingsAmount > 0.0f) {
            textViewSavingsAmount.setVisibility(View.VISIBLE);
            labelSavingsamount.setVisibility(View.VISIBLE);
            textViewSavingsAmount.setText("- " + savingsAmountString);
        } else {
            textViewSavingsAmount.setVisibility(View.GONE);
            labelSavingsamount.setVisibility(View.GONE);
        }
        // The second line goes back to the unadjusted API savings; a non-empty cashBack is added
        // to it, for example 100 + 25 giving 125.
        double yourSavingsApi = UtilityMethods.parseDouble(savingsAmountRaw);
        if (StringUtils.isNotEmpty(cashBack)) {
            double cashBackApi = UtilityMethods.parseDouble(cashBack);
            findViewById(R.id.your_saving_container).setVisibility(View.VISIBLE);
            textYourSaving.setText("You are saving \n" + "\u20B9" + UtilityMethods.twoDecimal("" + (yourSavingsApi + cashBackApi)));
        } else if (yourSavingsApi > 0) {
            findViewById(R.id.your_saving_container).setVisibility(View.VISIBLE);
            textYourSaving.setText("You are saving \n" + savingsAmountApi);
        } else {
            findViewById(R.id.your_saving_container).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the coupon area from scratch each time: all four sections are hidden and the promo
     * state cleared before the code or coupon list decides what shows.
     */
    private void setPromoDetails(String promoCode,String couponDescription,String appliedMessage)
    {
        layoutCouponApply.setVisibility(View.GONE);
        layoutCouponApplied.setVisibility(View.GONE);
        layoutNextCoupon.setVisibility(View.GONE);
        layoutPromoApplicable.setVisibility(View.GONE);
        lastNonApplicable=null;
        promoCartModel.setPromoApplied(false);
        promoCartModel.setPromoCode("");
        // The text "null" counts as no code, just like an empty string.
        if(promoCode!=null&&!promoCode.equals("")&&!promoCode.equals("null")) {
            layoutPromoApplicable.setVisibility(View.VISIBLE);
            promoCartModel.setPromoCode(promoCode);
            promoCartModel.setPromoApplied(true);
            showCouponTrayText("Coupon Applied",promoCode,couponDescription,appliedMessage);
            // CouponApplied suppresses the celebration dialog. It starts true, so opening the page
            // with a coupon already applied shows nothing.
            if(!CouponApplied)
            showCouponAppliedDialog(promoCode,appliedMessage);
        }
        else if(cartResponseModel.getCoupons()!=null){
            ArrayList<PromoModel> applied=new ArrayList<>();
            for(PromoModel coupon:cartResponseModel.getCoupons()) {
                // Payment coupons are left out of both the applicable list and the next-coupon
                // hint.
                if (!coupon.isPayment_coupon()) {
                    if(coupon.apply==1) {
                        applied.add(coupon);
                    }
                    else if(StringUtils.isNotEmpty(coupon.msg)   )
                    {
                        //next coupon detected
                      if(lastNonApplicable==null)
                      {
                          lastNonApplicable=coupon;
                      }
                      else
                      {
                          // Keeps the unmet coupon with the smallest minimum; ties keep the one
                          // seen first. For example, minimums 499 then 299 leave the 299 coupon.
                          if(coupon.getMinCoupon()<lastNonApplicable.getMinCoupon())
                          lastNonApplicable=coupon;
                      }
                    }
                }
            }

            if(applied.size()>0) {
                layoutPromoApplicable.setVisibility(View.VISIBLE);
                layoutCouponApply.setVisibility(View.VISIBLE);
                // Uses PromoModel's natural ordering.
                Collections.sort(applied);
                ApplicableCouponAdapter adapter=new ApplicableCouponAdapter(this,applied);
                adapter.setOnAppyCLickListener(new ApplicableCouponAdapter.CartCouponClickListener() {
                    @Override
                    public void onApplyClick(PromoModel promoModel) {
                        addPromo(promoModel);
                    }
                });
                viewPager.setAdapter(adapter);
                TabLayout tabs=findViewById(R.id.into_tab_layout);
                // Tabs appear only with more than one page. The old mediator is detached first, so
                // only the new one keeps listening to the pager and tabs.
                if(applied.size()>1) {
                    tabs.setVisibility(View.VISIBLE);
                    if (tabLayoutMediator != null)
                        tabLayoutMediator.detach();
                    tabLayoutMediator = new TabLayoutMediator(tabs, viewPager,new TabLayoutMediator.TabConfigurationStrategy() {
                        @Override
                        public void onConfigureTab(TabLayout.Tab tab, int position) {
                        }
                    });
                    tabLayoutMediator.attach();
                }
                else
                {
                    tabs.setVisibility(View.GONE);
                }
            }

            if(lastNonApplicable!=null)
            {
                layoutNextCoupon.setVisibility(View.VISIBLE);
                // Builds "msg to apply " followed by the code in the semi-bold accent style. For
                // example, "Add 2 more items" and "FRESH" give "Add 2 more items to apply FRESH".
                // Both parts are underlined only when hasCouponProp is true, which is also the
                // condition onClick checks before the hint opens the product list.
                SpannableString ss=new SpannableString(lastNonApplicable.msg+" to apply ");
                if(lastNonApplicable.hasCouponProp())
                ss.setSpan(new UnderlineSpan(), 0,
                    ss.length(), 0);
                textNextCouponMessage.setText(ss);
                SpannableString ssCode=new SpannableString(lastNonApplicable.getPromoCode());
                Typeface mytypeface = Typeface.createFromAsset(getAssets(), "fonts/" +getString(R.string.volte_semi_bold));
                ssCode.setSpan(new CustomTypefaceSpan("",mytypeface, ContextCompat.getColor(this,R.color.new_cta_color)),0,ssCode.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(lastNonApplicable.hasCouponProp())
                    ssCode.setSpan(new UnderlineSpan(), 0,
                            ssCode.length(), 0);
                textNextCouponMessage.append(ssCode);
                // The previous animation on the same text view is cancelled before a new one
                // starts, so two never run together.
                if(animatorset!=null)
                animatorset.cancel();
                animatorset =setAlphaAnimation(textNextCouponMessage);
            }

        }
    }

    /**
     * Applies a tapped coupon by posting its code. The response is a full cart, stored in
     * cartResponseModel and rendered on success. Failure paths deselect the coupon model so its
     * row resets.
     */
    private void addPromo(PromoModel promoModel)
    {
        UtilityMethods.showLoader(this);
        String requestBody = "";
        String coupon = promoModel.getPromoCode();
        // Payment coupons are tagged "Bank" and others "Shop" in the success and failure events.
        String type = promoModel.isPayment_coupon() ? "Bank" : "Shop";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", coupon);
            requestBody = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String promoType = type;
        String url = "https://api.shop.example/v9/coupon/apply";
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                Gson gson = new Gson();
                cartResponseModel = gson.fromJson(response, CartResponseModel.class);
                if (cartResponseModel != null) {
                    int flag = cartResponseModel.getFlag();
                    String msg = cartResponseModel.getResult();
                    // Clearing CouponApplied lets the following parse show the celebration dialog
                    // for this code.
                    if (flag == 1) {
                        CouponApplied =false;
                        CartEvents.CTCouponSuccess(NewCartActivity.this, "NA", coupon, promoType, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()), "Placeholder");
                        // A guest's code is remembered so parseCartPage can check it against the
                        // cart after login.
                        if (!WelriRixPreference.isUserLogin())
                            WelriRixPreference.setCartCoupon(coupon);
                        else
                            WelriRixPreference.setCartCoupon("");

                        if (flag == 1) {
                            // isUpdate false makes parseCartPage end the updating state and spin
                            // the promo sticker.
                            parseCartPage(cartResponseModel, false, 100, true);
                        } else {
                            String message = cartResponseModel.getResult();
                            showErrorDialog(message);
                        }
                    } else {
                        showToast("Can not apply this coupon.");
                        CartEvents.CTCouponFailure(NewCartActivity.this, "NA", msg, coupon, promoType);
                        promoModel.setSelected(false);
                    }
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                String errorMessage = UtilityMethods.getErrorMessage(error);
                showErrorDialog(errorMessage);
                promoModel.setSelected(false);
                CartEvents.CTCouponFailure(NewCartActivity.this, "NA", errorMessage, coupon, promoType);

            }
        }, url, StringRequest.Method.POST, requestBody);
    }

    /**
     * Computes the amount to pay. A non-primary order has shipping removed, then any wallet
     * balance is taken off without going below zero. For example, total 500 with shipping 40 gives
     * 460, and a wallet of 100 leaves 360. A wallet of 600 leaves 0 and reports 460 as the wallet
     * part. The summary widget and all three payable labels are updated from the same result.
     */
    private void setGrandTotal(UseWallet userWallet, final String grandTotal, boolean isPrimaryOrder, double net_payable_without_coupon) {
        double net_payable = UtilityMethods.parseDouble(grandTotal);

        if (!isPrimaryOrder) {
            ShippingAddress shippingAddress = cartResponseModel.getCartDetailModel().getShippingAddress();
            if (shippingAddress != null) {
                net_payable = net_payable - UtilityMethods.parseDouble(shippingAddress.getShippingInclTax());
            }
        }
        double walletBalance=0;
        if(userWallet!=null)
        {
            double walletTotal=userWallet.getTotal();
            if(walletTotal>0)
            {
                walletBalance=walletTotal;
                walletInUse=true;
                textViewViewDetails.setText("Net Payable");
                // When the wallet covers everything, the wallet part becomes the payable amount,
                // so the summary never shows more wallet use than was spent.
                if(net_payable>walletTotal)
                net_payable=net_payable-walletTotal;
                else {
                    walletBalance=net_payable;
                    net_payable=0;
                }

            }
        }

        // "1" marks a secondary cart, which changes how the summary widget shows delivery.
        boolean isSecondary = "1".equalsIgnoreCase(cartResponseModel.getCartDetailModel().getIsSecondaryAtc());
        double discountAmountDouble= UtilityMethods.parseDouble(cartResponseModel.getSavingsAmount());
        double couponDiscount=UtilityMethods.parseDouble(cartResponseModel.getCartDetailModel().getShippingAddress().getCouponDiscount());
        paymentSummaryWidget.updateItemValue(getMrpValue(cartResponseModel.getCartDetailModel()),
                discountAmountDouble,couponDiscount,walletBalance);
        paymentSummaryWidget.updateDeliveryValue(cartResponseModel.getCartDetailModel().getShippingAddress().getDeliveryFees(),isSecondary,cartResponseModel.getCartDetailModel().isPickup());

        String payable="\u20B9" + UtilityMethods.twoDecimal("" + (net_payable));
        textViewGrandTotal.setText(payable);
        payableAmount.setText(payable);
        textNetPayable.setText("\u20B9" + UtilityMethods.twoDecimal("" + (net_payable)));
    }

    /**
     * Switches between the syncing and idle states. removeCallbacks comes first, so each call
     * restarts or cancels the watchdog. While syncing, checkout is disabled, and isCartUpdating
     * reads exactly that.
     */
    private void toggleUpdateCart(boolean isToUpdate) {
        handler.removeCallbacks(refreshCart);
        if (isToUpdate) {
            toggleProgressBar(true);
            layoutCheckoutButton.setEnabled(false);
            // Before any cart has arrived, the promo tap area is hidden entirely rather than just
            // disabled.
            if(cartResponseModel==null)
                viewPromoClick.setVisibility(View.GONE);
            viewPromoClick.setEnabled(false);
            // The watchdog fires after the configured delay and forces a refresh if progress is
            // still showing.
            handler.postDelayed(refreshCart, WelriRixPreference.getRemoteConfig().getRefreshCartTime());

        } else {
            toggleProgressBar(false);
            layoutCheckoutButton.setEnabled(true);
            constraintLayoutCartDetailBottom.setVisibility(View.VISIBLE);
            viewPromoClick.setVisibility(View.VISIBLE);
            viewPromoClick.setEnabled(true);
        }
    }

    private void toggleAppliedPromo(boolean isAppliedPromo) {
        if (isAppliedPromo) {
            textViewPromoApplied.setVisibility(View.VISIBLE);
            setAppliedPromo();
        } else {
            textViewPromoApplied.setVisibility(View.GONE);
        }
    }


    private void setAppliedPromo() {
        String appliedPromo = promoCartModel.getPromoCode();
        textViewPromoApplied.setText(appliedPromo);
    }

    /**
     * Clearing CouponApplied makes a coupon applied in the tray show the celebration dialog on
     * return. The tray gets the current cart, totals and applied code, and its result is handled
     * under REQUEST_COUPON_TRAY.
     */
    private void openCouponTray() {
        CouponApplied = false;
        Intent intent = new Intent(this, CouponTrayActivity.class);
        intent.putExtra("coupon_list", promoModelList);
        intent.putExtra("cartResponseModel", cartResponseModel);
        intent.putExtra("grandTotal",grandTotal);
        intent.putExtra("subTotal",subTotalValue);
        intent.putExtra("isPromoApplied",promoCartModel.isPromoApplied());
        intent.putExtra("promo_code", promoCartModel.getPromoCode());
        startActivityForResult(intent, REQUEST_COUPON_TRAY);
        openBottomSheet();
    }


    /**
     * Uses CART_PAGE_ALERT, for which every dialog callback finishes the page. The dialog cannot
     * be cancelled, so the user must leave. Nothing is shown once the page is finishing.
     */
    private void showErrorDialog(String message) {
        if (!isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertHeaderMessage", "Error");
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", RequestCodes.CART_PAGE_ALERT);
            bundle.putString("welriRixAlertPositiveMessage", "Go Back");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.setCancelable(false);
            welriRixAlertDialog.show();
        }
    }


    /**
     * Uses CART_PAGE_COUPON_ALERT, for which every callback only dismisses the dialog.
     */
    private void showCouponErrorDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", "Coupon Error");
        bundle.putString("welriRixAlertMessage", message);
        bundle.putBoolean("welriRixAlertHasNegativeButton", false);
        bundle.putInt("welriRixAlertRequestCode", RequestCodes.CART_PAGE_COUPON_ALERT);
        bundle.putString("welriRixAlertPositiveMessage", "OK");
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.show();

    }

    /**
     * The coupon position goes into the "addressPosition" key, which onPositiveChoiceSelected
     * reads back to call removePromoAPI for that position. The button texts are set under the keys
     * shown.
     */
    private void showAppliedPromoDialog(int promoPosition,String appliedCode) {
        Bundle bundle = new Bundle();
        String message="If you apply this coupon, "+appliedCode+" coupon will be removed.\n\nAre you sure you want to proceed?";
        bundle.putString("welriRixAlertMessage", message);
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putString("welriRixAlertNegativeMessage", "Yes");
        bundle.putString("welriRixAlertPositiveMessage", "No");
        bundle.putInt("addressPosition", promoPosition);
        bundle.putInt("welriRixAlertRequestCode", RequestCodes.APPLIED_PROMO);
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.show();

    }

    /**
     * Hiding keeps the promo tap area visible while the cart still has products; it is hidden only
     * when there is no cart or no product list.
     */
    private void toggleCheckoutButton(boolean isVisible) {
        if (isVisible) {
            layoutCheckoutButton.setVisibility(View.VISIBLE);
            constraintLayoutCartDetailBottom.setVisibility(View.VISIBLE);
            showSummary.setVisibility(View.VISIBLE);
            viewPromoClick.setVisibility(View.VISIBLE);
        } else {
            layoutCheckoutButton.setVisibility(View.GONE);
            showSummary.setVisibility(View.GONE);
            if(cartResponseModel==null||cartResponseModel.getCartDetailModel()==null||StringUtils.isEmpty(cartResponseModel.getCartDetailModel().getProductModelList()))
                viewPromoClick.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is shown only once a cart exists; the first load uses the shimmer instead. Hiding
     * also re-enables back navigation and closes any global loader.
     */
    private void toggleProgressBar(boolean isVisible) {
        if (isVisible) {
            if (cartResponseModel != null) {
                progressBarCart.setVisibility(View.VISIBLE);
            }
        } else {
            progressBarCart.setVisibility(View.GONE);
            isBackButtonDisabled = false;
            UtilityMethods.hideLoader();
        }
    }

    /**
     * The empty state hides the list, promo, calculation and bottom sections and shows the
     * pre-cart widget. The non-empty branch does not re-show cardCalculation.
     */
    private void toggleEmptyCart(boolean isEmpty) {
        if (isEmpty) {
            hideShimmer();
            linearLayoutCartEmpty.setVisibility(View.VISIBLE);
            toggleCheckoutButton(false);
            coordinatorLayoutPromo.setVisibility(View.GONE);
            scrollViewCart.setVisibility(View.GONE);
            cardCalculation.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
            preCartWidgit.setWidgitVisibility(true);
        } else {
            linearLayoutCartEmpty.setVisibility(View.GONE);
            toggleCheckoutButton(true);
            coordinatorLayoutPromo.setVisibility(View.VISIBLE);
            scrollViewCart.setVisibility(View.VISIBLE);
            bottomContent.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Tracks each request so cancelPageRequests can cancel it in onStop. The list is created
     * lazily, because cancelPageRequests sets it back to null.
     */
    @Override
    public void addStringRequest(StringRequest stringRequest) {
        if (arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }
        arrayListStringRequests.add(stringRequest);
    }

    /**
     * Turns every local bag row into a product line with ID, quantity and SKU, stamped with the
     * current quote ID. The rows are re-saved with flag 1 here, while a failed post in
     * postAddToCartAPI re-saves them with flag 0.
     */
    private AddToCartModel prepareAddToCartModel() {
        AddToCartModel addToCartModel = new AddToCartModel();
        List<ProductCartModel> productList = new ArrayList<>();
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        List<CartBagModel> productBag = databaseHandler.getAllProductsInBag();
        CartBagModel cartBagModel;
        for (int i = 0; i < productBag.size(); i++) {
            cartBagModel = productBag.get(i);
            String id = cartBagModel.getProductID();
            String quantity = cartBagModel.getProductQuantity();
            ProductCartModel productCartModel = new ProductCartModel();
            productCartModel.setProductID(id);
            productCartModel.setQuantity(quantity);
            productCartModel.setSku(cartBagModel.getSku());
            productList.add(productCartModel);
        }
        databaseHandler.saveProductsInBag(productList, 1);
        String quoteID = WelriRixPreference.getQuoteId();
        addToCartModel.setProductCartList(productList);
        addToCartModel.setQuoteID(quoteID);
        return addToCartModel;
    }

    /**
     * Body of forceRefershCart. It posts pending bag rows when there are any, and otherwise
     * fetches the cart only if refershCart is set.
     */
    class MyForceCartUpdate implements Runnable
    {
        boolean refershCart;
        @Override
        public void run() {
            // Reset at the start so that a run finding an empty bag leaves back navigation enabled
            // and the bar hidden.
            isBackButtonDisabled = false;
            progressBarCart.setVisibility(View.GONE);
            if (!UtilityMethods.isCartBagEmpty(getApplicationContext())) {
                isBackButtonDisabled = true;
                progressBarCart.setVisibility(View.VISIBLE);
                AddToCartModel addToCartModel = prepareAddToCartModel();
                // A non-empty bag that yields no lines falls back to a plain fetch.
                if (addToCartModel.getProductCartList().size() > 0) {
                    postAddToCartAPI(addToCartModel);
                } else {
                    requestCartDetails(100);
                }
            }
            else
            {
                // With nothing to sync, a false flag makes the run do nothing.
                if(refershCart)
                requestCartDetails(100);
            }
        }
    }

    /**
     * Posts the bag to the server. The local bag and product table are cleared first, so the
     * server's cart becomes the source. Success or a failure both end in a cart fetch that refills
     * the table.
     */
    private void postAddToCartAPI(final AddToCartModel addToCartModel) {

        final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime =
                UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.ADD_TO_CART);

        MyLog.d("AddToCartJob", "Deleting Products");
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        databaseHandler.deleteAllProductsFromBag();
        databaseHandler.deleteAllProducts();
        databaseHandler.close();
        // Starts the syncing state and its watchdog before the request leaves.
        toggleUpdateCart(true);
        String url = "https://api.shop.example/v1/cart/add";
        String orderMode = WelriRixPreference.getOrderMode();
        // The pickup flag follows the stored order mode; any mode other than "pickup" sends 0.
        if ("pickup".equalsIgnoreCase(orderMode))
            addToCartModel.is_pickup = 1;
        else
            addToCartModel.is_pickup = 0;
        Gson gson = new Gson();
        String requestBody = gson.toJson(addToCartModel, AddToCartModel.class);
        MyLog.d("AddToCartBag", requestBody);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART,response);
                isBackButtonDisabled = false;
                try {
                    // Progress is hidden before the body is parsed, so it clears even for unknown
                    // flags or bad JSON. Flags other than "1" and "2" end here without a refetch.
                    toggleProgressBar(false);
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("1")) {
                        MyLog.d("AddToCartBag", "Added Successfully to cart!");
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(NewCartActivity.this);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        String quoteId = jsonObject.optString("QuoteId");
                        // The returned quote ID is saved under "quote_id" in the default
                        // preferences, the same key prepareDataForReviewOrderEvent reads. Flag "2"
                        // does the same after showing the server message.
                        if (quoteId != null && !quoteId.equals(""))
                            editor.putString("quote_id", quoteId);
                        editor.apply();
                        requestCartDetails(100);
                    } else if (flag.equalsIgnoreCase("2")) {
                        showToast(jsonObject.optString("Message"));
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(NewCartActivity.this);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        String quoteId = jsonObject.optString("QuoteId");
                        if (StringUtils.isNotEmpty(quoteId))
                            editor.putString("quote_id", quoteId);
                        editor.apply();
                        requestCartDetails(100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // On failure the unsent lines are put back in the bag with flag 0, so a later
                // forced refresh can retry them, and the cart is fetched anyway.
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART,error.toString());
                isBackButtonDisabled = false;
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                databaseHandler.saveProductsInBag(addToCartModel.getProductCartList(), 0);
                databaseHandler.close();
                requestCartDetails(100);
            }
        }, url, StringRequest.Method.POST, requestBody);
    }

    private void toggleNoLocationCart(boolean isVisible) {
        if (isVisible) {
            viewNoLocationOverlay.setVisibility(View.VISIBLE);
            constraintLayoutNoLocationBubble.setVisibility(View.VISIBLE);
        } else {
            viewNoLocationOverlay.setVisibility(View.GONE);
            constraintLayoutNoLocationBubble.setVisibility(View.GONE);
        }
    }

    /**
     * One animator is kept: 720 degrees over 3 s after a 750 ms delay, slowing at the end. Each
     * call starts it again, and passing false cancels it.
     */
    private void animatePromoIcon(boolean isVisible) {
        if (isVisible) {
            if(objectAnimatorRotate==null) {
                objectAnimatorRotate = ObjectAnimator.ofFloat(imageViewPromoSticker, View.ROTATION, 0, 720);
                objectAnimatorRotate.setStartDelay(750);
                objectAnimatorRotate.setDuration(3000);
                objectAnimatorRotate.setInterpolator(new DecelerateInterpolator());
                objectAnimatorRotate.start();
            }
            objectAnimatorRotate.start();
        } else {
            if(objectAnimatorRotate!=null)
                objectAnimatorRotate.cancel();
        }
    }


    /**
     * Removes the applied coupon. promoPosition is -1 for a plain removal, or the index in
     * promoModelList of a payment coupon to apply once this one is gone.
     */
    private void removePromoAPI(final int promoPosition) {
        UtilityMethods.showLoader(this);
        String url = "https://api.shop.example/v9/coupon/remove";
        String promoCode = promoCartModel.getPromoCode();
        String requestBody = "";
        // The stored guest coupon is cleared before the request, so it is dropped even when
        // removal fails.
        WelriRixPreference.setCartCoupon("");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", promoCode);
            requestBody = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                Gson gson = new Gson();
                cartResponseModel = gson.fromJson(response, CartResponseModel.class);
                if (cartResponseModel != null) {
                    int flag = cartResponseModel.getFlag();
                    String msg = cartResponseModel.getResult();

                    if (flag == 1) {
                        EventBus.getDefault().post(new RefreshSavingAmount());
                         // The applied row is hidden first; the parse shows it again if the server
                         // still reports a code.
                         showCouponTrayText("Apply Coupon", null,null,null);
                        parseCartPage(cartResponseModel, true, 100, true);
                        sendCouponRemoveEventToFirebase(promoCode);
                        // With a position and nothing left applied, the flow continues to the
                        // chosen payment coupon. A logged-in user goes to saved cards, and a guest
                        // to login first.
                        if(promoPosition!=-1&&!promoCartModel.isPromoApplied())
                        {
                            toggleAppliedPromo(false);
                            if (promoModelList.get(promoPosition).isPayment_coupon()) {
                                if (WelriRixPreference.isUserLogin()) {
                                    // Posted, so the card fetch starts after this callback and its
                                    // parse have finished.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchSavedCards(promoModelList.get(promoPosition));
                                        }
                                    });

                                } else {
                                    showLoginActivity(promoModelList.get(promoPosition));
                                }
                            } else {
                                Log.d("", "");
                            }
                        }
                        else{
                            Log.d("","");
                        }

                    }
                    else {
                        showErrorDialog(msg);
                    }
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                String errorMessage = UtilityMethods.getErrorMessage(error);
                showErrorDialog(errorMessage);
            }
        }, url, StringRequest.Method.POST, requestBody);
    }

    /**
     * Scrolls to the top, then blinks the detail border and opens the net payable breakup to draw
     * the eye there.
     */
    private void handleScrollToTop() {
        scrollViewCart.scrollTo(0, 0);
        animateCartDetailBorder();
        showNetPayable();
    }

    private AnimatorSet animatorSetFadeInFadeOut;
    /**
     * Three fade-in/fade-out pairs of 200 ms each, played in sequence, take 1200 ms. The set is
     * built once and not restarted while it is running.
     */
    private void animateCartDetailBorder() {
        if (animatorSetFadeInFadeOut == null) {
            ObjectAnimator objectAnimatorFadeIn1 = AnimationUtil.fadeIn(viewCartDetailTopBorder, 200);
            ObjectAnimator objectAnimatorFadeOut1 = AnimationUtil.fadeOut(viewCartDetailTopBorder, 200);
            ObjectAnimator objectAnimatorFadeIn2 = AnimationUtil.fadeIn(viewCartDetailTopBorder, 200);
            ObjectAnimator objectAnimatorFadeOut2 = AnimationUtil.fadeOut(viewCartDetailTopBorder, 200);
            ObjectAnimator objectAnimatorFadeIn3 = AnimationUtil.fadeIn(viewCartDetailTopBorder, 200);
            ObjectAnimator objectAnimatorFadeOut3 = AnimationUtil.fadeOut(viewCartDetailTopBorder, 200);

            animatorSetFadeInFadeOut = new AnimatorSet();
            animatorSetFadeInFadeOut.playSequentially(objectAnimatorFadeIn1, objectAnimatorFadeOut1, objectAnimatorFadeIn2, objectAnimatorFadeOut2, objectAnimatorFadeIn3, objectAnimatorFadeOut3);
        }
        if (!animatorSetFadeInFadeOut.isRunning()) {
            animatorSetFadeInFadeOut.start();
        }


    }

    /**
     * Writes each out-of-stock line into the bag at its available stock. For example, 5 in cart
     * with stock "3" queues 3. Stock "0" also deletes the local row and zeroes the model. The
     * queued rows are sent by the next forced refresh, for example the one the watchdog started
     * here triggers if progress is still visible.
     */
    private void handleOutOfStockClick() {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
        CartBagModel cartBagModel;
        for (int i = 0; i < arrayListOutOfStock.size(); i++) {
            ProductModel productModel = arrayListOutOfStock.get(i);
            cartBagModel = new CartBagModel();
            cartBagModel.setFromCart(true);
            cartBagModel.setProductQuantity(productModel.getStockQuantity());
            cartBagModel.setProductID(String.valueOf(productModel.getProductID()));
            cartBagModel.setSku(productModel.getSku());
            if (productModel.getStockQuantity().equals("0")) {
                databaseHandler.deleteProduct(String.valueOf(productModel.getProductID()));
                productModel.setProductQuantityInCart(0);
            }
            databaseHandler.addCartBagProduct(cartBagModel);
            UtilityMethods.sendLocalBroadcastToUpdate(NewCartActivity.this, productModel, -1, true);
        }
        arrayListOutOfStock.clear();
        toggleUpdateCart(true);
        databaseHandler.close();
    }

    /**
     * Checkout gate, in order: no location opens the address picker; a guest goes to login with
     * code 1200; otherwise the combined-order path is tried when the remote flag is on and the
     * user has not skipped it. A detail with status 1 goes to payment, any other detail to
     * delivery. No detail triggers a single fetch, which calls back into this method.
     */
    private void handleCheckoutClick() {
        sendCheckoutTapEventToFirebase();
        String couponPromoCode = promoCartModel != null && promoCartModel.getPromoCode() != null ?
                promoCartModel.getPromoCode() : "No Value";
        if (grandTotal != null) {
            CartEvents.CTProceedToCheckoutTap(this, grandTotal, couponPromoCode);
            ArrayList<ProductModel> products =
                    DatabaseHandler.getInstance(getApplicationContext()).getProductModelList();
            OnlineSalesEvents.checkoutEvent(getApplicationContext(), products);
        }
        sendLoginEventToFirebase(false);
        if (!WelriRixPreference.isLocationSelected()) {
            sendNoLocationAddToCartEvent();
            Bundle bundle = new Bundle();
            bundle.putString("eventAction", "ACTION_SEARCH");
            bundle.putInt("is_from", 4);
            Intent intent = new Intent(NewCartActivity.this, AddEditAddressActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, AppConstants.DELIVERY_LOCATION_CODE);

        } else if (!WelriRixPreference.isUserLogin()) {
            Intent intent = new Intent(NewCartActivity.this, WelriRixPreference.getLoginClass());
            intent.putExtra("CLASS", "Cart Refresh");
            intent.putExtra("AMOUNT", grandTotal);
            startActivityForResult(intent, 1200);

        } else {
            if (WelriRixPreference.getRemoteConfig().isATCLaterEnable() && !lastOrderSkipped) {
                if (this.lastOrderDetail != null) {
                    if (this.lastOrderDetail.status == 1) {
                        finalPaymentProceed();
                    } else {
                        finalProceed();
                    }
                } else {
                    if (!this.isLastOrderDetailExecuted) {
                        fetchLastPrimaryOrder();
                    }
                    else {
                        finalProceed();
                    }
                }
            } else {
                finalProceed();
            }
        }
    }

    /**
     * Combined-order checkout. It marks the cart secondary with a loader, sets pickup or delivery
     * from the last order's type, then opens payment prefilled with that order's address, slot and
     * primary ID.
     */
    private void finalPaymentProceed()
    {
        setSecondary(true, true, new Runnable() {
            @Override
            public void run() {
                String serviceType;
                boolean isPickup;
                if ("cnc".equalsIgnoreCase(NewCartActivity.this.lastOrderDetail.order_type)) {
                    serviceType = "pickup";
                }
                else {
                    serviceType = "delivery";
                }
                // Pickup is used only when the type is "cnc" and stores are listed. The first
                // store is saved as the pickup store. A "cnc" order without stores still reports
                // "pickup" as its service type.
                if ("cnc".equalsIgnoreCase(NewCartActivity.this.lastOrderDetail.order_type)&&StringUtils.isNotEmpty(NewCartActivity.this.lastOrderDetail.pickup_stores))
                {
                    isPickup = true;
                    WelriRixPreference.setPickUpStore(lastOrderDetail.pickup_stores.get(0));
                }
                else {
                    isPickup = false;
                }
                setPickup(true, isPickup, new Runnable() {
                    @Override
                    public void run() {
                        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                        List<ProductModel> productModelList = databaseHandler.getProductModelList();
                        PaymentEvents.sendProceedToPaymentEventToFirebase(NewCartActivity.this, productModelList.size(),
                                serviceType, grandTotal);
                        String addressJson = new Gson().toJson(NewCartActivity.this.lastOrderDetail.address, AddressModel.class);
                        MyLog.e("ADDRESS",addressJson);
                        JSONObject timeSlotJson = new JSONObject();
                        try {
                            JSONObject addressJSON = new JSONObject(addressJson);
                            // The saved address gets its entity ID as customer_address_id before
                            // it is passed on.
                            addressJSON.put("customer_address_id",lastOrderDetail.address.getEntityId());
                            addressJson = addressJSON.toString();
                            timeSlotJson.put("date", NewCartActivity.this.lastOrderDetail.slot.getDate());
                            timeSlotJson.put("time", NewCartActivity.this.lastOrderDetail.slot.getTimeSlot());
                            Bundle bundle = new Bundle();
                            bundle.putString("ADDRESS", addressJson);
                            bundle.putString("TIMESLOT", timeSlotJson.toString());
                            bundle.putString("AMOUNT", NewCartActivity.this.grandTotal);
                            // The last order's payment kind limits this one: only cash on delivery
                            // when it was COD, otherwise only online.
                            if (NewCartActivity.this.lastOrderDetail.is_cod)
                                bundle.putBoolean("ONLY_COD", true);
                             else
                                bundle.putBoolean("ONLY_ONLINE", true);
                            bundle.putInt("SECONDARY", 1);
                            bundle.putString("PRIMARY_ID", lastOrderDetail.primary_atc_increment_id);
                            if(isPickup)
                                bundle.putParcelable("store", WelriRixPreference.getPickUpStore());
                            bundle.putString("service_type",serviceType);
                            bundle.putBoolean("is_pickup",isPickup);
                            Intent intent = ActivityUtils.getIntentFor(NewCartActivity.this, ActivityUtils.ACTIVITIES.PAYMENT, bundle);
                            startActivityForResult(intent, CHECKOUT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(findViewById(R.id.root_layout), "There is some issue with the Time Slot", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the last order for combining. The executed flag is set before the request, so the
     * re-entry into handleCheckoutClick from each outcome cannot fetch again.
     */
    private void fetchLastPrimaryOrder() {
        this.isLastOrderDetailExecuted = true;
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                lastOrderDetail = new Gson().fromJson(response, LastOrderDetail.class);
                if (lastOrderDetail != null && lastOrderDetail.status == 1) {
                    // With a payment coupon applied and a COD last order, combining is dropped by
                    // forcing status 0. The re-entered checkout then goes to finalProceed.
                    if(promoCartModel.isPromoApplied()&&cartResponseModel.getCartDetailModel().isPaymentCoupon()&&NewCartActivity.this.lastOrderDetail.is_cod)
                    {
                        lastOrderDetail.status=0;
                        handleCheckoutClick();
                    }
                    else {
                        // Shows the banner and stops; the user continues through the continue or
                        // close buttons in onClick.
                        setupLastOrderDetail();
                    }
                }
                else {
                    // Any status but 1 re-enters checkout, which now finds the detail (or null
                    // after the fetch) and goes to finalProceed.
                    handleCheckoutClick();
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                handleCheckoutClick();
            }
        }, "https://api.shop.example/v3/order/lastslot", StringRequest.Method.GET, null);
    }

    /**
     * Fills the combined-order banner from lastOrderDetail and recomputes the total as
     * non-primary, so shipping is left out. The pickup labels apply only for a "cnc" order with
     * stores.
     */
    private void setupLastOrderDetail() {
        layoutPrimaryOrder.setVisibility(View.VISIBLE);
        textClose.setOnClickListener(this);
        textLastOrderId.setText("Items will be combined with your last order- #" + lastOrderDetail.primary_atc_increment_id);
        textLastOrderDeliveryTime.setText(UtilityMethods.getFormattedDate(NewCartActivity.this.lastOrderDetail.slot.getDate(), "yyyy-MM-dd", "EEE, d MMM") + " " + lastOrderDetail.slot.getTimeSlot());
        if ("cnc".equalsIgnoreCase(NewCartActivity.this.lastOrderDetail.order_type)&&StringUtils.isNotEmpty(lastOrderDetail.pickup_stores)) {
            textSlotsTimeTitle.setText("Pickup time of previous order");
            textLastOrderAddressTitle.setText("Self Pickup from");
            textDeliveryChargesTitle.setVisibility(View.GONE);
            textLastOrderAddress.setText(lastOrderDetail.pickup_stores.get(0).getAddressLine());
        }
        else {
            textSlotsTimeTitle.setText("Delivery time of previous order");
            textLastOrderAddressTitle.setText("Address of previous order");
            textDeliveryChargesTitle.setVisibility(View.VISIBLE);
            textLastOrderAddress.setText(UtilityMethods.fetchFullAddress(lastOrderDetail.address));
        }
        String grandTotal = String.valueOf(cartResponseModel.getCartDetailModel().getGrandTotal());
        double net_payable_without_coupon=cartResponseModel.getCartDetailModel().getNet_payable_without_coupon();
        setGrandTotal(cartResponseModel.getUseWallet(), grandTotal, false,net_payable_without_coupon);
    }

    /**
     * Normal checkout. It marks the cart non-secondary with a loader, then sends the checkout
     * events and opens delivery details with the total and line count.
     */
    private void finalProceed() {
        setSecondary(true, false, new Runnable() {
            @Override
            public void run() {
                String couponCode = promoCartModel != null && promoCartModel.getPromoCode() != null ?
                        promoCartModel.getPromoCode() :
                        "No Value";
                sendCheckoutEventToFirebase();
                if (grandTotal != null) {
                    CartEvents.CTProceedToCheckout(NewCartActivity.this, grandTotal, couponCode);
                }
                Intent intent = new Intent(NewCartActivity.this, NewDeliveryDetailsActivity.class);
                intent.putExtra("AMOUNT", grandTotal);
                intent.putExtra("cartSize", productModelList.size());
                startActivityForResult(intent, CHECKOUT);
            }
        });
    }

    /**
     * Out-of-stock analytics. The label joins product IDs with ", ", including a trailing
     * separator, and the detail event also gets the count of out-of-stock products whose max
     * quantity is positive.
     */
    private void sendOOSEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("outOfStock");
        firebaseEventModel.setEventCategory("Out Of Stock");
        String storeID = WelriRixPreference.getStoreId();
        String action =
                "UserId: " + WelriRixPreference.getUserId() + ", Quote ID: " + WelriRixPreference.getQuoteId() + ", Out of stock count: " + arrayListOutOfStock.size() + ", StoreID: " + storeID;
        firebaseEventModel.setEventAction(action);
        StringBuilder productIDs = new StringBuilder();
        StringBuilder productIDAndQuantity = new StringBuilder();
        ProductModel productModel;
        // Counts out-of-stock products that still allow some quantity, that is those with max
        // quantity above zero.
        int examplePossible=0;
        for (int i = 0; i < arrayListOutOfStock.size(); i++) {
            productModel = arrayListOutOfStock.get(i);
            productIDs.append(productModel.getProductID());
            productIDs.append(", ");
            productIDAndQuantity.append(productModel.getProductName());
            productIDAndQuantity.append("|");
            if(productModel.getMaxQuantity()>0)
                examplePossible++;
        }
        firebaseEventModel.setEventLabel(String.valueOf(productIDs));
        CartEvents.CTOutOfStock(this, productIDs.toString(), productIDAndQuantity.toString()
                , cartResponseModel.getCartDetailModel() != null ? cartResponseModel.getCartDetailModel().getProductModelList().size() : 0, arrayListOutOfStock.size(), examplePossible);
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * A shorter out-of-stock event that carries only the quote and store IDs and the total.
     */
    private void sendNewOOSEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("outOfStock");
        firebaseEventModel.setEventCategory("Out Of Stock Popup");
        String storeID = WelriRixPreference.getStoreId();
        String action = "Quote ID: " + WelriRixPreference.getQuoteId();
        firebaseEventModel.setEventAction(action);
        firebaseEventModel.setEventLabel("StoreID: " + storeID);
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));
        UtilityMethods.postFirebaseEvent(this,firebaseEventModel, null);

    }

    /**
     * Coupon result event. A failure puts the error message before the code in the label. An empty
     * quote ID still yields the "Quote ID:" action.
     */
    private void sendCouponSuccessErrorEventToFirebase(boolean isSuccess, String couponCode, String errorMessage) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        if (isSuccess) {
            firebaseEventModel.setEventName("CouponSuccess");
            firebaseEventModel.setEventCategory("Coupon Success");
            firebaseEventModel.setEventLabel("Coupon Code: " + couponCode);
        } else {
            firebaseEventModel.setEventName("CouponError");
            firebaseEventModel.setEventCategory("Coupon Error");
            firebaseEventModel.setEventLabel(errorMessage + ".Coupon Code: " + couponCode);
        }
        String quoteID = WelriRixPreference.getQuoteId();
        if (StringUtils.isNotEmpty(quoteID)) {
            firebaseEventModel.setEventAction("Quote ID: " + quoteID);
        } else {
            firebaseEventModel.setEventAction("Quote ID:");
        }
        firebaseEventModel.setEventValue(0);

        Bundle bundle = new Bundle();
        bundle.putString("quote_id", quoteID);
        bundle.putString("coupon_code", couponCode);
        String eventType = "couponSuccess";
        bundle.putString("eventType", eventType);
        firebaseEventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * Records the removed code in the label as "code-Removed".
     */
    private void sendCouponRemoveEventToFirebase(String coupon) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("CouponRemove");
        firebaseEventModel.setEventCategory("Coupon Remove");
        firebaseEventModel.setEventLabel(coupon + "-Removed");
        String action = "Quote ID: " + WelriRixPreference.getQuoteId();
        firebaseEventModel.setEventAction(action);
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * View-cart event with the line count and the total formatted to two decimals. The action is
     * set only when a location widget model was passed in the launch extras.
     */
    private void sendViewCartEventToFirebase(String itemsQuantity) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String eventName = "view_cart";
        firebaseEventModel.setEventName(eventName);
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventCategory("4_View Cart");
        String quoteId = WelriRixPreference.getQuoteId();
        if (locationWidgetModel != null) {
            firebaseEventModel.setEventAction(locationWidgetModel.getLocation() + " / Quote ID: " + quoteId);
        }
        String eventLabel = itemsQuantity + " Items";
        firebaseEventModel.setEventLabel(eventLabel);
        String grandTotal = UtilityMethods.twoDecimal(this.grandTotal);
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));
        String storeId = WelriRixPreference.getStoreId();

        Bundle bundle = new Bundle();
        bundle.putString("quote_id", quoteId);
        bundle.putString("store_id", storeId);
        bundle.putDouble("revenue", UtilityMethods.parseDouble(grandTotal));
        String view_cart = "viewCart";
        bundle.putString("eventType", view_cart);
        firebaseEventModel.setBundleWebEngage(bundle);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * Coupon-tray open event, labelled with the quote ID and the formatted total.
     */
    private void sendCouponClickEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("a4acouponclick");
        firebaseEventModel.setEventCategory("Coupon-Click");
        firebaseEventModel.setEventAction("Open");
        String grandTotal = UtilityMethods.twoDecimal(this.grandTotal);
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId() + " Amount : " + grandTotal);
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }


    /**
     * Back-navigation event, sent from onBackPressed and the toolbar back button.
     */
    private void sendBackEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("CartScreenInteraction");
        firebaseEventModel.setEventCategory("Cart Page");
        firebaseEventModel.setEventAction("Go Back");
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

    }

    /**
     * Checkout event sent after the secondary call succeeds in finalProceed. The coupon appears in
     * the action only when the code is real, neither empty nor "null".
     */
    private void sendCheckoutEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = "Cart Page";
        firebaseEventModel.setEventScreenName(screenName);
        String eventName = "cart_checkout";
        firebaseEventModel.setEventName(eventName);
        firebaseEventModel.setEventCategory("5_Checkout_Proceeded to checkout");
        String size = String.valueOf(productModelList.size());
        String couponCode = promoCartModel.getPromoCode();
        if (couponCode != null && !couponCode.equals("") && !couponCode.equals("null")) {
            firebaseEventModel.setEventAction("Items in cart: " + size + ", Coupon: " + couponCode);
        } else {
            firebaseEventModel.setEventAction("Items in cart: " + size);
        }
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));

        Bundle bundle = new Bundle();
        bundle.putDouble("total_price", UtilityMethods.parseDouble(grandTotal));
        bundle.putString("eventType", "proceedToCheckout");
        firebaseEventModel.setBundleWebEngage(bundle);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * The event name and category follow the login state; forCoupon picks "From Coupon" or "From
     * Checkout" as the action.
     */
    private void sendLoginEventToFirebase(boolean forCoupon) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(UtilityMethods.twoDecimal(grandTotal)));
        String action;
        if (WelriRixPreference.isUserLogin()) {
            firebaseEventModel.setEventName("cart_logged_in");
            firebaseEventModel.setEventCategory("6_Checkout_Pre_login_success");
            if (forCoupon)
                action = "From Coupon";
            else
                action = "From Checkout";
            firebaseEventModel.setEventAction(action);
        } else {
            firebaseEventModel.setEventName("cart_not_logged_in");
            firebaseEventModel.setEventCategory("6_Checkout_Not Loggedin");
            if (forCoupon)
                action = "From Coupon";
            else
                action = "From Checkout";
            firebaseEventModel.setEventAction(action);
        }
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * Same fields as the checkout event, but sent at the tap, before location, login or last-order
     * checks.
     */
    private void sendCheckoutTapEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = "Cart Page";
        firebaseEventModel.setEventScreenName(screenName);
        String eventName = "cart_checkout_tap";
        firebaseEventModel.setEventName(eventName);
        firebaseEventModel.setEventCategory("5_Checkout_Proceed to checkout Tap");
        String size = String.valueOf(productModelList.size());
        String couponCode = promoCartModel.getPromoCode();
        if (couponCode != null && !couponCode.equals("") && !couponCode.equals("null")) {
            firebaseEventModel.setEventAction("Items in cart: " + size + ", Coupon: " + couponCode);
        } else {
            firebaseEventModel.setEventAction("Items in cart: " + size);
        }
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(grandTotal));

        Bundle bundle = new Bundle();
        bundle.putDouble("total_price", UtilityMethods.parseDouble(grandTotal));
        bundle.putString("eventType", "proceedToCheckout");
        firebaseEventModel.setBundleWebEngage(bundle);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * Quantity change event. A decrease that reaches 0 is reported as "Item Removed". Matching
     * ecommerce and search-analytics events are sent for adds and removes.
     */
    private void sendQuantityChangeEventToFirebase(ProductModel productModel, boolean didQuantityIncrease, int childPosition) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        if (didQuantityIncrease) {
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", screenName, childPosition));
            firebaseEventModel.setEventName("quantity_increased");
            firebaseEventModel.setEventCategory("Quantity Increased");
        } else {
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "removeFromCart", screenName, childPosition));
            firebaseEventModel.setEventName("quantity_decreased");
            if (productModel.getProductQuantityInCart() != 0) {
                firebaseEventModel.setEventCategory("Quantity Decreased");
            } else {
                firebaseEventModel.setEventCategory("Item Removed");
            }

        }
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventAction(screenName);
        firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
        firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

        Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
        if (didQuantityIncrease) {
            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        } else {
            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "remove_from_cart");
            UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
        }
    }

    /**
     * Tags the accumulated review-order bundle and sends it to both analytics targets.
     */
    private void sendReviewOrderEventToFirebase(Bundle bundle) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MyLog.d("WebEngage", "Order Review Bundle: " + bundle.toString());
        bundle.putString("eventType", "Review Order");
        bundle.putString("Event Name", "Review Order");
        UtilityMethods.sendCleverTapEvent(this, bundle);
        mFirebaseAnalytics.logEvent("a4ReviewOrderWebEngage", bundle);
    }

    /**
     * Seeds all nine category buckets with zero, so every key exists even for categories missing
     * from the cart.
     */
    private Bundle appendZeroCountValueCategories(Bundle bundle) {
        bundle.putInt("fruits_vegetables_count", 0);
        bundle.putDouble("fruits_vegetables_value", 0);
        bundle.putInt("food_grain_oil_count", 0);
        bundle.putDouble("food_grain_oil_value", 0);
        bundle.putInt("beverages_count", 0);
        bundle.putDouble("beverages_value", 0);
        bundle.putInt("dairy_bakery_eggs_count", 0);
        bundle.putDouble("dairy_bakery_eggs_value", 0);
        bundle.putInt("packaged_food_count", 0);
        bundle.putDouble("packaged_food_value", 0);
        bundle.putInt("personal_care_wear_count", 0);
        bundle.putDouble("personal_care_wear_value", 0);
        bundle.putInt("frozen_veg_count", 0);
        bundle.putDouble("frozen_veg_value", 0);
        bundle.putInt("non_veg_count", 0);
        bundle.putDouble("non_veg_value", 0);
        bundle.putInt("home_care_fashion_count", 0);
        bundle.putDouble("home_care_fashion_value", 0);
        return bundle;
    }


    /**
     * Appends the product to pipe-joined brand, ID and name strings. The category path is added
     * only if the string does not already contain it, which is a substring test. Quantities are
     * summed, revenue is the cart total, and the store ID falls back to "NV".
     */
    private Bundle prepareDataForReviewOrderEvent(Bundle bundle, ProductModel productModel) {
        String brand = bundle.getString("brand", "");
        if (brand == null || brand.equals(""))
            bundle.putString("brand", productModel.getProductBrand());
        else {
            bundle.putString("brand", brand + "|" + productModel.getProductBrand());
        }
        String categoryID = productModel.getCategoryLevelOneID() + "/" + productModel.getCategoryLevelTwoID() + "/" + productModel.getCategoryLevelThreeID();
        String categoryIDString = bundle.getString("category_ids", "");
        if (categoryIDString.equals(""))
            bundle.putString("category_ids", categoryID);
        else {
            if (!categoryIDString.contains(categoryID))
                bundle.putString("category_ids", categoryIDString + "|" + categoryID);

        }
        String productIDString = bundle.getString("product_id", "");
        if (productIDString == null || productIDString.equals(""))
            bundle.putString("product_id", String.valueOf(productModel.getProductID()));
        else {
            bundle.putString("product_id", productIDString + "|" + productModel.getProductID());
        }
        String nameString = bundle.getString("name", "");
        if (nameString == null || nameString.equals(""))
            bundle.putString("name", productModel.getProductName());
        else
            bundle.putString("name", nameString + "|" + productModel.getProductName());
        int totalInt = bundle.getInt("total_quantity", 0);
        bundle.putInt("total_quantity", totalInt + productModel.getProductQuantityInCart());
        if(cartResponseModel!=null) {
            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if(cartDetailModel!=null)
            bundle.putDouble("revenue", UtilityMethods.parseDouble(cartDetailModel.getGrandTotal()));
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String store = sharedPref.getString("store_id", "NV");
        String quote_id = sharedPref.getString("quote_id", "");
        bundle.putString("store_id", store);
        bundle.putString("quote_id", quote_id);
        return addCountValueOfCategories(productModel.getCategoryLevelOneID(), bundle, UtilityMethods.parseDouble(productModel.getProductSalePrice()));

    }

    /**
     * Adds 1 and the unit sale price (not times quantity) to the bucket matched by the level-one
     * ID. Unknown IDs change nothing. The ID must be non-null, since a switch on a null String
     * throws.
     */
    private Bundle addCountValueOfCategories(String categoryID, Bundle bundle, double price) {
        int value;
        double valuePrice;
        switch (categoryID) {
            case "451":
                value = bundle.getInt("food_grain_oil_count", 0);
                bundle.putInt("food_grain_oil_count", value + 1);
                valuePrice = bundle.getDouble("food_grain_oil_value", 0);
                bundle.putDouble("food_grain_oil_value", valuePrice + price);
                break;
            case "513":
                value = bundle.getInt("fruits_vegetables_count", 0);
                bundle.putInt("fruits_vegetables_count", value + 1);
                valuePrice = bundle.getDouble("fruits_vegetables_value", 0);
                bundle.putDouble("fruits_vegetables_value", valuePrice + price);
                break;
            case "368":
                value = bundle.getInt("packaged_food_count", 0);
                bundle.putInt("packaged_food_count", value + 1);
                valuePrice = bundle.getDouble("packaged_food_value", 0);
                bundle.putDouble("packaged_food_value", valuePrice + price);
                break;
            case "422":
                value = bundle.getInt("dairy_bakery_eggs_count", 0);
                bundle.putInt("dairy_bakery_eggs_count", value + 1);
                valuePrice = bundle.getDouble("dairy_bakery_eggs_value", 0);
                bundle.putDouble("dairy_bakery_eggs_value", valuePrice + price);
                break;
            case "344":
                value = bundle.getInt("beverages_count", 0);
                bundle.putInt("beverages_count", value + 1);
                valuePrice = bundle.getDouble("beverages_value", 0);
                bundle.putDouble("beverages_value", valuePrice + price);
                break;
            case "539":
                value = bundle.getInt("home_care_fashion_count", 0);
                bundle.putInt("home_care_fashion_count", value + 1);
                valuePrice = bundle.getDouble("home_care_fashion_value", 0);
                bundle.putDouble("home_care_fashion_value", valuePrice + price);
                break;
            case "600":
                value = bundle.getInt("personal_care_wear_count", 0);
                bundle.putInt("personal_care_wear_count", value + 1);
                valuePrice = bundle.getDouble("personal_care_wear_value", 0);
                bundle.putDouble("personal_care_wear_value", valuePrice + price);
                break;
            case "504":
                value = bundle.getInt("frozen_veg_count", 0);
                bundle.putInt("frozen_veg_count", value + 1);
                valuePrice = bundle.getDouble("frozen_veg_value", 0);
                bundle.putDouble("frozen_veg_value", valuePrice + price);
                break;
            case "587":
                value = bundle.getInt("non_veg_count", 0);
                bundle.putInt("non_veg_count", value + 1);
                valuePrice = bundle.getDouble("non_veg_value", 0);
                bundle.putDouble("non_veg_value", valuePrice + price);
                break;
            default:
                break;
        }
        return bundle;

    }

    /**
     * Sent both when checkout finds no location and when the no-location prompt is tapped.
     */
    private void sendNoLocationAddToCartEvent() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(screenName);
        firebaseEventModel.setEventName("noLocationAddToCartInCart");
        firebaseEventModel.setEventCategory("View Cart_not servicable");
        firebaseEventModel.setEventAction("Add Not Serviceable");
        firebaseEventModel.setEventLabel("NV");
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * Tracks whether the net payable breakup is open; it is written by showNetPayable and
     * hideNetPayable.
     */
    private Boolean detailedSummary = false;

    /**
     * The arrow is rotated 90 when open and 270 when closed. showSaving and hideSaving use the
     * opposite pair for their arrow.
     */
    void showNetPayable()
    {
        detailedSummary=true;
        imageArrowTop2.setRotation(90);
        clNetPayable.setVisibility(View.VISIBLE);
        textViewPromoCoupon.setVisibility(View.VISIBLE);
    }

    void hideNetPayable()
    {
        detailedSummary=false;
        imageArrowTop2.setRotation(270);
        clNetPayable.setVisibility(View.GONE);
    }

    void showSaving()
    {
        imageArrowTop1.setRotation(270);
        clYourSaving.setVisibility(View.VISIBLE);
    }

    void hideSaving()
    {
        imageArrowTop1.setRotation(90);
        clYourSaving.setVisibility(View.GONE);
    }

    /**
     * The view is set to GONE only when the slide-out ends, so it stays visible while animating.
     * showRecom makes it visible at the start.
     */
    private void hideRecom()
    {
        recyclerViewRecomandation.clearAnimation();
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.slide_up_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recyclerViewRecomandation.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recyclerViewRecomandation.startAnimation(animation);
    }

    private void showRecom()
    {
        recyclerViewRecomandation.clearAnimation();
        Animation animation=AnimationUtils.loadAnimation(this,R.anim.slide_in_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                recyclerViewRecomandation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recyclerViewRecomandation.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recyclerViewRecomandation.startAnimation(animation);

    }

    /**
     * Routes every click. The two summary toggles also swap the "Show Summary" text, while the net
     * payable row toggles without changing it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty_cart:
                onBackPressed();
                break;
            case R.id.cl_cart_details:
                handleScrollToTop();
                break;
            case R.id.continue_child_order:
                // Continuing clears the skip, so checkout follows the combined path with the
                // fetched detail.
                lastOrderSkipped = false;
                handleCheckoutClick();
                break;
            case R.id.tv_cart_cashback_label:
            case R.id.image_cashback_info:
                if (textViewCashback.getVisibility() == View.GONE) {
                    textViewCashback.setVisibility(View.VISIBLE);
                } else {
                    textViewCashback.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_promo_arrow:
                removePromoAPI(-1);
                break;
            case R.id.iv_toolbar_cart_back:
                sendBackEventToFirebase();
                onBackPressed();
                break;
            case R.id.layout_your_saving:
                if(clYourSaving.getVisibility()==View.VISIBLE)
                hideSaving();
                else
                showSaving();
                break;
            case R.id.layout_net_payable:
                if(clNetPayable.getVisibility()==View.VISIBLE)
                hideNetPayable();
                else
                showNetPayable();
                break;
            case R.id.image_arrow_top2:
                if(clNetPayable.getVisibility()==View.VISIBLE)
                {
                    showSummary.setText("Show Summary");
                    hideNetPayable();
                }
                else {
                    showSummary.setText("Hide Summary");
                    showNetPayable();
                }
                break;
            case R.id.show_summary:
                if(clNetPayable.getVisibility()==View.VISIBLE)
                {
                    showSummary.setText("Show Summary");
                    hideNetPayable();
                }
                else {
                    showSummary.setText("Hide Summary");
                    showNetPayable();
                }
                break;
            case R.id.tv_promo_remove:
                removePromoAPI(-1);
                break;
            case R.id.text_promo_remove:
                removePromoAPI(-1);
                break;
            case R.id.layout_checkout_button:
                handleCheckoutClick();
                break;
            case R.id.layout_next_coupon:
                // Opens the qualifying-product list only for a next coupon with coupon properties,
                // asking it to apply the coupon automatically.
                if(lastNonApplicable!=null&&lastNonApplicable.hasCouponProp())
                {
                    Intent intent = new Intent(this, PersonalisedProductListActivity.class);
                    intent.putExtra("promo_model", lastNonApplicable);
                    intent.putExtra("source", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                    intent.putExtra("auto_apply_coupon", true);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, RequestCodes.REQUEST_COUPON_AMOUNT);
                }

                break;
            case R.id.text_tap_and_save:
                sendCouponClickEventToFirebase();
                openCouponTray();
                break;
            case R.id.tv_cart_no_location_change:
                // The control is disabled for 1000 ms against double taps before the address
                // picker opens.
                disableViewFor(v, 1000);
                sendNoLocationAddToCartEvent();
                Bundle bundle = new Bundle();
                bundle.putString("eventAction", "ACTION_SEARCH");
                bundle.putInt("is_from", 4);
                Intent intent = new Intent(this, AddEditAddressActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConstants.DELIVERY_LOCATION_CODE);
                break;
            case R.id.text_close:
                // Closing the banner marks the skip and recomputes the total as primary, adding
                // shipping back.
                lastOrderSkipped = true;
                layoutPrimaryOrder.setVisibility(View.GONE);
                String grandTotal = String.valueOf(cartResponseModel.getCartDetailModel().getGrandTotal());
                double net_payable_without_coupon=cartResponseModel.getCartDetailModel().getNet_payable_without_coupon();
                setGrandTotal(cartResponseModel.getUseWallet(), grandTotal, true,net_payable_without_coupon);
                break;
            default:
                break;
        }
    }


    /**
     * Only analytics; the tray itself is opened by openCouponTray.
     */
    private void openBottomSheet() {
        sendLoginEventToFirebase(true);
        if(grandTotal!=null)
            CartEvents.CTCouponTap(this,grandTotal,false,source);
    }


    /**
     * Both buttons and a plain close behave the same for the error and coupon-error dialogs. Only
     * the positive button of the replace-coupon dialog removes the current coupon.
     */
    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int dialogRequestCode, Bundle dialogRequestData) {
        switch (dialogRequestCode) {
            case RequestCodes.CART_PAGE_ALERT:
                dialog.dismiss();
                finish();
                finishAnimation();
                break;
            case RequestCodes.CART_PAGE_COUPON_ALERT:
                dialog.dismiss();
                break;
            case RequestCodes.APPLIED_PROMO:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int dialogRequestCode, Bundle dialogRequestData) {
        switch (dialogRequestCode) {
            case RequestCodes.CART_PAGE_ALERT:
                dialog.dismiss();
                finish();
                finishAnimation();
                break;
            case RequestCodes.CART_PAGE_COUPON_ALERT:
                dialog.dismiss();
                break;
            case RequestCodes.APPLIED_PROMO:
                // The position comes from the "addressPosition" key written by
                // showAppliedPromoDialog, with -1 meaning a plain removal.
                if(dialogRequestData!=null)
                    removePromoAPI(dialogRequestData.getInt("addressPosition",-1));
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int dialogRequestCode, Bundle dialogRequestData) {
        switch (dialogRequestCode) {
            case RequestCodes.CART_PAGE_ALERT:
                dialog.dismiss();
                finish();
                finishAnimation();
                break;
            case RequestCodes.CART_PAGE_COUPON_ALERT:
                dialog.dismiss();
                break;
            case RequestCodes.APPLIED_PROMO:
                dialog.dismiss();
                break;
        }
    }


    /**
     * A quantity change from a row. The change goes into the bag and the local table, and the
     * syncing state is entered, so the watchdog will push it if nothing else does. The row is
     * removed when the model's quantity is 0.
     */
    @Override
    public void onItemUpdated(ProductModel productModel, boolean isAdding) {
        int oldQuantity = productModel.getProductQuantityInCart();
        UtilityMethods.addProductToBag(NewCartActivity.this, productModel, true);
        if (oldQuantity == 0) {
            cartAdapter.removeItem(productModel);
        }
        cartAdapter.notifyDataSetChanged();
        toggleUpdateCart(true);
        sendQuantityChangeEventToFirebase(productModel, isAdding, -1);
        addOrUpdateProductToDatabase(productModel);
    }

    /**
     * Stamps the current time in seconds before the write.
     */
    private void addOrUpdateProductToDatabase(ProductModel productModel) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(this);
        productModel.updated_at_value = (int) (new Date().getTime() / 1000);
        databaseHandler.addProduct(productModel);
        databaseHandler.close();
    }


    /**
     * A disabled checkout button is the sign that a sync is in progress; toggleUpdateCart keeps
     * the two together.
     */
    @Override
    public boolean isCartUpdating() {
        return !layoutCheckoutButton.isEnabled();
    }

    @Override
    public void onOfferViewClick(ArrayList<PromoModel> list) {
        // Taps are ignored while progress is showing.
        if (progressBarCart.getVisibility() != View.VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("promo_models", list);
            bundle.putString("coupon_code", cartResponseModel.getCartDetailModel().getPromoCode());
            Intent intent = new Intent(NewCartActivity.this, CartOffersActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, RequestCodes.REQUEST_OFFER_VIEW);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watchdog is removed and the singleton's pending count reset, so a later screen does
        // not start with a stale count.
        handler.removeCallbacks(refreshCart);
        if (broadcastReceiverUpdateCart != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(broadcastReceiverUpdateCart);
        }
        AddToCartSingleton.getInstance(getApplicationContext()).setUpdateCallCount(0);
    }


    /**
     * Cancels every tracked request and drops the list; addStringRequest recreates it on the next
     * request.
     */
    private void cancelPageRequests() {
        if (arrayListStringRequests != null) {
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest stringRequest = arrayListStringRequests.get(i);
                if (stringRequest != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + stringRequest.hashCode());
                    stringRequest.cancel();
                }
            }
            arrayListStringRequests.clear();
            arrayListStringRequests = null;
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int tag, Bundle bundle, int itemPosition) {
        // A missing location extra falls back to "{}", which parses to an empty model rather than
        // null.
        String productLocationWidget = bundle.getString("Location Widget", "{}");
        LocationWidgetModel locationWidgetModel = new Gson().fromJson(productLocationWidget, LocationWidgetModel.class);
        switch (tag) {
            case RequestCodes.ADDRESS_CLICK:
                UtilityMethods.handleLocationAddressClick(this, bundle);
                break;
            case RequestCodes.PROMO_ADD_CLICK:
                // With nothing applied, only payment coupons go further. A logged-in user needs a
                // card-service customer ID, fetched first when missing, before saved cards are
                // loaded; a guest is sent to login.
                if (!promoCartModel.isPromoApplied())
                 {
                    if (promoModelList.get(itemPosition).isPayment_coupon()) {
                        if (WelriRixPreference.isUserLogin()) {
                            if(StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())){
                                fetchSavedCards(promoModelList.get(itemPosition));
                            }
                            else {
                                fetchJuspayCustomerId(true, new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchSavedCards(promoModelList.get(itemPosition));
                                    }
                                });
                            }
                            } else {
                            showLoginActivity(promoModelList.get(itemPosition));
                        }
                    }

                }
                 else if(promoCartModel.getPromoPosition()!=itemPosition){

                     showAppliedPromoDialog(itemPosition, promoCartModel.getPromoCode());
                 }
                 else {
                     showToast("Coupon already applied");
                 }
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (bundle != null) {
                    sendAddToCartEvent(bundle.getString("productModel", ""), locationWidgetModel, itemPosition, bundle.getBoolean("isFromPDP", false));
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                boolean isQuantityAdding;
                String productModelString = bundle.getString("productModel", "");
                boolean fromPDP = bundle.getBoolean("isFromPDP", false);

                // The quantity event is dropped when either the product or the location JSON is
                // missing.
                if (productModelString == null || productModelString.equals("") || productLocationWidget == null || productLocationWidget.equals(""))
                    return;
                ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                isQuantityAdding = bundle.getBoolean("isQuantityAdding");
                FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                firebaseEventModel.setEventScreenName(screenName);
                String eventAction;
                if (fromPDP)
                    eventAction = screenName + " : " + locationWidgetModel.getLocation() + " - PDP";
                else
                    eventAction = screenName + " : " + locationWidgetModel.getLocation();
                firebaseEventModel.setEventAction(eventAction);
                firebaseEventModel.setEventCategory(UtilityMethods.getQuantityChangedFromClassName(this, isQuantityAdding, productModel.getProductQuantityInCart(), false));
                if(isQuantityAdding)
                {
                    firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this,productModel,"addToCart",eventAction,itemPosition));
                    firebaseEventModel.setEventName("quantity_increased");
                }
                else {
                    firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this,productModel,"removeFromCart",eventAction,itemPosition));
                    firebaseEventModel.setEventName("quantity_decreased");
                }
                firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
                firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());
                UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

                if (isQuantityAdding) {
                    UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel,locationWidgetModel);
                }

                if(!fromPDP) {
                    UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                    UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                }

                Bundle bundle2 = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                if (isQuantityAdding) {
                    UtilityMethods.postEcommerceEvent(this, bundle2, "add_to_cart");
                    UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
                } else {
                    UtilityMethods.postEcommerceEvent(this, bundle2, "remove_from_cart");
                    UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
                }
                break;
            // Besides the add-to-cart event, the product and location are stored in shared
            // preferences for later use.
            case 1300:
                String productModelStr = bundle.getString("productModel", "");
                sendAddToCartEvent(productModelStr, locationWidgetModel, itemPosition, bundle.getBoolean("isFromPDP", false));
                if (StringUtils.isNotEmpty(productModelStr)) {
                    ProductModel productModelCart = new Gson().fromJson(productModelStr, ProductModel.class);
                    UtilityMethods.storeProductModelInSP(this, productModelCart);
                    UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                }
                break;

        }
    }

    @Override
    public void onFragmentItemClickListener(int tag, View view, int position, Bundle bundle) {
        // After login the cart is refetched. An address in the bundle is broadcast with showCart
        // false, so the receiver does not reopen the cart.
        if (tag == LOGGED_IN) {
            requestCartDetails(100);
            if (bundle != null) {
                String addressJson = bundle.getString("addressModel", "");
                if (!addressJson.equals("")) {
                    AddressModel addressModel = new Gson().fromJson(addressJson, AddressModel.class);
                    addressModel.setShowCart(false);
                    UtilityMethods.sendLocalBroadcastToUpdate(this, addressModel, AppConstants.ADDRESS_MODEL_TYPE, true);
                }

            }
        }
    }

    @Override
    public void onFragmentRequested(int requestCode, Bundle bundle, boolean requestCloseFragment) {
        switch (requestCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (bundle != null) {
                    UtilityMethods.showProductDetailsPage(this, bundle);
                }
                break;
        }
    }


    /**
     * Posted 800 ms after each successful fetch and reposted each time, so bursts of fetches yield
     * one saving refresh.
     */
    public Runnable refreshSaving =new Runnable()
    {
        @Override
        public void run() {
            EventBus.getDefault().post(new RefreshSavingAmount());
        }
    };

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedEventCart recommendedEventCart)
    {
        // Ignored while the page is not being viewed; otherwise it goes through the debounced
        // refresh.
        if(isViewing)
        {
            forceRefershCart(recommendedEventCart.cartRefresh);
        }
    }

    /**
     * Add-to-cart event for a recommendation. With isFromPDP the caller's location model is
     * changed in place, with " - PDP" appended. An empty product JSON sends nothing.
     */
    private void sendAddToCartEvent( String productJson, LocationWidgetModel locationWidgetModel, int position,  boolean isFromPDP)
    {

        if (StringUtils.isNotEmpty(productJson)) {
            ProductModel productModelCart = new Gson().fromJson(productJson, ProductModel.class);
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            String eventName = "AddToCart";
            firebaseEventModel.setEventName(eventName);
            String eventScreenName=  "Recommendation Cart";
            firebaseEventModel.setEventScreenName(eventScreenName);
            firebaseEventModel.setEventCategory("2_AddtoCart_Recommendation_Cart");
            if (isFromPDP)
                locationWidgetModel.setLocation(locationWidgetModel.getLocation() + " - PDP");
            String categoryName = locationWidgetModel.getLocation();
            firebaseEventModel.setEventAction(categoryName);
            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModelCart, position));
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModelCart.getProductSalePrice()));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this,productModelCart,"addToCart",categoryName,position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            if(!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModelCart);
                UtilityMethods.sendProductViewECommerceEvent(this, productModelCart);
            }
            Bundle bundle2= UtilityMethods.eCommerceAddToCartBundle(this,productModelCart);
            UtilityMethods.postEcommerceEvent(this,bundle2,"add_to_cart");
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModelCart,locationWidgetModel);
            UtilityMethods.sendAddToCartEventToUnbxd(this,productModelCart);
        }

    }


    /**
     * Loads saved cards. For a payment coupon, only cards whose ISIN appears in the credit or
     * debit BIN lists are kept. Any match opens card selection; none opens add card. An error only
     * hides the loader.
     */
    private void fetchSavedCards(final PromoModel promoModel)
    {
        UtilityMethods.showLoader(this);
        JuspayUtility.getAllCards(new JuspayEntity.OnResponse<List<Card>>() {
            @Override
            public void onSuccess(List<Card> cardList) {
                UtilityMethods.hideLoader();
                ArrayList<Card> productList=new ArrayList<>();
                if(promoModel.isPayment_coupon())
                {
                    for(Card card:cardList)
                    {
                        if(promoModel.getCcBin()!=null&&promoModel.getCcBin().contains(card.getCardIsin())||
                                promoModel.getDcBin()!=null&&promoModel.getDcBin().contains(card.getCardIsin()))
                        {
                            productList.add(card);
                        }
                    }
                }
                else {
                    productList.addAll(cardList);
                }
                if(productList.size()>0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("card_list", productList);
                    bundle.putParcelable("promo", promoModel);
                    Intent intent = ActivityUtils.getIntentFor(NewCartActivity.this, ActivityUtils.ACTIVITIES.COUPON_SAVED_CARD, bundle);
                    startActivityForResult(intent, RequestCodes.REQUEST_COUPON_SAVE_CARD);
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("promo", promoModel);
                    Intent intent = ActivityUtils.getIntentFor(NewCartActivity.this, ActivityUtils.ACTIVITIES.COUPON_ADD_CARD,bundle);
                    startActivityForResult(intent, RequestCodes.REQUEST_COUPON_ADD_CARD);
                }
            }
            @Override
            public void onError(Exception e) {
                UtilityMethods.hideLoader();
            }
        });
    }

    private void fetchfreshSeller()
    {
        freshBestSeller.requestFreshTopData();
    }

    /**
     * Set once a positive wallet balance is used in setGrandTotal.
     */
    boolean walletInUse=false;

    // leaving and re-entering the page drops the pending combined-order prompt
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting both flags makes the next checkout fetch the last order again.
        if(layoutPrimaryOrder.getVisibility()==View.VISIBLE) {
            isLastOrderDetailExecuted = false;
            lastOrderSkipped = false;
            layoutPrimaryOrder.setVisibility(View.GONE);
        }
        WelriRixPreference.refershUnbxdUID();
    }

    /**
     * Shows the delivery, billing and tax popup. Labels come from the feature-switch workflow when
     * set, otherwise the defaults. Delivery reads "Free" unless the charge is above 0.
     */
    void showBreakup(View view)
    {
        String tax_label;
        String billing_label;
        String shipping_label;
        AppWorkFlow appWorkFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
        if (appWorkFlow!=null&&appWorkFlow.getCartPage()!=null && appWorkFlow.getCartPage().getLabels()!=null) {
            WorkFlowLabels labels = appWorkFlow.getCartPage().getLabels();
            billing_label = "Billing Amount";
            shipping_label = "Delivery Charge";
            if (StringUtils.isNotEmpty(labels.getShippingLabel()))
                shipping_label = appWorkFlow.getCartPage().getLabels().getShippingLabel();
            if (StringUtils.isNotEmpty(labels.getBilling_label()))
                billing_label = appWorkFlow.getCartPage().getLabels().getBilling_label();
            if (StringUtils.isNotEmpty(labels.getTax_label()))
                tax_label = appWorkFlow.getCartPage().getLabels().getTax_label();
            else tax_label = "Taxes";

        } else {
            tax_label = "Taxes";
            billing_label = "Billing Amount";
            shipping_label = "Delivery Charge";
        }

        String deliveryValue = "Free";

        ShippingAddress shippingAddress = cartResponseModel.getCartDetailModel().getShippingAddress();
        double tax_amount=cartResponseModel.getCartDetailModel().getFinal_tax_amount();
        double billing_amount = cartResponseModel.getCartDetailModel().getBilling_amount();
        if (shippingAddress != null) {
            double delivery_amount= UtilityMethods.parseDouble(shippingAddress.getDeliveryCharges());
            if(delivery_amount>0)
            deliveryValue = "\u20B9" + UtilityMethods.twoDecimal(delivery_amount);
        }
        String billingValue = "\u20B9" + UtilityMethods.twoDecimal(billing_amount);
        PopupWindowUtils.showDeliveryPopup(NewCartActivity.this, popupWindow, view, shipping_label, deliveryValue, billing_label, billingValue, tax_label, tax_amount);

    }


    /**
     * The continuation runs only when the server reports maxqty "0". A non-zero value shows the
     * quantity dialog and hides the banner instead. If the body does not parse, maxqty stays "0"
     * and the continuation still runs. A network failure runs nothing and shows the error dialog.
     */
    @Override
    public void setSecondary(final boolean progressRequired, boolean secondaryFlag, final Runnable onSetSecondaryCompletaion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("secondary", secondaryFlag ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loader is not stacked when one is already showing.
        if (progressRequired && !UtilityMethods.isLoaderShowing())
            UtilityMethods.showLoader(NewCartActivity.this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                JSONObject jsonObject2 = new JSONObject();
                // Defaults to "0", so an unparseable body still runs the continuation.
                String qtyCount = "0";
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    qtyCount = jsonObject1.getString("maxqty");
                    jsonObject2 = jsonObject1.getJSONObject("pid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (qtyCount.equals("0")) {
                    if (onSetSecondaryCompletaion != null) {
                        onSetSecondaryCompletaion.run();
                    }
                } else {
                    // The quantity dialog gets the product object from "pid", or an empty object
                    // if parsing stopped earlier.
                    showQtyDialog(jsonObject2);
                    layoutPrimaryOrder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                showErrorDialog(UtilityMethods.getErrorMessage(error));
            }
        }, "https://api.shop.example/v2/cart/secondary", StringRequest.Method.POST, jsonObject.toString());
    }

    /**
     * Asks whether to drop the product that blocks combining. "No" marks the skip and recomputes
     * the total as primary; "yes" removes the product through removeProduct. Touches outside do
     * not close it.
     */
    private void showQtyDialog(final JSONObject jsonObject2) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_cart_quantity_alert);
        dialog.setCanceledOnTouchOutside(false);
        TextView no = dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lastOrderSkipped = true;
                String grandTotal = String.valueOf(cartResponseModel.getCartDetailModel().getGrandTotal());
                double net_payable_without_coupon=cartResponseModel.getCartDetailModel().getNet_payable_without_coupon();
                setGrandTotal(cartResponseModel.getUseWallet(), grandTotal, true,net_payable_without_coupon);
            }
        });
        TextView yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeProduct(jsonObject2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the product object back under "pid". On success the skip is cleared and the cart
     * force-refreshed; on failure only the loader is hidden.
     */
    private void removeProduct(final JSONObject jsonObject2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                lastOrderSkipped = false;
                forceRefershCart(true);
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.shop.example/v1/cart/maxqtyproduct", StringRequest.Method.POST, jsonObject.toString());
    }

    private void setUniqueItem(String itemCount, String grandTotal) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card result carries a promo and a token. The token is stored and any card reference
        // saved. If a coupon is already applied, the same code gives a toast and a different one
        // asks to replace it, using its index in promoModelList and ignoring -1.
        if (requestCode == RequestCodes.REQUEST_COUPON_SAVE_CARD || requestCode == RequestCodes.REQUEST_COUPON_ADD_CARD) {
            if (resultCode == RESULT_OK && data.hasExtra("promo") && data.hasExtra("card_token")) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    PromoModel promoModel = extras.getParcelable("promo");
                    String card_token = extras.getString("card_token", "");
                    String card_type = extras.getString("card_type", "");
                    String card_reference = extras.getString("card_reference", "");
                    WelriRixPreference.setCardToken(card_token);
                    if (StringUtils.isNotEmpty(card_reference)) {
                        addCardReference(card_reference);
                    }
                    if (promoModel != null && StringUtils.isNotEmpty(card_token) && promoCartModel.isPromoApplied()) {
                        // same promo
                        if(promoCartModel.getPromoCode().equalsIgnoreCase(promoModel.getCouponCode()))
                            showToast("Coupon already applied");
                        else
                        {
                            int position=promoModelList.indexOf(promoModel);
                            if(position>=0)
                                showAppliedPromoDialog(position,promoModel.getPromoCode());
                        }
                    }
                }
            }
        } else if (requestCode == CHECKOUT && resultCode == AppConstants.CHECKOUT_CANCELLED) {
            // Cancelled checkout is passed on to the caller and the cart closes.
            setResult(AppConstants.CHECKOUT_CANCELLED, data);
            finish();
        }else if (requestCode == REQUEST_COUPON_TRAY || requestCode == RequestCodes.REQUEST_COUPON_AMOUNT) {
            // A cancelled tray sets CouponApplied so no dialog shows; otherwise the result can
            // request it. Either way the cart refreshes and savings are refreshed.
            if (resultCode == RESULT_CANCELED){
                CouponApplied =true;
            }
            else {
                checkToShowAnimation(data);
            }
            forceRefershCart(true);
            EventBus.getDefault().post(new RefreshSavingAmount());
        } else if (requestCode == REQUEST_LOGIN && resultCode == LOGGED_IN) {
            requestCartDetails(200);
        } else if(requestCode==1200&&resultCode==1200){
            // For login mode "r" with the welcome popup enabled, a welcome event is sent before
            // the post-login reload.
            if (WelriRixPreference.getLoginMode().equalsIgnoreCase("r") && WelriRixPreference.getFeatureSwitch().getWelcomePopup() != null && WelriRixPreference.getFeatureSwitch()
                    .getWelcomePopup().enable) {
                FireBaseUtils.sendWelcomeUserViewEvent(getApplicationContext());
            }
            requestCartDetails(200);

        } else if (requestCode == RequestCodes.REQUEST_OFFER_VIEW) {
            if (resultCode == RESULT_OK) {
                checkToShowAnimation(data);
                requestCartDetails(100);
            } else {
                CouponApplied = true;
            }
        } else if (requestCode == CHECKOUT && (resultCode == 300 || resultCode == 400)) {
            requestCartDetails(100);
        } else if (requestCode == CHECKOUT && resultCode == AppConstants.REBUILD_CART_CODE) {
            requestCartDetails(100);
            UtilityMethods.sendLocalBroadcastToUpdate(NewCartActivity.this, null, -1, true);
        } else if (requestCode == CHECKOUT) {
            requestCartDetails(100);
        } else if(requestCode==RequestCodes.LOGIN_REGISTRATION_CART_PROMO_MODEL) {
            if(resultCode==RESULT_OK && selectedBankCoupon!=null)
            {
                if(StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())){
                    fetchSavedCards(selectedBankCoupon);
                }
                else {
                    fetchJuspayCustomerId(true, new Runnable() {
                        @Override
                        public void run() {
                            fetchSavedCards(selectedBankCoupon);
                        }
                    });
                }
            }
        }
        else if (requestCode == AppConstants.DELIVERY_LOCATION_CODE) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra("keyAddressModel")) {
                AddressModel addressModel = (AddressModel) data.getParcelableExtra("keyAddressModel");
                WelriRixPreference.saveAddress(addressModel);
                LocationEvents.sendCTLocationLocationSuccess(this,addressModel,data.getExtras().getString("label",""));
                // A new address reloads the cart and is broadcast. The page closes when the
                // address asks to show the cart, since that screen reopens it.
                requestCartDetails(100);
                if(addressModel.isShowCart())
                {
                    finish();
                }
                UtilityMethods.sendLocalBroadcastToUpdate(this, addressModel, AppConstants.ADDRESS_MODEL_TYPE, true);

            }
        }
        else if(requestCode==RequestCodes.REQUEST_OUT_OF_STOCK)
        {
            // The guard is cleared before the out-of-stock lines are queued.
            showingOutOfStock=false;
            handleOutOfStockClick();
        }
    }

    /**
     * Only an explicit show_animation extra clears CouponApplied; a missing intent leaves it
     * unchanged.
     */
    private void checkToShowAnimation(Intent data) {
        if(data!=null&&data.getBooleanExtra("show_animation",false))
        {
            CouponApplied =false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a sync is running or progress is visible.
        if (!isBackButtonDisabled) {
            if (progressBarCart.getVisibility() != View.VISIBLE) {
                sendBackEventToFirebase();
                super.onBackPressed();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCardValidated cardValidated) {
    }

    /**
     * Set after the first successful fetch, so recommendations are requested once per activity.
     */
    Boolean rescRequested=false;
    /**
     * Watchdog scheduled by toggleUpdateCart. If progress is still visible when it fires, the
     * pending count is reset so the receiver accepts the next response, and a forced refresh
     * pushes any queued bag.
     */
    Runnable refreshCart=new Runnable() {
        @Override
        public void run() {
            if (progressBarCart.getVisibility() == View.VISIBLE) {
                AddToCartSingleton.getInstance(getApplicationContext()).setUpdateCallCount(0);
                forceRefershCart(true);
            }
        }
    };


    /**
     * Setting CouponApplied first keeps later parses from showing the dialog again. The dialog
     * closes on "thanks" or by itself after 3 s.
     */
    private void showCouponAppliedDialog(String coupon, String message)
    {
        CouponApplied =true;
         Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_coupon_applied_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(true);
        TextView textCode=dialog.findViewById(R.id.text_coupon_code);
        textCode.setText(coupon.toUpperCase()+" Applied");
        TextView textMessage=dialog.findViewById(R.id.text_coupon_message);
        textMessage.setText(message);
        TextView textThanks=dialog.findViewById(R.id.thanks);

        textThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);
        dialog.show();
    }

    void showFastDelivery(NextSlotResponse nextSlotResponse)
    {
        // The fast-slot strip shows only when rolling delivery is on and a message exists.
        if (nextSlotResponse.rolling_delivery && StringUtils.isNotEmpty(nextSlotResponse.rolling_delivery_msg)) {
            findViewById(R.id.fast_delivery_slot).setVisibility(View.VISIBLE);
            TextView textDeliverySlot = findViewById(R.id.delivery_slot);
            textDeliverySlot.setText(nextSlotResponse.rolling_delivery_msg);
        }
        else {
            findViewById(R.id.fast_delivery_slot).setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next slot for the stored zone, adding latitude and longitude when an address is
     * saved. Failures and bad bodies are ignored, so the strip keeps its last state.
     */
    public void fetchNextTimeSlot()
    {
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                try {
                    NextSlotResponse nextSlotResponse = new Gson().fromJson(response, NextSlotResponse.class);
                    showFastDelivery(nextSlotResponse);
                } catch (Exception e) {

                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        AddressModel addressModel = WelriRixPreference.getAddress();
        String url = "https://api.shop.example/v2/users/nextslot?zone=" + WelriRixPreference.getZoneType()
                + (addressModel != null ? "&latitude=" + addressModel.getLatitude() + "&longitude=" + addressModel.getLongitude() : "");
        RequestHandler.getInstance(this).makeNetworkRequest(onNetworkResponseListener, url, StringRequest.Method.GET, "");
    }

    /**
     * The coupon is kept in selectedBankCoupon, so LOGIN_REGISTRATION_CART_PROMO_MODEL can resume
     * with it after login.
     */
    private void showLoginActivity(PromoModel promoModel) {
        Bundle bundle = new Bundle();
        bundle.putString("CLASS", "coupon selection");
        Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
        intent.putExtras(bundle);
        selectedBankCoupon=promoModel;
        startActivityForResult(intent, RequestCodes.LOGIN_REGISTRATION_CART_PROMO_MODEL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecommendedATC eventRecommendedATC) {
        MyLog.e("Recommendation need to fire", eventRecommendedATC.getProductModelUpdated().getProductID());
    }

    /**
     * Payment coupon waiting for login; read in onActivityResult.
     */
    private PromoModel selectedBankCoupon;


    /**
     * Saves a card reference; the response is not used.
     */
    private void addCardReference(String cardReference) {
        String requestBody= null;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("card_reference",""+cardReference);
            requestBody=jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url="https://api.shop.example/v3/users/card";
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        },url,StringRequest.Method.POST,requestBody);
    }

    private final String COUPON_APPLIED="Coupon Applied";

    private PopupWindow popupWindow;

    private ObjectAnimator objectAnimatorRotate;
    private BroadcastReceiver broadcastReceiverUpdateCart;
    /**
     * Requests made by this page, cancelled in onStop.
     */
    private ArrayList<StringRequest> arrayListStringRequests;
    private final int REQUEST_LOGIN = 123;
    private final int REQUEST_NORMAL = 100;
    private final int REQUEST_AFTER_LOG_IN = 200;
    /**
     * Request code for the coupon tray, handled together with REQUEST_COUPON_AMOUNT.
     */
    private final int REQUEST_COUPON_TRAY = 300;
    /**
     * Coupon list passed to the tray and indexed by click position in the coupon handlers.
     */
    private final ArrayList<PromoModel> promoModelList = new ArrayList<>();
    /**
     * Backing list of the cart adapter. It is rewritten in place, never replaced, so the adapter
     * keeps seeing it.
     */
    private final List<ProductModel> productModelList = new ArrayList<>();
    /**
     * Out-of-stock lines from the last parse. It is emptied only by handleOutOfStockClick.
     */
    private final ArrayList<ProductModel> arrayListOutOfStock = new ArrayList<>();
    /**
     * Applied-coupon state, rebuilt in setPromoDetails on each parse.
     */
    private final PromoCartModel promoCartModel = new PromoCartModel();
    private final float mCouponMax = -1;
    private NestedScrollView scrollViewCart;
    private Button buttonCartEmpty;
    private TextView textViewViewDetails;
    private View viewCartDetailTopBorder;
    private TextView textViewGrandTotal;
    private TextView textViewPromoCoupon;
    private View constraintLayoutCartDetailBottom;
    private CoordinatorLayout coordinatorLayoutPromo;
    private TextView textViewOutOfStockMessage;
    private TextView textViewPromoApplied;
    private FrameLayout frameLayoutOverlay;
    private View linearLayoutCartEmpty;
    private RecyclerView recyclerViewCart;
    private TextView layoutCheckoutButton;
    private ConstraintLayout constraintLayoutNoLocationBubble;
    private TextView textViewNoLocationChange;
    private View viewNoLocationOverlay;
    private CustomTextView textViewPromoLabel;
    private View labelSavingsamount, layoutCouponApplied;
    private TextView textViewSavingsAmount;
    private NewCartAdapter cartAdapter;
    private ProgressBar progressBarCart;
    private View cardCalculation;
    /**
     * Grand total string from the last parsed cart; null until the first parse. Most events and
     * checkout extras read it.
     */
    private String grandTotal;
    private View layoutYourSaving;
    private View clYourSaving;
    private View layoutNetPayable;
    private ImageView imageViewPromoSticker;
    private TextView textTapAndSave;
    private View clNetPayable;
    private TextView textLastOrderId;
    private TextView textLastOrderAddress;
    private TextView textLastOrderDeliveryTime;
    private TextView textDeliveryChargesTitle;
    private TextView textLastOrderAddressTitle;
    private TextView textSlotsTimeTitle;
    private TextView textClose;

    private RecyclerView recyclerViewRecomandation;
    private TextView imageArrowTop1;
    private TextView imageArrowTop2;

    private View viewPromoClick;


    private View layoutCouponApply;
    private View layoutNextCoupon;
    private View layoutPromoApplicable;
    private TextView textNextCouponMessage;

    private View labelCashBack;
    private TextView textYourSaving;
    private TextView textCashBack;
    private View layoutFreeDelivery;
    private TextView textFreeDelivery1;
    private TextView textNetPayable;
    private View imageWalletIcon;
    private TextView showSummary;
    private FreshTopSellerWidget freshBestSeller;

    RecyclerView recyclerViewPager;
    ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;

    private TextView textFreeDelivery2;

    private AnimatorSet animatorset;
    private View bottomContent;

    TextView payableLabel;

    TextView payableAmount;
    TextView payableAmountDetail;

    private TextView textViewCashback;
    /**
     * Last cart from the server, replaced by fetches, broadcasts and coupon calls. Most render and
     * checkout methods read it.
     */
    private CartResponseModel cartResponseModel;
    private LocationWidgetModel locationWidgetModel;
    private List<AddressModel> addressModelList;
    private LinearLayout cart_recommendation;
    ProductListResponse productListResponse;
    private PromoResponseModel promoResponseModel;
    /**
     * When true, the coupon-applied dialog is suppressed.
     */
    private Boolean CouponApplied = true;


    LocationWidgetModel locationWidgetModelRecommendation=new LocationWidgetModel();
    /**
     * Shared runnables: forceCartRunnable is the debounced sync and fetchCartRunnable the fetch;
     * each keeps the parameter of its last call.
     */
    MyForceCartUpdate forceCartRunnable=new MyForceCartUpdate();
    FetchCartRunnable fetchCartRunnable=new FetchCartRunnable();
    /**
     * Closest unmet coupon from the last setPromoDetails, or null.
     */
    PromoModel lastNonApplicable=null;


    /**
     * Fetches the cart for the stored quote ID. An empty quote ID shows the empty cart locally
     * without a request.
     */
    class FetchCartRunnable implements Runnable
    {
        int requestType;
        @Override
        public void run() {
            MyLog.d("API-CART", "started");
            if (!WelriRixPreference.getQuoteId().equals("")) {
                final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
                userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.FETCH_CART_API);

                // The syncing state starts here, so checkout stays disabled until parseCartPage or
                // a failure ends it.
                isCartUpdating = true;

                toggleUpdateCart(true);
                OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                    @Override
                    public void onResponseLoaded(String response) {
                        MyLog.d("API-CART", "fetched");
                        hideShimmer();
                        userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, response);
                        MyLog.d("API-CART", "parsed");
                        // Records the mode this cart was loaded with for the onStart comparison.
                        orderMode=WelriRixPreference.getOrderMode();
                        toggleProgressBar(false);
                        if (cartResponseModel != null) {
                            if(!rescRequested) {
                                preCartWidgit.requestRecsResult();
                                rescRequested=true;
                            }
                            int flag = cartResponseModel.getFlag();
                            MyLog.d("API-TIMER", "Before Parse");

                            // Only flag 1 is rendered; any other flag shows the server's message
                            // in the page-closing error dialog.
                            if (flag == 1) {
                                parseCartPage(cartResponseModel, false, requestType, true);
                            } else {
                                String message = cartResponseModel.getResult();
                                showErrorDialog(message);
                            }
                            MyLog.d("API-TIMER", "After Parse");
                            fetchfreshSeller();
                        }
                        // Runs whenever the request succeeds, even if no model was parsed.
                        if (refreshHomePage) {
                            UtilityMethods.sendLocalBroadcastToUpdate(NewCartActivity.this, null, -1, true);
                        }
                        // Opens the tray once, when the launch extras asked for it.
                        if(needToShowCoupon) {
                            needToShowCoupon=false;
                            openCouponTray();
                        }
                        fetchNextTimeSlot();
                        handler.removeCallbacks(refreshSaving);
                        handler.postDelayed(refreshSaving,800);
                    }

                    @Override
                    public void onResponseReceived(String response) {
                        // The model is parsed here; onResponseLoaded works with whatever
                        // cartResponseModel holds when it runs.
                        cartResponseModel = new Gson().fromJson(response, CartResponseModel.class);
                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {
                        // A failure shows the page-closing error dialog with the network message.
                        hideShimmer();
                        userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, error.toString());
                        toggleProgressBar(false);
                        String errorMessage = UtilityMethods.getErrorMessage(error);
                        showErrorDialog(errorMessage);
                    }

                };
                String url = "https://api.shop.example/v9/cart";
                MyLog.d("API-CART", "fetching");
                makeNetworkRequest(onNetworkResponseListener, url, StringRequest.Method.GET, "");
            } else {
                clearProductsFromDB();
                toggleEmptyCart(true);
                toggleProgressBar(false);
            }
        }
    }

    private CartHierarchyWidgit sqCartBenifitHierarchy;
    /**
     * True while the out-of-stock screen is open.
     */
    private boolean showingOutOfStock;
    private String source;
    private float subTotalValue=0;
    private PaymentSummaryWidget paymentSummaryWidget;
    private String orderMode;
    /**
     * False until the first list build, which sends the first-load analytics.
     */
    private boolean hasPageLoaded = false;
    private boolean isCartUpdating = false;
    private boolean refreshHomePage=false;
    /**
     * Set during syncs so onBackPressed ignores back presses.
     */
    private boolean isBackButtonDisabled=false;
    private String cashBack;
    /**
     * Largest category amount and its name, updated by addCategoryAmountToBundle.
     */
    private Double maxAmountL1=0.0;
    private String maxAmountCategoryL1="No Value";

    private PreCartWidgit preCartWidgit;
    /**
     * True when the launch asked to open the coupon tray; cleared after the first successful
     * fetch.
     */
    private boolean needToShowCoupon=false;
}
