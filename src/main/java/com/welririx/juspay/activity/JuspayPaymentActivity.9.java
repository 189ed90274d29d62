package com.welririx.juspay.activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.razorpay.Razorpay;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.events.PaymentEventModel;
import com.welririx.events.PaymentEvents;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.adapter.UPIAppAdapter;
import com.welririx.juspay.listener.OrderStatusCallback;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.fragments.payment.BookingFailureFragment;
import com.welririx.views.fragments.payment.BookingPendingFragment;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener,
        OnAlertDialogListener, View.OnClickListener {

    private CheckoutBean checkoutBean;
    private CheckoutResponse checkoutResponse;
    private JuspayHyperSDKService hyperSDKService;
    private WebView webView;
    private PaymentSummaryResponse paymentSummaryResponse;
    private double amount;
    private double walletAmount;
    private Bundle bundle;

    BasePayments defaultPaymentGateway;

    private JuspayPayments juspayPayment;
    private PaymentMethodAdapter recommendAdapter;

    private boolean isPickup;
    private PickupStore pickupStore;
    private String timeslot;
    private boolean isRollingDelivery;
    private PaymentSummaryWidget paymentSummaryWidget;
    private RecyclerView recyclerView;
    private UPIAppAdapter upiAppAdapter = new UPIAppAdapter();
    private Razorpay razorpay;
    private int paymentTypeConstant;
    String yourSaving;
    private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();
    private AddressModel billingAddress;
    private int secondary;

    private boolean paymentSuccess = false;
    private boolean useWallet = true;

    interface CheckoutListener {
        void onSuccess(CheckoutResponse checkoutResponse);

        void onError(Exception e);
    }

    /**
     * Builds the result screen for a finished order, sends purchase analytics on success, and then
     * clears the stored quote ID and UTM source. The quote ID is read into the bundle first,
     * because the last two lines clear it.
     */
    private void openSuccessFailureFragment(boolean isSuccess, String cashback, CheckoutResponse checkoutResponse) {

        String quoteID = WelriRixPreference.getQuoteId();
        String nameUser = WelriRixPreference.getFirstName();

        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", checkoutResponse.getSubTotal());
        bundle.putString("fname", nameUser);
        bundle.putInt("paymentType", this.paymentTypeConstant);
        // Server cashback wins. Only when it is empty and the order has a "you save" value is that
        // value shown instead.
        if (StringUtils.isEmpty(cashback) && StringUtils.isNotEmpty(checkoutResponse.getYouSave())) {
            bundle.putString("cashback", checkoutResponse.getYouSave());
        } else {
            bundle.putString("cashback", cashback);
        }
        bundle.putString("orderDBID", checkoutResponse.getOrderDBID());
        bundle.putString("orderID", checkoutResponse.getOrderID());
        bundle.putParcelable("address", billingAddress);

        bundle.putParcelableArrayList("products", fetchProductListFromDB());
        if (this.pickupStore != null) {
            bundle.putParcelable("store", this.pickupStore);
        }
        bundle.putString("time_slot", this.timeslot);
        bundle.putBoolean("rolling_delivery", this.isRollingDelivery);
        bundle.putString("quoteID", quoteID);

        if (WelriRixPreference.isReferEarnActive()) {
            // The amount is cast to int, so the fraction is dropped: 499.99 is tracked as 499.
            InviteReferralHelper.tracking(this, "sale", checkoutResponse.getOrderID(), (int) amount, null, null);
        }

        UtilityMethods.hideLoader();

        if (isSuccess) {
            try {
                // All tracking calls share one try block. The first exception skips the calls
                // after it but still lets the result fragment open.
                sendECommerceCheckoutEvent(7);
                PaymentEvents.sendEcommerceEventPurchase(this, fetchProductListFromDB(), paymentSummaryResponse.data.getPromoCode(), checkoutResponse, isPickup);
                RMEvents.purchaseEvent(this, fetchProductListFromDB(), checkoutResponse.getSubTotal());
                OnlineSalesEvents.purchaseEvent(this, fetchProductListFromDB(), checkoutResponse.getSubTotal(), checkoutResponse.getOrderID());
                PaymentEvents.sendCleverTapPurchaseEvent(this, fetchProductListFromDB(), paymentSummaryResponse, checkoutBean, checkoutResponse, isPickup);
                PaymentEvents.sendPaymentSuccessToFirebase(this, fetchProductListFromDB(), checkoutBean, checkoutResponse, mPaymentEventModel, useWallet, isPickup);
                PaymentEvents.sendPaymentToUnbxd(this, fetchProductListFromDB());
                UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
            } catch (Exception e) {
                MyLog.d("API-DEBUG", e.getLocalizedMessage());
                e.printStackTrace();
            }

            BookingSuccessfulFragment fragment = BookingSuccessfulFragment.newInstance(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.llc_payment, fragment);
            // commitAllowingStateLoss lets a late network callback replace the fragment after the
            // activity state is saved. If the activity is then restored, that transaction can be
            // lost.
            fragmentTransaction.commitAllowingStateLoss();
            UtilityMethods.vibration(this);

        } else {
            BookingFailureFragment fragment = BookingFailureFragment.newInstance(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
            fragmentTransaction.replace(R.id.llc_payment, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Clearing these after the order settles means the next checkout cannot reuse this quote.
        WelriRixPreference.setQuoteId(null);
        WelriRixPreference.setOrderUTMSource(null);
    }

    /**
     * Pending orders never carry cashback, and "fname" is added only when a first name is stored.
     */
    private void openPendingFragment(CheckoutResponse checkoutResponse) {

        String quoteID = WelriRixPreference.getQuoteId();
        String nameUser = WelriRixPreference.getFirstName();

        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", checkoutResponse.getSubTotal());
        if (nameUser != null) {
            bundle.putString("fname", nameUser);
        }
        bundle.putInt("paymentType", this.paymentTypeConstant);
        bundle.putString("cashback", "");
        bundle.putString("quoteID", quoteID);
        bundle.putString("orderDBID", checkoutResponse.getOrderDBID());
        bundle.putString("orderID", checkoutResponse.getOrderID());
        bundle.putParcelable("address", billingAddress);
        if (this.pickupStore != null) {
            bundle.putParcelable("store", this.pickupStore);
        }
        bundle.putString("time_slot", this.timeslot);

        try {
            PaymentEvents.sendCleverTapPurchasePendingEvent(this, paymentSummaryResponse.data.getPromoCode(), checkoutBean, checkoutResponse);
        } catch (Exception e) {
            MyLog.d("API-DEBUG", e.getLocalizedMessage());
            e.printStackTrace();
        }

        BookingPendingFragment fragment = BookingPendingFragment.newInstance(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
        fragmentTransaction.replace(R.id.llc_payment, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        UtilityMethods.vibration(this);

        WelriRixPreference.setQuoteId(null);
        WelriRixPreference.setOrderUTMSource(null);
    }

    private void makeTokenizedCardPayment(String orderID, String cardToken, String cvv) {
        hyperSDKService.makeCardTokenPayment(orderID, cardToken, cvv);
    }

    private void makeWalletPayment(String orderID, Wallet wallet) {
        hyperSDKService.makeWalletPayment(orderID, wallet);
    }

    private void makeWalletPayment(String orderID, String wallet) {
        hyperSDKService.makeWalletPayment(orderID, wallet);
    }

    /**
     * Before aborting, asks the gateway for the order status. A charged order takes the success
     * path instead, and a still pending one runs AbortRunnable. The payment method must be
     * non-null here. Any value other than "razorpay" (case-insensitive) is sent to Juspay.
     */
    private void abortOrder(final String orderId, final String errorCode, final String errorMessage) {

        MyLog.d("API-ABORT-ORDER", errorMessage);


        UtilityMethods.showLoader(this);

        if (checkoutBean.getPayment_method().equalsIgnoreCase("razorpay")) {
            defaultPaymentGateway.getOrderStatus(orderId, new OrderStatusCallback() {
                @Override
                public void onCharged() {
                    paymentSuccess = true;
                    postSuccessFailureAPI(true);
                }

                @Override
                public void onPending(String errorMessage) {
                    // The abort uses the order ID from checkoutResponse, not the orderId argument.
                    new AbortRunnable(checkoutResponse.getOrderID(), errorCode, errorMessage).run();
                }
            });
        } else {
            juspayPayment.getOrderStatus(checkoutResponse.getOrderID(), new OrderStatusCallback() {
                @Override
                public void onCharged() {
                    paymentSuccess = true;
                    postSuccessFailureAPI(true);
                }

                @Override
                public void onPending(String errorMessage) {
                    new AbortRunnable(checkoutResponse.getOrderID(), errorCode, errorMessage).run();
                }
            });
        }

    }

    /**
     * The order of steps is fixed: report the failure, show the failure, recreate the order to get
     * a new quote, refresh the payment summary, and only then open the retry screen.
     */
    private void showRetryForPayment(String orderID, String errorCode, String errorMessage) {
        failureAPI(orderID, () -> {
            paymentFailure(errorCode, errorMessage);
            postReorderAPI(orderID, () -> fetchPaymentSummary(() -> {
                UtilityMethods.hideLoader();
                // The retry screen is not opened while the WebView is shown or once the activity
                // has stopped running.
                if (webView.getVisibility() == View.VISIBLE || !isRunning) {
                    return;
                }
                // The payable amount is recomputed from the refreshed summary, so the retry screen
                // sees the new quote's total.
                bundle.putDouble("payable_amount", getPayableAmount(useWallet));
                FreeDeliveryModel freeDeliveryModel = paymentSummaryResponse.data.getFreeDeliveryModel();
                // The COD label is shown only with free delivery and when the COD limit is not
                // exceeded. Otherwise it is set to an empty string.
                if (freeDeliveryModel != null && freeDeliveryModel.getIsFreeDelivery() && !getIsCODExceed()) {
                    bundle.putString("COD_LABEL", WelriRixPreference.getFeatureSwitch().getFree_delivery_cod_label());
                } else {
                    bundle.putString("COD_LABEL", "");
                }

                Intent intent = ActivityUtils.getIntentFor(getApplicationContext(), 109, bundle);
                startActivityForResult(intent, 156);
                MyLog.d("API-RETRY-SCREEN", orderID + " - " + errorCode + " - " + errorMessage);
            }, true));
        });
    }

    /**
     * Posts the order ID to the failure endpoint. The runnable runs on both a loaded response and
     * a network failure, so the caller's chain goes on either way.
     */
    private void failureAPI(String orderID, final Runnable runnable) {

        final String failureURL = "https://api.shop.example/v6/payment/fail";
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderID);
        JSONObject inputJson = new JSONObject(params);

        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                runnable.run();
            }

            @Override
            public void onResponseFailed(VolleyError t) {
                runnable.run();
            }
        };
        makeNetworkRequest(networkResponseListener, failureURL, Request.Method.POST, inputJson.toString());
    }

    private void gotoHomePage() {
        Intent intent = ActivityUtils.getIntentFor(this, 130);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Recreates the order from the failed one. On success the new QuoteId is stored both in
     * preferences and in checkoutBean, so the next checkout uses it.
     */
    private void postReorderAPI(String orderID, final Runnable runnable) {

        // If building the JSON throws, the request is sent with an empty body. The card_token is
        // included only when summary data is present.
        String orderData = "";
        try {
            JSONObject reorderJson = new JSONObject();
            reorderJson.put("order_id", orderID);
            if (paymentSummaryResponse != null && paymentSummaryResponse.data != null) {
                reorderJson.put("card_token", paymentSummaryResponse.data.getCard_token());
            }
            orderData = reorderJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                MyLog.d("Payment", "Reorder Success");
                try {
                    JSONObject inputJson = new JSONObject(response);
                    int flag = inputJson.getInt("flag");
                    // flag 1 is the only success value. Any other value sends the user home with a
                    // toast, and the runnable does not run.
                    if (flag == 1) {
                        String id = inputJson.getString("QuoteId");
                        WelriRixPreference.setQuoteId(id);
                        checkoutBean.setQuote_id(id);

                        // When secondary is 1, setSecondary finishes before the chain continues.
                        if (secondary == 1) {
                            setSecondary(false, true, runnable::run);
                        } else {
                            runnable.run();
                        }

                    } else {
                        gotoHomePage();
                        showToast("Sorry, could not Reorder.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError t) {
                // On a network failure only the loader is hidden. The runnable is not run.
                UtilityMethods.hideLoader();
            }
        };

        makeNetworkRequest(networkResponseListener, "https://api.shop.example/v2/order/recreate", Request.Method.POST, orderData);
    }

    /**
     * Reports the outcome for the current order to the success or failure endpoint. The result
     * fragment opens only after the server answers.
     */
    private void postSuccessFailureAPI(boolean isSuccess) {

        UtilityMethods.showLoader(this);

        String successURL = isSuccess ? "https://api.shop.example/v6/payment/success" : "https://api.shop.example/v6/payment/fail";
        Map<String, String> params = new HashMap<>();
        params.put("orderid", checkoutResponse.getOrderID());
        JSONObject inputJson = new JSONObject(params);

        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    JSONObject inputJson = new JSONObject(response);
                    // optString gives "" when cashback is absent, which lets
                    // openSuccessFailureFragment fall back to the "you save" value.
                    String cashback = inputJson.optString("cashback", "");
                    openSuccessFailureFragment(isSuccess, cashback, checkoutResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError t) {
                UtilityMethods.hideLoader();
            }
        };

        makeNetworkRequest(networkResponseListener, successURL, Request.Method.POST, inputJson.toString());
    }

    private void sendECommerceCheckoutEvent(int productBar) {
    }

    private String getOrderId() {
        // Juspay orders use the order ID. Every other payment method uses the Razorpay order ID.
        return "juspay".equalsIgnoreCase(checkoutBean.getPayment_method()) ? checkoutResponse.getOrderID() : checkoutResponse.getRazorpayOrderId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_card_layout:
                // Taps are ignored while the recommended list has its children disabled.
                if (!recommendAdapter.isEnableChild()) {
                    break;
                }
                // The intent is built before the bundle is updated. The putExtras call below
                // copies in the keys set afterwards.
                Intent intent1 = ActivityUtils.getIntentFor(this, 104, bundle);
                bundle.putBoolean("show_add_card", false);
                bundle.putBoolean("add_new_card", true);
                // Here the payable amount is passed as a two-decimal string, while the retry
                // screen receives it as a double.
                bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
                bundle.putString("wallet_balance", String.valueOf(walletAmount));
                bundle.putBoolean("sodexo", false);
                bundle.putBoolean("use_wallet", useWallet);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 148);
                break;
            case R.id.go_back:
                super.onBackPressed();
                break;
            case R.id.close:
                hideAnimation();
                break;
            case R.id.stay_on_page:
                hideAnimation();
                break;
            case R.id.layout_payment_summary:
                // The arrow is rotated 0 degrees while the summary is shown and 180 degrees while
                // it is hidden.
                if (paymentSummaryWidget.getVisibility() == View.GONE) {
                    paymentSummaryWidget.setVisibility(View.VISIBLE);
                    findViewById(R.id.image_payment_summary_up).setRotation(0);
                } else {
                    paymentSummaryWidget.setVisibility(View.GONE);
                    findViewById(R.id.image_payment_summary_up).setRotation(180);
                }
                break;
            case R.id.layout_upi:
                if (upiAppAdapter.isEnable()) {
                    startActivityForResult(ActivityUtils.getIntentFor(this, 218), 207);
                }
                break;
            case R.id.layout_other_payment_mode:
                startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), 134, bundle), 173);
                break;
            default:
                break;
        }
    }

    private void showAnimation() {
        findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
        TextView saveAmount = (TextView) findViewById(R.id.save_amount);
        saveAmount.setVisibility(View.GONE);
        findViewById(R.id.title_text).setVisibility(View.GONE);
        // Savings are shown only when they parse to a value above zero. Otherwise the amount and
        // title stay hidden.
        if (yourSaving != null) {
            double saving = UtilityMethods.parseDouble(yourSaving);
            if (saving > 0) {
                saveAmount.setVisibility(View.VISIBLE);
                findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                saveAmount.setText(getString(R.string.symbol_ruppess) + UtilityMethods.twoDecimal(saving));
            }
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        animation.setDuration(500);
        findViewById(R.id.layout_bottom_content).setAnimation(animation);

    }

    private void hideAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        animation.setDuration(500);
        findViewById(R.id.layout_bottom_content).setAnimation(animation);
        findViewById(R.id.bottom_view).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hyperSDKService != null) {
            hyperSDKService.terminateHyperService(this);
        }
        // Razorpay is reset only when the activity is destroyed without finishing.
        if (!isFinishing() && razorpay != null) {
            razorpay.reset();
        }
    }

    private void initUPIView() {
        recyclerView = (RecyclerView) findViewById(R.id.upi_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.layout_upi).setOnClickListener(this);

        List<UPIAppInfo> upiAppInfoList = fetchAllUpiApps();
        ArrayList<UPIAppInfo> supportedApps = new ArrayList<>();

        // Apps are filtered by a substring match of the package name against the feature-switch
        // list. If the list is empty or matches nothing, every installed UPI app is shown and the
        // divider is hidden.
        if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getUpiSupportedApps())) {
            for (UPIAppInfo info : upiAppInfoList) {
                if (WelriRixPreference.getFeatureSwitch().getUpiSupportedApps().contains(info.getPackageName())) {
                    supportedApps.add(info);
                }
            }
        }

        if (supportedApps.size() > 0) {
            setUPIList(supportedApps);
        } else {
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            setUPIList(upiAppInfoList);
        }
    }

    private void setUPIList(List<UPIAppInfo> dataSet) {
        upiAppAdapter.setDataSet(dataSet, new UPIAppAdapter.OnUpiAppSelectListener() {
            @Override
            public void onUpiSelect(UPIAppInfo object) {
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("upi_method", object);
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle1);
                UPIAppInfo selectedApp = bundle1.getParcelable("upi_method");

                // An entry without a package name opens the UPI entry screen instead of paying.
                if (StringUtils.isEmpty(object.getPackageName())) {
                    Intent intent3 = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 218);
                    startActivityForResult(intent3, 207);
                } else {
                    if (processPaymentType(object.getName(), 9000, 18000)) {
                        // The card token and coupon payment method are cleared so this UPI
                        // checkout carries neither.
                        checkoutBean.card_token = "";
                        checkoutBean.coupon_payment_method = "";
                        startCheckout(new CheckoutListener() {
                            @Override
                            public void onSuccess(CheckoutResponse checkoutResponse) {
                                // Only the 9000 and 18000 types go through the UPI intent. Any
                                // other type is reported as a success straight away.
                                if (paymentTypeConstant == 9000 || paymentTypeConstant == 18000) {
                                    defaultPaymentGateway.doUPIIntentPayment(checkoutResponse, selectedApp);
                                } else {
                                    postSuccessFailureAPI(true);
                                    paymentSuccess = true;
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }, "upi", object.getName(), getPaymentGatewayName());
                    }
                }
            }
        });
        recyclerView.setAdapter(upiAppAdapter);
    }


    /**
     * Get the list of UPI Compatible apps
     */
    private List<UPIAppInfo> fetchAllUpiApps() {

        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("cu", "INR")
                .build();
        Intent upiIntent = new Intent(Intent.ACTION_VIEW);
        upiIntent.setData(uri);
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(upiIntent, 0);
        List<UPIAppInfo> upiAppInfos = new ArrayList<>();

        PackageManager pm = getPackageManager();
        for (ResolveInfo info : activities) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA);
                upiAppInfos.add(new UPIAppInfo((String) pm.getApplicationLabel(applicationInfo), "", info.activityInfo.packageName, pm.getApplicationIcon(applicationInfo)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return upiAppInfos;
    }

}
