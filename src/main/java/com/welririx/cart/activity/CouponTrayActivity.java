/*
 * Lets a shopper pick a coupon from a list or type one in, sends apply and remove requests, and
 * closes with RESULT_OK once a coupon is accepted. On create it reads the cart figures passed in,
 * fetches the coupon list, regroups it by server-sent groups and hands it to CouponTrayAdapter,
 * whose click listener drives the rest. Payment coupons first go through login, a saved-card
 * lookup and card screens, whose results come back through onActivityResult before the apply
 * request is sent. promoCartModel, isPromoApplied and appliedPromoCode hold the applied-coupon
 * state that every flow checks, and analytics events are posted at each step.
 */
package com.welririx.cart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.CouponTrayAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.CardEvents;
import com.welririx.events.CartEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.models.cartpage.CouponGroup;
import com.welririx.models.cartpage.PromoCartModel;
import com.welririx.models.cartpage.PromoResponseModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.specialdeal.activities.PersonalisedProductListActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.CouponViewDetailActivity;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own alert-dialog listener and click listener. Every dialog it opens reports
 * back to the three OnAlertDialogListener methods below, and the typed-code apply button reports
 * to onClick.
 */
public class CouponTrayActivity extends NewBaseActivity implements OnAlertDialogListener, View.OnClickListener {

