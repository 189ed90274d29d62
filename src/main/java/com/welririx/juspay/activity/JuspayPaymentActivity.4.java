package com.welririx.juspay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutAddressBean;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.events.PaymentEventModel;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.adapter.PaymentBannerPagerAdapter;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.adapter.UPIAppAdapter;
import com.welririx.juspay.customview.RecommendedCardReferenceView;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.PaymentBanner;
import com.welririx.juspay.model.PaymentBannerResponse;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.cartpage.DeliveryFeesDataModel;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener,
        OnAlertDialogListener, View.OnClickListener {

    private Razorpay razorpay;
    private WebView webView;

    private Bundle bundle;
    private boolean onlyCOD, onlyOnline;

    private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();

    private CheckoutBean checkoutBean;
    private boolean paymentSuccess = false;
    private CheckBox checkBoxWalletSelect;
    private boolean useWallet = true;

    private RecommendedCardReferenceView recommendCardReferenceView;
    private PaymentSummaryResponse paymentSummaryResponse;
    private PaymentMethodAdapter recommendAdapter;
    private PaymentMethodAdapter otherMethodAdapter;
    private JuspayHyperSDKService hyperSDKService;
    private RazorpayPayments razorpayPayment;
    private JuspayPayments juspayPayment;
    private UPIAppAdapter upiAppAdapter = new UPIAppAdapter();
    BasePayments defaultPaymentGateway;

    private void initRazorpayService() {
        razorpay = new Razorpay(this, WelriRixPreference.getRemoteConfig().getRazorPayKey());
        RazorpaySDKService.initRazorpay(razorpay, paymentResultWithDataListener, webView);

        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.d(TAG, "Custom client onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.d(TAG, "Custom client onPageFinished");
                // Hiding the view on about:blank is what lets onBackPressed tell that no Razorpay
                // page is showing any more.
                if (url.equals("about:blank")) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Bundle bundle = new Bundle();
                bundle.putString("welriRixAlertMessage", getString(R.string.ssl_certification_error));
                bundle.putBoolean("welriRixAlertHasNegativeButton", false);
                bundle.putInt("welriRixAlertRequestCode", 5800);
                bundle.putString("welriRixAlertPositiveMessage", "Go Back");
                WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(JuspayPaymentActivity.this, bundle, JuspayPaymentActivity.this);
                welriRixAlertDialog.setCancelable(false);
                welriRixAlertDialog.show();
            }
        });

    }

    private void initHyperService() {
        hyperSDKService = JuspayHyperSDKService.initHyperService(this, (ViewGroup) findViewById(R.id.llc_payment), hyperPaymentsCallbackAdapter);
    }

    private double amount;
    private double walletAmount;
    private PaymentSummaryWidget paymentSummaryWidget;
    private boolean isPickup;

    private void initArguments() {
        razorpayPayment = new RazorpayPayments();
        juspayPayment = new JuspayPayments();
        // The feature switch picks the default gateway. Both gateway objects are always created.
        boolean isRazorPayEnabled = WelriRixPreference.getFeatureSwitch().isRazorPayEnabled();
        this.defaultPaymentGateway = isRazorPayEnabled ? razorpayPayment : juspayPayment;

        checkoutBean = new CheckoutBean();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            onlyCOD = bundle.getBoolean("ONLY_COD", false);
            onlyOnline = bundle.getBoolean("ONLY_ONLINE", false);
            if (bundle.containsKey("ADDRESS")) {
                address = bundle.getString("ADDRESS");
                timeslot = bundle.getString("TIMESLOT");
                secondary = bundle.getInt("SECONDARY", 0);
                primary_id = bundle.getString("PRIMARY_ID", "");
                isRollingDelivery = bundle.getBoolean("is_rolling_delivery", false);
                slotManagementId = bundle.getString("slot_management_id", "");
                isPickup = bundle.getBoolean("is_pickup", false);
                // Pickup orders cannot be paid by cash, so pickup forces online-only.
                if (isPickup) {
                    onlyOnline = true;
                }
                if(bundle.containsKey("store")){
                    pickupStore = bundle.getParcelable("store");
                }


                Gson gson = new Gson();
                billingAddress = gson.fromJson(address, AddressModel.class);
                try {
                    String quoteId = WelriRixPreference.getQuoteId();
                    String userId = WelriRixPreference.getUserId();
                    // The timeslot JSON must carry "date" and "time". If parsing fails, everything
                    // after this point in the block is skipped, including quote id, user id and
                    // addresses.
                    timeSlotJson = new JSONObject(timeslot);
                    checkoutBean.setDate(timeSlotJson.getString("date"));
                    checkoutBean.setTimeslot(timeSlotJson.getString("time"));
                    mPaymentEventModel.setDateSlot(timeSlotJson.getString("date"));
                    mPaymentEventModel.setTimeSlot(timeSlotJson.getString("time"));
                    checkoutBean.setIsPickup(isPickup);
                    if (isRollingDelivery) {
                        checkoutBean.setSlotManagementId(slotManagementId);
                        checkoutBean.setRollingDelivery(true);
                    }
                    checkoutBean.setQuote_id(quoteId);
                    checkoutBean.setUserid(userId);
                    checkoutBean.setMaxMoney(false);
                    checkoutBean.setShipping_method("tablerate_bestway");
                    CheckoutAddressBean checkoutAddressBean = new CheckoutAddressBean();
                    checkoutAddressBean.setAddress(billingAddress);
                    checkoutAddressBean.setDefault_billing(1);
                    checkoutAddressBean.setDefault_shipping(1);
                    Double latitude = billingAddress.getLatitude();
                    Double longitude = billingAddress.getLongitude();
                    // Coordinates are sent only when both are present, never just one.
                    if (latitude != null && longitude != null) {
                        String lat = String.valueOf(latitude);
                        String lng = String.valueOf(longitude);
                        checkoutAddressBean.setLatitude(lat);
                        checkoutAddressBean.setLongitude(lng);
                    }
                    // The same address object serves as both shipping and billing.
                    checkoutBean.setShipping(checkoutAddressBean);
                    checkoutBean.setBilling(checkoutAddressBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hiding the coupon card also clears the stored card token, so no card chosen for the coupon
     * remains selected.
     */
    void showCouponCardPayment(boolean showCoupon) {
        if (showCoupon) {
            if (paymentSummaryResponse != null && StringUtils.isNotEmpty(paymentSummaryResponse.data.getCouponDescription())) {
                recommendCardReferenceView.setCardPromotion(paymentSummaryResponse.data.getCouponDescription());
            }
            recommendCardReferenceView.setVisibility(View.VISIBLE);
            layoutOtherPaymentMode.setVisibility(View.VISIBLE);
            layoutPaymentMode.setVisibility(View.GONE);
        } else {
            recommendCardReferenceView.setVisibility(View.GONE);
            layoutOtherPaymentMode.setVisibility(View.GONE);
            layoutPaymentMode.setVisibility(View.VISIBLE);
            WelriRixPreference.setCardToken("");
        }
    }

    /**
     * An empty order id sends no failure event.
     */
    private void paymentFailure(String order, String paymentId) {
        if (StringUtils.isNotEmpty(order)) {
            MyLog.d("Payment Failed", order);
            sendOrderFailureEventToFirebase(order, paymentId);
        }
    }

    @Override
    public void onBackPressed() {

        if (paymentSuccess) {
            Intent intent = ActivityUtils.getIntentFor(this, 130);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // For the "juspay" method the Hyper SDK may consume back inside its own UI. Only when
            // it doesn't, or was never created, is the Razorpay session torn down and the activity
            // closed.
            if (checkoutBean != null && "juspay".equalsIgnoreCase(checkoutBean.getPayment_method())) {
                if (hyperSDKService == null || !hyperSDKService.onBackPressed()) {
                    destroyRazorpay();
                    super.onBackPressed();
                }
            } else if (razorpay != null && webView.getVisibility() == View.VISIBLE) {
                destroyRazorpay();
            } else {
                // With no gateway UI open, back plays the exit animation instead of calling super.
                showAnimation();
            }
        }
    }

    /**
     * The UPI Turbo session is destroyed together with the Razorpay back handling, so no Turbo
     * state outlives the gateway session.
     */
    private void destroyRazorpay() {
        if (razorpay != null) {
            razorpay.onBackPressed();
            if (razorpay.upiTurbo != null) {
                razorpay.upiTurbo.destroy();
            }
        }
    }

    private String address;
    private String timeslot, slotManagementId;
    private JSONObject timeSlotJson;
    private View layoutDeliveryOffer;

    private TextView textOfferTitle, textOfferSubTitle;

    /**
     * The runnable runs only after a non-null summary has been parsed and shown, never on failure
     * or an empty response. Any exception while applying the summary shows the retry dialog.
     */
    private void fetchPaymentSummary(Runnable runnable, boolean showLoader) {

        if (showLoader) {
            UtilityMethods.showLoader(this);
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // The failure callback is posted through the handler before the dialog is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRetryLoadCartSummary();
                    }
                });
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                if (StringUtils.isNotEmpty(response)) {
                    try {
                        paymentSummaryResponse = new Gson().fromJson(response, PaymentSummaryResponse.class);
                        if (paymentSummaryResponse != null) {
                            parsePaymentSummary();
                            showCartDetail();
                            onMessageEvent(paymentSummaryResponse);
                            WelriRixPreference.setPaymentSummary(paymentSummaryResponse);
                            checkForDeliveryOffer();
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            showRetryLoadCartSummary();
                        }
                    } catch (Exception e) {
                        showRetryLoadCartSummary();
                    }
                }
            }
        }, "https://api.grocery.example/v9/payment/summary/sodexo?is_wallet_used=1", 0, "");
    }

    /**
     * The free-delivery banner needs free delivery, COD within limit, secondary 0 and no pickup.
     * An empty offer title leaves the layout's visibility as it was.
     */
    private void checkForDeliveryOffer() {
        FreeDeliveryModel freeDeliveryModel = paymentSummaryResponse.data.getFreeDeliveryModel();
        if (freeDeliveryModel != null && freeDeliveryModel.getIsFreeDelivery() &&
                !getIsCODExceed() && secondary == 0 && !isPickup) {
            String message = paymentSummaryResponse.data.getOfferTitle();
            String deliverySubTitle = "You are saving ₹" +
                    getDeliveryFees(paymentSummaryResponse.data.getDeliveryFees()) + " on Doorstep Service";
            if (StringUtils.isNotEmpty(message)) {
                layoutDeliveryOffer.setVisibility(View.VISIBLE);
                textOfferTitle.setText(message);
                textOfferSubTitle.setText(deliverySubTitle);
            }
        } else {
            layoutDeliveryOffer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up max_value over all fee items; null or empty items give 0. Example: items of 25 and
     * 15 give 40, formatted to two decimals.
     */
    private String getDeliveryFees(DeliveryFeesModel deliveryFeesModel) {
        double d = 0;
        if (deliveryFeesModel != null && StringUtils.isNotEmpty(deliveryFeesModel.getItems())) {
            for (DeliveryFeesDataModel deliveryFeesDataModel : deliveryFeesModel.getItems()) {
                d += UtilityMethods.parseDouble(deliveryFeesDataModel.getMax_value());
            }
        }
        return UtilityMethods.twoDecimal(d);
    }

    /**
     * Request code 1450 marks this retry dialog in the callback. It cannot be dismissed by tapping
     * outside.
     */
    private void showRetryLoadCartSummary() {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", getString(R.string.something_went_wrong));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", 1450);
        bundle.putString("welriRixAlertNegativeMessage", null);
        bundle.putString("welriRixAlertPositiveMessage", null);
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.setCancelable(false);
        welriRixAlertDialog.show();
    }

    private void showCartDetail() {
        recommendAdapter.setAmount(amount, paymentSummaryResponse.data != null && paymentSummaryResponse.data.food_item_count > 0,
                paymentSummaryResponse.data != null && paymentSummaryResponse.data.non_food_item_count > 0);
        otherMethodAdapter.setAmount(amount, paymentSummaryResponse.data != null && paymentSummaryResponse.data.food_item_count > 0,
                paymentSummaryResponse.data != null && paymentSummaryResponse.data.non_food_item_count > 0);

        if (walletAmount > 0) {
            layoutWalletUse.setVisibility(View.VISIBLE);
            findViewById(R.id.wallet_label).setVisibility(View.VISIBLE);
            textWalletAmount.setText("₹" + UtilityMethods.twoDecimal(walletAmount));
            processWallet(useWallet);
            // A fresh listener replaces the old one each time the summary is shown. Turning the
            // wallet on while the coupon threshold is unmet shows dialog 1655, with the threshold
            // cut to an int for the message.
            checkBoxWalletSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                useWallet = isChecked;
                processWallet(useWallet);
                if (useWallet && (!canUseWalletAmount()) && paymentSummaryResponse != null
                        && paymentSummaryResponse.data != null) {
                    invalidCouponDialog(String.format(WelriRixPreference.getRemoteConfig().getCoupon_min_trans_msg(),
                            (int) paymentSummaryResponse.data.getPayment_coupon_total_threshold()), 1655);
                }
            });
        } else {
            layoutWalletUse.setVisibility(View.GONE);
            findViewById(R.id.wallet_label).setVisibility(View.GONE);
            // Without wallet balance the full amount is payable and the wallet is processed as
            // unused.
            textPayableAmount.setText("₹" + UtilityMethods.twoDecimal(amount));
            processWallet(false);
        }
        if (paymentSummaryResponse != null && paymentSummaryResponse.data != null && paymentSummaryResponse.data.isPaymentCoupon()) {
            checkRecommendPaymentMode();
        } else {
            showCouponCardPayment(false);
        }
        RMEvents.checkoutEvent(getApplicationContext(), fetchProductListFromDB(), paymentSummaryResponse.data.mrp + "", paymentSummaryResponse.data.net_payable + "");
    }

    /**
     * With a payment coupon, the wallet may be used only if what remains still beats the coupon
     * threshold. Example: amount 1200, wallet 300, threshold 1000 leaves 900, which is not above
     * 1000, so the result is false. Without a payment coupon it is always true.
     */
    private boolean canUseWalletAmount() {
        return !paymentSummaryResponse.data.isPaymentCoupon()
                || amount - walletAmount > paymentSummaryResponse.data.getPayment_coupon_total_threshold();
    }

    /**
     * The request body is {"couponcode": <promo code>}. Only a loaded response refreshes the
     * summary (without a loader) and notifies the cart. Failures are ignored.
     */
    private void removeCouponUserID(boolean showLoader) {
        if (showLoader) {
            UtilityMethods.showLoader(this);
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", paymentSummaryResponse.data.getPromoCode());
            json = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }

            @Override
            public void onResponseLoaded(String response) {
                fetchPaymentSummary(null, false);
                EventBus.getDefault().post(new RecommendedEventCart("", true));
            }
        }, "https://api.grocery.example/v9/coupon/remove", 1, json);
    }

    /**
     * Recomputes the whole payment panel for one wallet choice. The useWallet argument may differ
     * from the field: showCartDetail passes false without changing the field, so the COD check
     * here still uses the field.
     */
    private void processWallet(boolean useWallet) {

        recommendAdapter.setAmount(getPayableAmount(useWallet), paymentSummaryResponse.data != null &&
                        paymentSummaryResponse.data.food_item_count > 0,
                paymentSummaryResponse.data != null && paymentSummaryResponse.data.non_food_item_count > 0);
        bundle.putString("wallet_balance", String.valueOf(walletAmount));
        bundle.putBoolean("use_wallet", useWallet);
        textPayableAmount.setText("₹" + UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
        paymentSummaryWidget.updateDeliveryValue(paymentSummaryResponse.data.getDeliveryFees(),
                secondary == 1, isPickup);
        paymentSummaryWidget.updateItemValue(paymentSummaryResponse.data.mrp, paymentSummaryResponse.data.total_saving,
                paymentSummaryResponse.data.getCoupon_amount(),
                useWallet ? UtilityMethods.parseDouble(paymentSummaryResponse.data.wallet_used) : 0);
        recommendCardReferenceView.setWarning("", !useWallet || canUseWalletAmount());

        boolean codExceed = getIsCODExceed();
        recommendAdapter.isCodEnable(!codExceed);
        otherMethodAdapter.isCodEnable(!codExceed);
        FreeDeliveryModel freeDeliveryModel = paymentSummaryResponse.data.getFreeDeliveryModel();
        if (freeDeliveryModel != null && freeDeliveryModel.getIsFreeDelivery() &&
                !getIsCODExceed() && secondary != 1) {
            recommendAdapter.setCODSubTitle(WelriRixPreference.getFeatureSwitch().getFree_delivery_cod_label());
            otherMethodAdapter.setCODSubTitle(WelriRixPreference.getFeatureSwitch().getFree_delivery_cod_label());
        } else {
            recommendAdapter.setCODSubTitle("");
            otherMethodAdapter.setCODSubTitle("");
        }
        WelriRixPreference.setCODExceed(codExceed);
        // Modes are re-enabled first so the wallet check below can disable them again. Below 1 the
        // action button is shown instead.
        if (amount >= 1) {
            actionButton.setVisibility(View.GONE);
            recommendAdapter.setEnable(true);
            otherMethodAdapter.setEnable(true);
            turboUPILinkedAccountView.setEnable(true);
            if (upiAppAdapter != null)
                upiAppAdapter.setEnable(true);
            layoutPaymentMode.setAlpha(1f);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        checkBoxWalletSelect.setChecked(useWallet);

        if (useWallet && canUseWalletAmount()) {
            // Wallet covers the order (or leaves less than 1 to pay): other payment modes are disabled
            if (walletAmount >= amount || amount - walletAmount < 1) {
                recommendAdapter.setEnable(false);
                otherMethodAdapter.setEnable(false);
                turboUPILinkedAccountView.setEnable(false);
                if (upiAppAdapter != null)
                    upiAppAdapter.setEnable(false);
                actionButton.setVisibility(View.VISIBLE);
                layoutPaymentMode.setAlpha(0.2f);
            }
            // Sodexo cannot be combined with an applied wallet, so it is only offered when the
            // wallet is unused or not allowed.
            recommendAdapter.setSodexoEnable(false);
            otherMethodAdapter.setSodexoEnable(false);
        } else {
            recommendAdapter.setSodexoEnable(true);
            otherMethodAdapter.setSodexoEnable(true);
        }
    }

    /**
     * COD is over the limit only when the order isn't COD-only, max_cod is positive and the
     * payable amount is strictly above it. A max_cod of 0 or less disables the limit. Example:
     * max_cod 2000 with 2500 payable exceeds it.
     */
    private boolean getIsCODExceed() {
        return !onlyCOD && WelriRixPreference.getFeatureSwitch().getMax_cod() > 0 && getPayableAmount(useWallet) > WelriRixPreference.getFeatureSwitch().getMax_cod();
    }

    private View layoutBanner;
    private ViewPager viewPager;
    private ViewPageIndicator pagerIndicator;
    private View layoutPaymentMode, layoutWalletUse, layoutOtherPaymentMode;
    private TextView textWalletAmount, textPayableAmount;
    private String primary_id;
    private CustomActionButton actionButton;
    private int secondary;
    private boolean isRollingDelivery;
    private PickupStore pickupStore;
    private TurboUPILinkedAccountView turboUPILinkedAccountView;
    private AddressModel billingAddress;


    private void fetchBanners() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }

            @Override
            public void onResponseLoaded(String response) {
                Gson gson = new Gson();
                PaymentBannerResponse bannerResponse = gson.fromJson(response, PaymentBannerResponse.class);
                handleBannerView(bannerResponse.getBanners());
            }
        }, "https://api.grocery.example/v2/juspay/banners", 0, "");
    }

    /**
     * A null or empty banner list leaves the banner layout untouched.
     */
    private void handleBannerView(ArrayList<PaymentBanner> paymentBanners) {
        if (StringUtils.isNotEmpty(paymentBanners)) {
            layoutBanner.setVisibility(View.VISIBLE);
            PaymentBannerPagerAdapter paymentBannerPagerAdapter = new PaymentBannerPagerAdapter(this, paymentBanners);
            viewPager.setAdapter(paymentBannerPagerAdapter);
            pagerIndicator.setUpViewPager(viewPager);
        }
    }

}