    private RecyclerView list_coupon;
    private CouponTrayAdapter promoAdapter;
    /**
     * Starts as the list passed in by the caller and is replaced by the server list after each
     * non-empty fetch. Positions given to the adapter, removePromoAPI and onActivityResult index
     * into whichever list is current at that moment.
     */
    private List<PromoModel> coupon_list;
    /**
     * Subtotal from the caller, 0 when the extra is absent, passed on to the adapter each time it
     * is rebuilt.
     */
    private float subTotalValue;
    private EditText et_promo;
    /**
     * Read by onApplyClick and onViewDetailClick. It is set from the intent, after a rejected
     * typed code, and after a removal. Successful applies update promoCartModel instead and then
     * finish.
     */
    private boolean isPromoApplied = false;
    /**
     * Code shown as applied in the adapter and passed to the detail screen; an empty string means
     * none.
     */
    private String appliedPromoCode;
    private TextView textErrorMessage;
    /**
     * The applied-coupon record used by the apply, remove and typed-code paths: an applied flag,
     * the code, and the list position of the applied coupon, where -1 marks a typed code or no
     * row.
     */
    private final PromoCartModel promoCartModel = new PromoCartModel();
    /**
     * Last code sent for applying, which the close event in onDestroy reports; empty means no
     * attempt. The typed path sets it before the request, and the list path sets it only after a
     * successful apply.
     */
    private String coupon_code = "";
    /**
     * May be null when the caller passes no grandTotal. Several analytics calls check for null
     * before using it.
     */
    private String grandTotal;
    /**
     * Parsed body of the most recent coupon-list response. requestPromoList, updateGroupTitle and
     * getPromosWithIDs all read and change it.
     */
    private PromoResponseModel promoResponseModel;
    private TextView textNoCouponTitle;
    private TextView textNoCouponMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The card SDK is initialised before anything else, so the card-lookup flows can run as
        // soon as a coupon is tapped.
        JuspayUtility.initJuspay();
        // The list request starts before setContentView. Its response handler uses list_coupon and
        // the empty-state text views, which initViews assigns further down this same method.
        requestPromoList();
        setContentView(R.layout.layout_coupon_tray);
        initToolBar("Coupons and Offers");
        initArguments();
        initViews();
        CartEvents.CTCouponOpen(this, grandTotal);

    }


    /**
     * Coupon remembered while the login screen is open, so the LOGIN_REGISTRATION_CART_PROMO_MODEL
     * result can continue the saved-card flow for it.
     */
    private PromoModel selectedBankCoupon;

    private void initViews() {
        et_promo = (EditText) findViewById(R.id.et_promo);
        list_coupon = (RecyclerView) findViewById(R.id.list_coupon);
        TextView btn_promo_apply = (TextView) findViewById(R.id.btn_promo_apply);
        btn_promo_apply.setOnClickListener(this);
        list_coupon.setNestedScrollingEnabled(false);
        textNoCouponTitle = (TextView) findViewById(R.id.text_no_coupon_title);
        textNoCouponMessage = (TextView) findViewById(R.id.text_no_coupon_message);
        textErrorMessage = (TextView) findViewById(R.id.text_error_message);
    }

    private void initArguments() {

        // Defaults are a subtotal of 0, not applied, and an empty code. grandTotal stays null when
        // absent, and coupon_list is null when its extra is missing, until the first fetch
        // replaces it.
        Bundle bundle = getIntent().getExtras();
        subTotalValue = bundle.getFloat("subTotal", 0f);
        coupon_list = bundle.getParcelableArrayList("coupon_list");
        isPromoApplied = bundle.getBoolean("isPromoApplied", false);
        appliedPromoCode = bundle.getString("promo_code", "");
        grandTotal = bundle.getString("grandTotal");

        // Seeds promoCartModel with the caller's applied state, so the first tap or typed code
        // knows whether a replace dialog is needed.
        promoCartModel.setPromoApplied(isPromoApplied);
        promoCartModel.setPromoCode(appliedPromoCode);

    }

    private void populatePromoList() {

        // The adapter is rebuilt on every successful non-empty fetch, and promoAdapter stays null
        // until the first one. It receives the applied flag and code so it can mark the current
        // coupon.
        promoAdapter = new CouponTrayAdapter(coupon_list, this, isPromoApplied, appliedPromoCode);
        promoAdapter.setOnCouponTrayClickListener(couponTrayClickListener);
        list_coupon.setLayoutManager(new LinearLayoutManager(this));
        promoAdapter.setSubTotal(subTotalValue);
        list_coupon.setAdapter(promoAdapter);
    }

    /**
     * Asks before a list coupon replaces the applied one. The row position travels in the bundle
     * under addressPosition and returns in onNegativeChoiceSelected. There the negative button,
     * labelled Yes, removes the current coupon and then applies the one at that row.
     */
    private void showAppliedPromoDialog(int adapterPosition, String promoCode) {

        Bundle dialogBundle = new Bundle();
        String message = "If you apply this coupon, " + promoCode + " coupon will be removed.\n\nAre you sure you want to proceed?";
        dialogBundle.putString("welriRixAlertMessage", message);
        dialogBundle.putBoolean("welriRixAlertHasNegativeButton", true);
        dialogBundle.putString("welriRixAlertNegativeMessage", "Yes");
        dialogBundle.putString("welriRixAlertPositiveMessage", "No");
        dialogBundle.putInt("addressPosition", adapterPosition);
        dialogBundle.putInt("welriRixAlertRequestCode", RequestCodes.APPLIED_PROMO);
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, dialogBundle, this);
        dialog.show();
    }

    /**
     * Typed-code version of the dialog. The typed code rides in the bundle under promo_code, and
     * request code APPLIED_PROMO_TYPE routes the Yes button to addPromoAPIFromText.
     */
    private void showAppliedPromoDialog(String input_coupon_code, String applied_coupon_code) {

        Bundle dialogBundle = new Bundle();
        String message = "If you apply this coupon, " + applied_coupon_code + " coupon will be removed.\n\nAre you sure you want to proceed?";
        dialogBundle.putString("welriRixAlertMessage", message);
        dialogBundle.putBoolean("welriRixAlertHasNegativeButton", true);
        dialogBundle.putString("welriRixAlertNegativeMessage", "Yes");
        dialogBundle.putString("welriRixAlertPositiveMessage", "No");
        dialogBundle.putString("promo_code", input_coupon_code);
        dialogBundle.putInt("welriRixAlertRequestCode", RequestCodes.APPLIED_PROMO_TYPE);
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, dialogBundle, this);
        dialog.show();
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        // Only the two replace dialogs act here. CART_PAGE_ALERT and any other request code fall
        // to default, which leaves the dialog open.
        switch (requestCode) {
            case RequestCodes.APPLIED_PROMO:
                if (bundle != null) {
                    // A missing position reads as -1. With -1, removePromoAPI only removes the
                    // current coupon and applies no other.
                    int adapterPosition = bundle.getInt("addressPosition", -1);
                    removePromoAPI(adapterPosition, UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()), "");
                }
                dialog.dismiss();
                break;
            case RequestCodes.APPLIED_PROMO_TYPE:
                if (bundle != null) {
                    String promo_code = bundle.getString("promo_code", "");
                    // This branch sends the typed code straight to the apply request, without the
                    // removal request that the APPLIED_PROMO branch makes first.
                    addPromoAPIFromText(promo_code);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Both the No button and closing the dialog only dismiss it, so the applied coupon stays as it
     * was.
     */
    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        dialog.dismiss();
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including the finish() after a successful apply, so the close event
        // carries that apply's code in coupon_code.
        sendCouponCloseEventToFirebase(coupon_code);
        CartEvents.CTCouponTap(this, grandTotal, true, "");
    }

    private void addPromoAPIFromText(final String promoCode) {
        // Hides any earlier inline error so that only this attempt's outcome can show.
        textErrorMessage.setVisibility(View.GONE);
        UtilityMethods.showLoader(this);
        // Recorded before the request, so the close event reports the typed code even when the
        // server rejects it.
        coupon_code = promoCode;
        if (grandTotal != null) {
            CartEvents.CTCouponAttempt(this, grandTotal, promoCode, "Welririx");
        }
        // The body is a one-field JSON object. If building it throws, params stays empty and the
        // request is still sent.
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", promoCode);
            params = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {

                // The loader is hidden only after parsing. Nothing happens for a null parse apart
                // from hiding the loader.
                CartResponseModel cartResponseData = new Gson().fromJson(response, CartResponseModel.class);
                UtilityMethods.hideLoader();
                if (cartResponseData != null) {
                    int flag = cartResponseData.getFlag();
                    String message = cartResponseData.getResult();
                    // The input is cleared for every parsed response, whether the code was
                    // accepted or rejected.
                    et_promo.setText("");
                    if (flag == 1) {
                        // Updating Cart Coupon Success as apply button clicked
                        sendCouponSuccessErrorEventToFirebase(true, promoCode, null);
                        if (grandTotal != null) {
                            CartEvents.CTCouponSuccess(CouponTrayActivity.this, grandTotal, promoCode, "Welririx", UtilityMethods.mapPackageNameToLocation(CouponTrayActivity.this.getClass().getSimpleName()), "Manual Input");
                        }
                        // Position -1 marks a typed coupon that is not tied to any list row.
                        promoCartModel.setPromoApplied(true);
                        promoCartModel.setPromoCode(promoCode);
                        promoCartModel.setPromoPosition(-1);
                        if (promoAdapter != null) {
                            promoAdapter.setPromoPosition(-1);
                        }
                        // Same result extras as the success path in addPromoAPI: position 0 and
                        // show_animation true.
                        Intent intent = new Intent();
                        intent.putExtra("position",0);
                        intent.putExtra("show_animation", true);
                        // The caller receives position 0 and the
                        // animation flag.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CartEvents.CTCouponFailure(CouponTrayActivity.this, grandTotal, message, promoCode, "Welririx");
                        sendCouponSuccessErrorEventToFirebase(false, promoCode, message);
                        // A rejected typed code leaves applied locally the coupon the server
                        // reports for the cart (none, or the one applied before), and the list is
                        // reloaded so the adapter reflects that.
                        appliedPromoCode = cartResponseData.getCartDetailModel() != null && cartResponseData.getCartDetailModel().getPromoCode() != null ? cartResponseData.getCartDetailModel().getPromoCode() : "";
                        isPromoApplied = StringUtils.isNotEmpty(appliedPromoCode);
                        promoCartModel.setPromoCode(appliedPromoCode);
                        promoCartModel.setPromoApplied(isPromoApplied);
                        // Reloading rebuilds the adapter with the refreshed isPromoApplied and
                        // appliedPromoCode.
                        requestPromoList();
                        // coupon_not_exist puts the server text inline under the input. Any other
                        // rejection opens a dialog titled with the upper-cased code; for example,
                        // save10 gives the header SAVE10 not applicable.
                        if (cartResponseData.coupon_not_exist) {
                            textErrorMessage.setVisibility(View.VISIBLE);
                            textErrorMessage.setText(cartResponseData.getResult());
                        } else
                            showCouponErrorDialog(promoCode.toUpperCase(), cartResponseData.getResult());

                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                // On a transport failure the local applied state and the input are left unchanged,
                // and only the error dialog and a failure event follow.
                String errorMessage = UtilityMethods.getErrorMessage(error);
                CartEvents.CTCouponFailure(CouponTrayActivity.this, grandTotal, errorMessage, promoCode, "Welririx");
                showErrorDialog(errorMessage);
            }
        }, "https://api.grocer.example/v9/coupon/apply", Request.Method.POST, params);
    }

    /**
     * Skips the dialog when the activity is already finishing. The dialog has a single Go Back
     * button, which reaches onPositiveChoiceSelected and only dismisses. Because it is not
     * cancelable, the back key does not close it.
     */
    private void showErrorDialog(String errorMessage) {
        if (isFinishing())
            return;
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("welriRixAlertHeaderMessage", "Error");
        dialogBundle.putString("welriRixAlertMessage", errorMessage);
        dialogBundle.putBoolean("welriRixAlertHasNegativeButton", false);
        dialogBundle.putInt("welriRixAlertRequestCode", RequestCodes.CART_PAGE_ALERT);
        dialogBundle.putString("welriRixAlertPositiveMessage", "Go Back");
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, dialogBundle, this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The header is the code followed by " not applicable". Both button flags are false in the
     * bundle, and the dialog is not cancelable.
     */
    private void showCouponErrorDialog(String header, String message) {
        if (isFinishing())
            return;
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString("welriRixAlertHeaderMessage", header + " not applicable");
        dialogBundle.putString("welriRixAlertMessage", message);
        dialogBundle.putBoolean("welriRixAlertHasNegativeButton", false);
        dialogBundle.putBoolean("welriRixAlertHasPositiveButton", false);
        dialogBundle.putInt("welriRixAlertRequestCode", RequestCodes.CART_PAGE_ALERT);

        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, dialogBundle, this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Success and failure share one event shape. For example, code SAVE10 with message Min order
     * not met gives the failure label Min order not met.Coupon Code: SAVE10.
     */
    private void sendCouponSuccessErrorEventToFirebase(boolean isValid, String promoCode, String message) {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        if (isValid) {
            couponEventModel.setEventName("CouponSuccess");
            couponEventModel.setEventCategory("Coupon Success");
            couponEventModel.setEventLabel("Coupon Code: " + promoCode);
        } else {
            couponEventModel.setEventName("CouponError");
            couponEventModel.setEventCategory("Coupon Error");
            couponEventModel.setEventLabel(message + "." + "Coupon Code: " + promoCode);
        }

        // An empty stored quote id gives the action text Quote ID: with nothing after it.
        String strQuoteId = WelriRixPreference.getQuoteId();
        if (StringUtils.isNotEmpty(strQuoteId)) {
            couponEventModel.setEventAction("Quote ID: " + strQuoteId);
        } else {
            couponEventModel.setEventAction("Quote ID:");
        }
        couponEventModel.setEventValue(0);

        // Bundle for Web Engage parameters
        Bundle bundleWebEngage = new Bundle();
        // The raw quote id is passed as it is, even when empty.
        bundleWebEngage.putString("quote_id", strQuoteId);
        bundleWebEngage.putString("coupon_code", promoCode);
        bundleWebEngage.putString("eventType", "couponSuccess");
        couponEventModel.setBundleWebEngage(bundleWebEngage);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    /**
     * Fetches the coupon list with GET and shows either the list or the empty-state text. The
     * response is parsed in onResponseReceived into the promoResponseModel field, which
     * onResponseLoaded then reads. So this depends on onResponseReceived running before
     * onResponseLoaded for the same response.
     */
    private void requestPromoList() {
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {
                promoResponseModel = new Gson().fromJson(response, PromoResponseModel.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                // If nothing was parsed, the screen stays as it is and only the loader is hidden.
                if (promoResponseModel != null) {
                    if (StringUtils.isNotEmpty(promoResponseModel.getPromoModelList())) {
                        // The list is sorted by PromoModel's own ordering before grouping.
                        // coupon_list then points at the server list object itself, so the adapter
                        // shows the list as updateGroupTitle replaced it in place.
                        Collections.sort(promoResponseModel.getPromoModelList());
                        updateGroupTitle();
                        coupon_list = promoResponseModel.getPromoModelList();
                        populatePromoList();
                        sendCouponOpenEventToFirebase();
                    } else {
                        // Built-in wording is used unless the server's message text gives a
                        // non-empty title or msg. Each of the two is replaced on its own.
                        String title = "Hi, we currently don’t have\n any coupons for you.";
                        String message = "But when you shop with us, you get Super Low\n" +
                                "Prices that are best in market.\n" +
                                "Once you place an order, you become part of\n" +
                                "our Aate Raho programme where you get\n" +
                                " a Lifelong Cashback on every order placed. \n" +
                                "Happy Shopping!";

                        if (promoResponseModel.getMessageText() != null && StringUtils.isNotEmpty(promoResponseModel.getMessageText().title)) {
                            title = promoResponseModel.getMessageText().title;
                        }
                        if (promoResponseModel.getMessageText() != null && StringUtils.isNotEmpty(promoResponseModel.getMessageText().msg)) {
                            message = promoResponseModel.getMessageText().msg;
                        }
                        showNoCouponFound(title, message);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failure only hides the loader. The screen keeps whatever adapter it already
                // had, or none if no fetch has succeeded yet.
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocer.example/v2/coupon", Request.Method.GET, "");
    }

    /**
     * Reorders the list by coupon group. For each group, in server order, it collects the promos
     * whose rule id is in the group's ruleIds, sorts them, and puts the group title on the first
     * one. Example: groups A=[r1,r3] and B=[r2] over promos r1, r2, r3 give r1 (header A), r3, r2
     * (header B).
     */
    private void updateGroupTitle() {
        if (StringUtils.isNotEmpty(promoResponseModel.couponGroups)) {
            ArrayList<PromoModel> groupwise = new ArrayList<>();
            for (CouponGroup girdiant : promoResponseModel.couponGroups) {
                ArrayList<PromoModel> list = getPromosWithIDs(girdiant.ruleIds);
                if (StringUtils.isNotEmpty(list)) {
                    Collections.sort(list);
                    list.get(0).headerTitle = girdiant.title;
                    groupwise.addAll(list);
                }
            }

            // The list is replaced only when at least one group matched. In that case promos
            // outside every group are dropped, and a promo listed in two groups appears twice.
            // With no matches, the sorted list is kept unchanged.
            if (StringUtils.isNotEmpty(groupwise)) {
                promoResponseModel.getPromoModelList().clear();
                promoResponseModel.getPromoModelList().addAll(groupwise);
            }
        }
    }

    /**
     * Keeps the list's order. ruleIds must be non-null, since contains is called on it for every
     * promo.
     */
    private ArrayList<PromoModel> getPromosWithIDs(List<String> ruleIds) {
        ArrayList<PromoModel> list = new ArrayList<>();
        for (PromoModel promo : promoResponseModel.getPromoModelList()) {
            if (ruleIds.contains(promo.getRuleID())) {
                list.add(promo);
            }
        }

        return list;
    }

    /**
     * One listener instance, used by the adapter and also by onActivityResult. onActivityResult
     * replays onApplyClick when the detail or product-list screen returns a coupon.
     */
    private final CouponTrayAdapter.CouponTrayClickListener couponTrayClickListener = new CouponTrayAdapter.CouponTrayClickListener() {

        @Override
        public void onApplyClick(final PromoModel promoModel, final int position, String pageType, String source) {

            // With nothing applied, a payment coupon needs a logged-in user and a stored customer
            // id. When the id is empty, it is fetched first and fetchSavedCards runs once the id
            // is ready.
            if (!isPromoApplied) {
                if (promoModel.isPayment_coupon()) {
                    if (WelriRixPreference.isUserLogin()) {
                        if (StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())) {
                            fetchSavedCards(promoModel);
                        } else {
                            fetchJuspayCustomerId(true, new Runnable() {
                                @Override
                                public void run() {
                                    fetchSavedCards(promoModel);
                                }
                            });
                        }
                    } else {
                        // A logged-out user is sent to login. The coupon is remembered, and the
                        // flow continues in onActivityResult.
                        showLoginActivity(promoModel);
                    }
                } else {
                    // A plain coupon is marked selected in the adapter before the request.
                    // addPromoAPI clears that mark if the apply fails.
                    promoAdapter.handlePromoSelected(position);
                    addPromoAPI(promoModel, false, null, null, pageType, source);
                }
            } else {
                // With a coupon applied, tapping the same code (compared ignoring case) does
                // nothing, and a different code asks for confirmation first.
                if (!promoModel.getPromoCode().equalsIgnoreCase(promoCartModel.getPromoCode())) {
                    showAppliedPromoDialog(position, promoCartModel.getPromoCode());
                }
            }
        }

        @Override
        public void onAddProductsClick(PromoModel promoModel, int position) {

            // The product list returns its result under REQUEST_COUPON_AMOUNT, handled in
            // onActivityResult.
            Intent intent = new Intent(CouponTrayActivity.this, PersonalisedProductListActivity.class);
            intent.putExtra("promo_model", promoModel);
            intent.putExtra("source", "Coupon Tray");
            intent.putExtra("position", position);
            startActivityForResult(intent, RequestCodes.REQUEST_COUPON_AMOUNT);
        }

        @Override
        public void onViewDetailClick(PromoModel promoModel, int position, boolean isCartLow) {

            // An unapplied payment coupon goes through the same card flow as Apply instead of
            // opening details. Every other case opens the detail screen, including a payment
            // coupon while another coupon is applied.
            if (promoModel.isPayment_coupon() && !isPromoApplied) {
                if (WelriRixPreference.isUserLogin()) {
                    if (StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())) {
                        fetchSavedCards(promoModel);
                    } else {
                        fetchJuspayCustomerId(true, new Runnable() {
                            @Override
                            public void run() {
                                fetchSavedCards(promoModel);
                            }
                        });
                    }
                } else {
                    showLoginActivity(promoModel);
                }
            } else {
                Intent intent = new Intent(CouponTrayActivity.this, CouponViewDetailActivity.class);
                intent.putExtra("is_cart_low", isCartLow);
                intent.putExtra("promo_model", promoModel);
                // The detail screen gets the applied code (empty when none) along with the coupon
                // and its row. Its result arrives under REQUEST_COUPON_DETAIL.
                intent.putExtra("promo_code", appliedPromoCode);
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCodes.REQUEST_COUPON_DETAIL);
            }
        }
    };

    private void showNoCouponFound(String title, String message) {
        textNoCouponTitle.setVisibility(View.VISIBLE);
        textNoCouponMessage.setVisibility(View.VISIBLE);
        // Both texts are parsed as HTML, so server-sent title or msg can carry markup.
        textNoCouponTitle.setText(UtilityMethods.fromHtml(title));
        textNoCouponMessage.setText(UtilityMethods.fromHtml(message));
    }

    /**
     * Removes the coupon recorded in promoCartModel and, when position is not -1, then applies the
     * list coupon at that position. Example: the coupon at row 2 is applied and the user taps row
     * 5 and confirms. On flag 1 the applied state is cleared and row 5 goes to addPromoAPI, or to
     * the card flow if it is a payment coupon.
     */
    private void removePromoAPI(final int position, final String pageType, final String source) {
        UtilityMethods.showLoader(this);
        final String promoCode = promoCartModel.getPromoCode();
        String param = "";
        // The stored cart coupon is cleared before the request is sent, whatever the outcome.
        WelriRixPreference.setCartCoupon("");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", promoCode);
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                CartResponseModel cartModel = new Gson().fromJson(response, CartResponseModel.class);
                if (cartModel != null) {
                    int flag = cartModel.getFlag();
                    String message = cartModel.getResult();
                    if (flag == 1) {
                        // The old row position is given to handlePromoSelected before the recorded
                        // position is reset to -1.
                        promoAdapter.handlePromoSelected(promoCartModel.getPromoPosition());
                        promoCartModel.setPromoApplied(false);
                        promoCartModel.setPromoPosition(-1);
                        promoCartModel.setPromoCode(null);
                        isPromoApplied = false;
                        appliedPromoCode = "";
                        promoAdapter.setPromoPosition(-1);
                        promoAdapter.removeSelectedPromo();
                        sendCouponRemoveEventToFirebase(promoCode);
                        //check if user wants to  apply another coupon
                        if (position != -1 && !promoCartModel.isPromoApplied()) {

                            // position must still index the current coupon_list. A payment coupon
                            // goes through the card flow, which is posted on handler, or through
                            // login when the user is logged out.
                            if (coupon_list.get(position).isPayment_coupon()) {
                                if (WelriRixPreference.isUserLogin()) {
                                    handler.post(() -> {
                                        fetchSavedCards(coupon_list.get(position));
                                    });
                                } else {
                                    showLoginActivity(coupon_list.get(position));
                                }
                            } else {
                                promoAdapter.handlePromoSelected(position);
                                addPromoAPI(coupon_list.get(position), false, null, null, pageType, source);
                            }
                        }

                    } else {
                        // A flag other than 1 leaves the applied state untouched and shows the
                        // server's message.
                        showErrorDialog(message);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

                UtilityMethods.hideLoader();
                String errorMessage = UtilityMethods.getErrorMessage(error);
                showErrorDialog(errorMessage);
            }
        }, "https://api.grocer.example/v9/coupon/remove", Request.Method.POST, param);
    }

    /**
     * The login class comes from preferences. The coupon is stored before the screen starts, so
     * the result case can continue with it.
     */
    private void showLoginActivity(PromoModel promoModel) {
        Bundle bundle = new Bundle();
        bundle.putString("CLASS", "coupon selection");
        Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
        intent.putExtras(bundle);
        this.selectedBankCoupon = promoModel;
        startActivityForResult(intent, RequestCodes.LOGIN_REGISTRATION_CART_PROMO_MODEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case RequestCodes.REQUEST_COUPON_SAVE_CARD:
            case RequestCodes.REQUEST_COUPON_ADD_CARD:
                // Both card screens must return the coupon and a card_token. The token is saved to
                // preferences, and a non-empty card reference is posted through addCardReference
                // before the apply.
                if (resultCode == RESULT_OK && data != null &&
                        data.hasExtra("promo") && data.hasExtra("card_token")) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        PromoModel promoModel = extras.getParcelable("promo");
                        String token = extras.getString("card_token", "");
                        String cardType = extras.getString("card_type", "");
                        String cardReference = extras.getString("card_reference", "");
                        WelriRixPreference.setCardToken(token);
                        if (StringUtils.isNotEmpty(cardReference)) {
                            addCardReference(cardReference);
                        }
                        if (promoModel != null) {
                            if (StringUtils.isNotEmpty(token)) {
                                // indexOf finds the row by PromoModel equality and gives -1 when
                                // the returned coupon is not in the current list.
                                if (!promoCartModel.isPromoApplied()) {
                                    promoAdapter.handlePromoSelected(coupon_list.indexOf(promoModel));
                                    addPromoAPI(promoModel, false, token, cardType, UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()), "");
                                } else {
                                    // When a different coupon is applied, the replace dialog opens
                                    // only if the returned coupon is in the current list.
                                    // Confirming goes through removePromoAPI, which starts the
                                    // card lookup again for a payment coupon.
                                    if (!promoCartModel.getPromoCode().equalsIgnoreCase(promoModel.getCouponCode()) && coupon_list.contains(promoModel)) {
                                        showAppliedPromoDialog(coupon_list.indexOf(promoModel), promoCartModel.getPromoCode());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case RequestCodes.LOGIN_REGISTRATION_CART_PROMO_MODEL:

                // Continues only after a successful login for a remembered coupon, fetching the
                // customer id first when none is stored.
                if (resultCode == RESULT_OK && selectedBankCoupon != null) {
                    if (StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())) {
                        fetchSavedCards(selectedBankCoupon);
                    } else {
                        fetchJuspayCustomerId(true, () -> fetchSavedCards(selectedBankCoupon));
                    }
                }
                break;
            case RequestCodes.REQUEST_COUPON_DETAIL:
                // An OK result carrying a coupon replays onApplyClick for it, with the position
                // defaulting to 0. Any other result reloads the list.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("promo_model")) {
                        PromoModel promoModel = bundle.getParcelable("promo_model");
                        int position = bundle.getInt("position", 0);
                        couponTrayClickListener.onApplyClick(promoModel, position, UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()), "");
                    }
                } else
                    requestPromoList();
                break;
            case RequestCodes.REQUEST_COUPON_AMOUNT:
                // request code for coupon product list
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("promo_model")) {
                        PromoModel promoModel = bundle.getParcelable("promo_model");
                        int position = bundle.getInt("position", 0);
                        // Compared with the detail case, the product list is reported as the page
                        // and this screen as the source.
                        couponTrayClickListener.onApplyClick(promoModel, position, UtilityMethods.mapPackageNameToLocation("PersonalisedProductListActivity"), UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
                    }
                } else
                    requestPromoList();
                break;
        }
    }

    /**
     * Posts the card reference as a string. All three callbacks are empty, so neither success nor
     * failure changes anything here.
     */
    private void addCardReference(String cardReference) {

        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("card_reference", "" + cardReference);
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, "https://api.grocer.example/v3/users/card", Request.Method.POST, param);
    }

    /**
     * Applies a list coupon, with a card token if one is given. It does nothing at all while
     * promoCartModel records an applied coupon, so a removal must come first. On flag 1 it records
     * the coupon and finishes with RESULT_OK; otherwise it clears the coupon's selection and
     * refreshes the adapter.
     */
    private void addPromoAPI(final PromoModel promoModel, boolean isReApplied, final String token, String cardType, String pageType, String source) {
        textErrorMessage.setVisibility(View.GONE);
        if (!promoCartModel.isPromoApplied()) {
            UtilityMethods.showLoader(this);
            sendCouponAttemptEventToFirebase(promoModel.getPromoCode());
            final String couponCode = promoModel.getPromoCode();
            // Events label payment coupons as Bank and all others with the other fixed type
            // string.
            final String couponType = promoModel.isPayment_coupon() ? "Bank" : "Welririx";
            if (grandTotal != null) {
                CartEvents.CTCouponAttempt(CouponTrayActivity.this, grandTotal, couponCode, couponType);
            }

            // Card events are sent only when a token was supplied.
            if (!StringUtils.isEmpty(token)) {
                CardEvents.CardAttempt(getApplicationContext(), cardType, couponCode, grandTotal);
            }

            String param = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("couponcode", couponCode);
                // A null token is still put. JSONObject.put with a null value removes the key, so
                // plain coupons send only couponcode.
                jsonObject.put("card_token", token);
                param = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            makeNetworkRequest(new OnNetworkResponseListener() {

                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    // The token is saved on every loaded response, including a rejection, before
                    // the body is even parsed.
                    WelriRixPreference.setCardToken(token);
                    CartResponseModel cartModel = new Gson().fromJson(response, CartResponseModel.class);
                    if (cartModel != null) {

                        int flag = cartModel.getFlag();
                        cartModel.getTotalSavingModel();
                        String message = cartModel.getResult();
                        if (flag == 1) {

                            if (StringUtils.isNotEmpty(token)) {
                                CardEvents.CardSuccessfullyAdded(getApplicationContext(), cardType, couponCode, grandTotal);
                            }

                            promoCartModel.setPromoApplied(true);
                            promoCartModel.setPromoCode(couponCode);
                            // The coupon's row, found by equality, becomes the recorded position
                            // for both the model and the adapter.
                            promoCartModel.setPromoPosition(coupon_list.indexOf(promoModel));
                            promoAdapter.setPromoPosition(coupon_list.indexOf(promoModel));
                            coupon_code = couponCode;
                            if (grandTotal != null) {
                                CartEvents.CTCouponSuccess(CouponTrayActivity.this, grandTotal, couponCode, couponType, pageType, source);
                            }

                            if (isReApplied)
                                sendCouponReAppliedEventToFirebase(couponCode);
                            else
                                sendCouponSuccessErrorEventToFirebase(true, couponCode, null);

                            // A logged-out user keeps the code in preferences, while for a
                            // logged-in user the stored code is cleared.
                            if (!WelriRixPreference.isUserLogin()) {
                                WelriRixPreference.setCartCoupon(couponCode);
                            } else {
                                WelriRixPreference.setCartCoupon("");
                            }

                            Intent intent = new Intent();
                            intent.putExtra("position",0);
                            intent.putExtra("show_animation", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A rejection keeps the screen open, clears the coupon's selection and
                            // reports the server message to the analytics calls.
                            showToast("Can not apply this coupon.");
                            CartEvents.CTCouponFailure(CouponTrayActivity.this, grandTotal, message, couponCode, couponType);
                            if (StringUtils.isNotEmpty(token)) {
                                CardEvents.CardFailed(getApplicationContext(), cardType, couponCode, grandTotal, message);
                            }
                            sendCouponSuccessErrorEventToFirebase(false, couponCode, message);
                            promoModel.setSelected(false);
                            promoAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                    String errorMessage = UtilityMethods.getErrorMessage(error);
                    showErrorDialog(errorMessage);
                    // A transport failure also clears the selection, and the failure event carries
                    // no message.
                    promoModel.setSelected(false);
                    promoAdapter.notifyDataSetChanged();
                    sendCouponSuccessErrorEventToFirebase(false, couponCode, null);
                    CartEvents.CTCouponFailure(CouponTrayActivity.this, grandTotal, errorMessage, couponCode, couponType);
                }
            }, "https://api.grocer.example/v9/coupon/apply", Request.Method.POST, param);
        }
    }

    /**
     * The label is the code with -Reapplied added, for example SAVE10-Reapplied, under the success
     * event name.
     */
    private void sendCouponReAppliedEventToFirebase(String strCouponCode) {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        couponEventModel.setEventName("CouponSuccess");
        couponEventModel.setEventCategory("Coupon Reapplied");

        String strQuoteId = WelriRixPreference.getQuoteId();
        couponEventModel.setEventLabel(strCouponCode + "-Reapplied");
        couponEventModel.setEventAction("Quote ID: " + strQuoteId);
        couponEventModel.setEventValue(0);

        // Bundle for Web Engage parameters
        Bundle bundleWebEngage = new Bundle();
        bundleWebEngage.putString("quote_id", strQuoteId);
        bundleWebEngage.putString("coupon_code", strCouponCode);
        bundleWebEngage.putString("eventType", "couponSuccess");
        couponEventModel.setBundleWebEngage(bundleWebEngage);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    /**
     * The label is the code with -Removed added, for example SAVE10-Removed. Unlike the success
     * event, it sets no extra bundle.
     */
    private void sendCouponRemoveEventToFirebase(String strCouponCode) {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        couponEventModel.setEventName("CouponRemove");
        couponEventModel.setEventCategory("Coupon Remove");

        String strQuoteId = WelriRixPreference.getQuoteId();
        couponEventModel.setEventLabel(strCouponCode + "-Removed");
        couponEventModel.setEventAction("Quote ID: " + strQuoteId);
        couponEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    /**
     * The label is the bare code. It is sent before the apply request in addPromoAPI.
     */
    private void sendCouponAttemptEventToFirebase(String couponCode) {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        couponEventModel.setEventName("CouponAttempt");
        couponEventModel.setEventCategory("Coupon Attempt");

        String strQuoteId = WelriRixPreference.getQuoteId();
        couponEventModel.setEventLabel(couponCode);
        couponEventModel.setEventAction("Quote ID: " + strQuoteId);
        couponEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    /**
     * Called after every successful non-empty list fetch, so each reload sends the open event
     * again.
     */
    private void sendCouponOpenEventToFirebase() {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        couponEventModel.setEventName("CouponOpen");
        couponEventModel.setEventCategory("Coupon Open");
        couponEventModel.setEventAction("Open");
        couponEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        couponEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    /**
     * Shows the loader, then picks the card source from the feature switch. Each success and
     * failure callback shown hides the loader again. Both branches end in processWithSavedCards,
     * which starts the next screen.
     */
    private void fetchSavedCards(PromoModel promoModel) {
        UtilityMethods.showLoader(this);
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            fetchRazorpayCustomer(new RazorpayCustomerCallback() {
                @Override
                public void onSuccess(@NonNull RazorpayCustomer razorpayCustomer) {
                    RazorpaySDKService.getAllCards(CouponTrayActivity.this, razorpayCustomer, new JuspayEntity.OnResponse<List<Card>>() {
                        @Override
                        public void onSuccess(@NonNull List<Card> result) {
                            UtilityMethods.hideLoader();
                            // fetchBinSeries only fires requests and does not wait for them, so
                            // processWithSavedCards runs straight after with the unchanged card
                            // list.
                            fetchBinSeries(promoModel, result);
                            processWithSavedCards(promoModel, result, true);
                        }

                        @Override
                        public void onError(@NonNull Exception exception) {
                            UtilityMethods.hideLoader();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    UtilityMethods.hideLoader();
                }
            });
        } else {
            // This branch calls fetchJuspayCustomerId before every card listing, even when an id
            // is already stored.
            fetchJuspayCustomerId(true, () -> JuspayUtility.getAllCards(new JuspayEntity.OnResponse<List<Card>>() {
                @Override
                public void onSuccess(@NonNull List<Card> result) {
                    UtilityMethods.hideLoader();
                    processWithSavedCards(promoModel, result, false);
                }

                @Override
                public void onError(@NonNull Exception exception) {
                    UtilityMethods.hideLoader();
                }
            }));
        }
    }

    /**
     * Sends one request per card, each carrying only the card id. The callbacks are empty, so the
     * responses are not used here.
     */
    private void fetchBinSeries(PromoModel promoModel, List<Card> cards) {
        for (Card card : cards) {
            String param = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", card.getCardId());
                param = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            }, "https://api.grocer.example/v1/payment/cardDetailByToken", Request.Method.POST, param);
        }
    }

    /**
     * For a payment coupon, it keeps only cards whose isin is non-empty and appears in the
     * coupon's ccBin or dcBin list. Example: three cards, one of whose isin is in dcBin while
     * ccBin is null, leaves a list of one, and the saved-card screen opens with that card.
     */
    private void processWithSavedCards(PromoModel promoModel, List<Card> cards, boolean isRazorpay) {
        ArrayList<Card> cardsList = new ArrayList<>();

        if (promoModel.isPayment_coupon()) {
            for (Card card : cards) {
                if (StringUtils.isNotEmpty(card.getCardIsin()) && ((promoModel.getCcBin() != null && promoModel.getCcBin().contains(card.getCardIsin())) || (promoModel.getDcBin() != null && promoModel.getDcBin().contains(card.getCardIsin())))) {
                    cardsList.add(card);
                }
            }
        } else {
            cardsList.addAll(cards);
        }

        // When no card matches, the user goes to add a card, unless the adapter's is_only_info
        // flag is set. In that case the saved-card screen opens even with an empty list.
        if (cardsList.size() <= 0 && !promoAdapter.is_only_info) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("promo", promoModel);
            startActivityForResult(ActivityUtils.getIntentFor(CouponTrayActivity.this, ActivityUtils.ACTIVITIES.COUPON_ADD_CARD, bundle), RequestCodes.REQUEST_COUPON_ADD_CARD);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("card_list", cardsList);
            bundle.putParcelable("promo", promoModel);
            Intent intent = ActivityUtils.getIntentFor(CouponTrayActivity.this, ActivityUtils.ACTIVITIES.COUPON_SAVED_CARD, bundle);
            intent.putExtra("is_only_info", promoAdapter.is_only_info);
            intent.putExtra("is_razorpay", isRazorpay);
            intent.putExtra("is_cart_low", promoAdapter.is_cart_low);
            startActivityForResult(intent, RequestCodes.REQUEST_COUPON_SAVE_CARD);
            // is_only_info is reset after the saved-card screen starts, so it affects one launch
            // only. The add-card branch is taken only when the flag is already false.
            promoAdapter.is_only_info = false;
        }
    }

    /**
     * A non-empty code is added to the action. For example, SAVE10 gives Close, Coupon Code:
     * SAVE10, while empty or null gives just Close.
     */
    private void sendCouponCloseEventToFirebase(String couponCode) {

        FirebaseEventModel couponEventModel = new FirebaseEventModel();
        couponEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        couponEventModel.setEventName("CouponClose");
        couponEventModel.setEventCategory("Coupon Close");
        if (couponCode != null && !couponCode.equals("")) {
            couponEventModel.setEventAction("Close, Coupon Code: " + couponCode);
        } else {
            couponEventModel.setEventAction("Close");
        }
        couponEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        couponEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, couponEventModel, null);
    }

    @Override
    public void onClick(View view) {
        // Only the typed-code apply button is handled here.
        switch (view.getId()) {
            case R.id.btn_promo_apply:
                // Empty input shows a toast and sends nothing.
                if (StringUtils.isNotEmpty(et_promo.getText())) {

                    if (promoCartModel.isPromoApplied()) {


                        // Re-entering the applied code, ignoring case, only shows a toast. A
                        // different code opens the replace dialog, and with nothing applied the
                        // code is sent directly.
                        if (et_promo.getText().toString().equalsIgnoreCase(promoCartModel.getPromoCode())) {
                            showToast("Coupon already applied");
                        } else {
                            showAppliedPromoDialog(et_promo.getText().toString(), promoCartModel.getPromoCode());
                        }

                    } else
                        addPromoAPIFromText(et_promo.getText().toString());
                } else

                    showToast("Please enter valid code.");

                break;
        }
    }
}
