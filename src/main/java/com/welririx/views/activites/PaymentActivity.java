package com.welririx.views.activites;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.welririx.R;
import com.welririx.adapters.ViewPagerFragmentAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutAddressBean;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.bean.checkout.Item;
import com.welririx.bean.checkout.WalletCardBean;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.PaymentEventModel;
import com.welririx.events.PaymentEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.PaymentMethodModel;
import com.welririx.models.ProductModel;
import com.welririx.models.cartpage.CartDetailModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.CleverTapInstance;
import com.welririx.utils.Constants;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.views.fragments.payment.BookingFailureFragment;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;
import com.welririx.views.fragments.payment.CardFragment;
import com.welririx.views.fragments.payment.CashOnDeliveryFragment;
import com.welririx.views.fragments.payment.NetBankingFragment;
import com.welririx.views.fragments.payment.WalletFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for clicks, the wallet checkbox, alert dialogs, Paytm
 * transaction callbacks, Razorpay payment results, method lookup and field validation, and
 * fragment item clicks. All gateway and dialog results therefore arrive as methods of this class
 * and work on its shared fields rather than on values passed between them.
 */
public class PaymentActivity extends NewBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnAlertDialogListener, PaytmPaymentTransactionCallback, OnRecyclerViewItemClickListener, Constants.Actions, PaymentResultListener, BaseRazorpay.PaymentMethodsCallback, OnFragmentItemClickListener, BaseRazorpay.ValidationListener {

    private Toolbar toolbarPayment;
    private TabLayout tabLayoutPayment;
    private ViewPager viewPagerPayment;
    private ImageView imageViewBackPayment;
    private CheckBox checkBoxPaymentWallet;
    private Button buttonPaymentSubmit;
    private ProgressBar progressBarPayment;
    /**
     * Row that holds the wallet option; handleRazorPayPaymentMethodResponse hides it when the
     * fetched wallet total is zero or when amount is null.
     */
    private View layoutPayWallet;
    /**
     * Built only in setViewPager, so it stays null until the payment-method lookup succeeds;
     * onClick and onPageSelected cast getItem(position) to a fragment type that depends on the
     * order in which the tabs were added.
     */
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    /**
     * Parsed from walletResponse after the tabs are built; supplies the wallet total and the saved
     * cards that the card tab shows.
     */
    private WalletCardBean walletCardBean;
    /**
     * Index of the selected tab, updated in onPageSelected: 0 wallet, 1 cards, 2 net banking, 3
     * pay on delivery. onClick switches on it to choose how the order is paid.
     */
    private int pagePosition = 0;
    /**
     * Request body for the checkout API, serialized with Gson in startPayment. onCreate fills the
     * address, slot, quote and user; onClick fills the wallet and payment method fields on each
     * submit.
     */
    private CheckoutBean checkoutBean;
    /**
     * Order number taken from the checkout response; sent to the success, fail, reorder and Paytm
     * checksum endpoints and used as the transaction id in purchase events. It is null until a
     * checkout response arrives.
     */
    private String orderId;
    /**
     * Starts as the AMOUNT extra and is replaced by the checkout response's SubTotal. Button text,
     * analytics values, the Paytm request and the result fragments all read whichever value it
     * holds at that moment.
     */
    private String amount;
    /**
     * Decides what back does: once true, back opens the home page instead of returning to the
     * previous screen.
     */
    private boolean isPaymentSuccessful = false;
    /**
     * Parameters handed to the Paytm SDK in sendDataToPayTM; kept as a field because
     * verifyCheckSum posts the same map to the server after Paytm answers.
     */
    private HashMap<String, String> payTMMap;
    /**
     * Hosts the Razorpay checkout page. Its visibility doubles as the "gateway page open" flag
     * that onBackPressed checks.
     */
    private WebView webview;
    private Razorpay razorpay;
    /**
     * Razorpay payload, recreated on each submit and filled by the chosen tab. After an order is
     * placed, startPayment adds the customer, amount and order fields before validation and
     * submit.
     */
    private JSONObject jsonObjectPayload;
    /**
     * The "netbanking" object from Razorpay's payment-method lookup, passed to the net banking tab
     * as bankJSON.
     */
    private JSONObject netBankingJSON;
    /**
     * Raw body of the methods-with-wallet API, stored so that the wallet and net banking tabs
     * receive it and so that it can be parsed into walletCardBean once Razorpay returns its
     * methods.
     */
    private String walletResponse;
    /**
     * Kept so that wallet toggles can update the payable amount that the pay on delivery tab
     * shows.
     */
    private CashOnDeliveryFragment cashOnDeliveryFragment;
    /**
     * Remembered checkbox state. togglePaymentButtonState restores it whenever the pay button is
     * re-enabled; it becomes true when the cart loads and follows each later toggle.
     */
    private boolean defaultCheckedWallet;
    /**
     * Wallet total read from the wallet API response; 0 until it arrives. The submit logic uses it
     * to decide between partial and full wallet payment.
     */
    private double walletBalance = 0;
    /**
     * Numeric tag stored next to the payment type string (for example 11000 with "Card").
     * startPayment routes 10000 and 19000 to Paytm, and the value is passed on to the result
     * fragments.
     */
    private int paymentTypeConstant;
    /**
     * True only when the wallet is checked and its balance covers the whole total. In that case
     * the tab-specific method is not applied and the order goes out as cash on delivery.
     */
    private boolean isPayingByWallet = false;
    /**
     * Order database id from the checkout response, passed to the result fragments and to the
     * order-success analytics.
     */
    private String orderDBID;
    /**
     * Analytics model shared by the cart parse, place-order and order-success steps. Its counters
     * and pipe-joined lists build up over the life of the activity.
     */
    private PaymentEventModel mPaymentEventModel = new PaymentEventModel();
    /**
     * Per-item Firebase item bundles collected while the cart response is parsed.
     */
    private ArrayList<Bundle> arrayListEcommerceBundle = new ArrayList<>();
    private BookingSuccessfulFragment bookingSuccessfulFragment;

    /**
     * Coupon value for analytics. The cart parse replaces it with the cart's promo code, or with
     * "No Value" when the cart has items but no promo code.
     */
    private String couponCode = "NV";
    /**
     * Cart as parsed from the cart API; null until that response arrives. The analytics methods
     * check it before reading cart items.
     */
    private CartResponseModel cartResponseModel = null;


    /**
     * Reads AMOUNT, ADDRESS and TIMESLOT from the launching intent, starts the wallet and cart
     * requests, fills the checkout address and delivery slot, and sets up the Razorpay WebView.
     * The intent must carry AMOUNT, because replaceAll is called on it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Must run before anything touches a view, because the fields it assigns are used by the
        // button and checkbox calls in the rest of this method.
        initUIElements();
        checkoutBean = new CheckoutBean();
        Intent intent = getIntent();
        // Registered before the requests start, so the checkbox changes that
        // togglePaymentButtonState makes later are routed through onCheckedChanged.
        checkBoxPaymentWallet.setOnCheckedChangeListener(this);
        // Commas are stripped before formatting, so an extra of "1,234.50" reaches twoDecimal as
        // "1234.50".
        amount = UtilityMethods.twoDecimal(intent.getStringExtra("AMOUNT").replaceAll(",", ""));
        String address = intent.getStringExtra("ADDRESS");
        String timeSlot = intent.getStringExtra("TIMESLOT");
        // Both requests run asynchronously and each disables the pay button while it is
        // outstanding. Their callbacks fill the analytics model and the tabs after this method
        // returns.
        requestWalletAndCardAPI();
        fetchCartWithUserID();
        Gson gson = new Gson();
        // The address arrives as a JSON string and is mapped onto AddressModel; its fields are
        // copied into a CheckoutAddressBean below.
        AddressModel addressModel = gson.fromJson(address, AddressModel.class);
        try {
            String quoteId = WelriRixPreference.getQuoteId();
            String userId = WelriRixPreference.getUserId();
            // TIMESLOT is a JSON object with "date" and "time" keys, used both in the checkout
            // body and in the analytics model for the order-success event.
            JSONObject timeSlotObject = new JSONObject(timeSlot);
            checkoutBean.setDate(timeSlotObject.getString("date"));
            checkoutBean.setTimeslot(timeSlotObject.getString("time"));
            mPaymentEventModel.setDateSlot(timeSlotObject.getString("date"));
            mPaymentEventModel.setTimeSlot(timeSlotObject.getString("time"));
            checkoutBean.setQuote_id(quoteId);
            checkoutBean.setUserid(userId);
            // Fixed values sent with every checkout request from this screen.
            checkoutBean.setMaxMoney(false);
            checkoutBean.setShipping_method("tablerate_bestway");
            // One address bean is built and set as both shipping and billing, with the default
            // flags set to 1.
            CheckoutAddressBean checkoutAddressBean = new CheckoutAddressBean();
            checkoutAddressBean.setCity(addressModel.getCity());
            checkoutAddressBean.setState(addressModel.getState());
            checkoutAddressBean.setFname(addressModel.getFirstName());
            checkoutAddressBean.setLname(addressModel.getLastName());
            checkoutAddressBean.setCountry_id(addressModel.getCountryCode());
            checkoutAddressBean.setAddressline1(addressModel.getHouseNumber());
            checkoutAddressBean.setPostcode(addressModel.getPostalCode());
            checkoutAddressBean.setLocality(addressModel.getPrimaryAddress());
            checkoutAddressBean.setTelephone(addressModel.getPhoneNumber());
            checkoutAddressBean.setDefault_billing(1);
            checkoutAddressBean.setDefault_shipping(1);
            checkoutAddressBean.setAddressline2(addressModel.getLandmark());
            checkoutAddressBean.setRegion_id(addressModel.getRegionID());
            checkoutAddressBean.setRegion(addressModel.getState());
            checkoutAddressBean.setCustomer_address_id(addressModel.getAddressID());
            Double addressLatitude = addressModel.getLatitude();
            Double addressLongitude = addressModel.getLongitude();
            // Coordinates are sent only when both are present, as their String.valueOf text;
            // otherwise the bean's latitude and longitude stay unset.
            if (addressLatitude != null && addressLongitude != null) {
                String latitude = String.valueOf(addressLatitude);
                String longitude = String.valueOf(addressLongitude);
                checkoutAddressBean.setLatitude(latitude);
                checkoutAddressBean.setLongitude(longitude);
            }
            checkoutBean.setShipping(checkoutAddressBean);
            checkoutBean.setBilling(checkoutAddressBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        toolbarPayment.setTitle("");
        setSupportActionBar(toolbarPayment);
        imageViewBackPayment.setOnClickListener(this);
        // Shows the intent amount until the wallet toggle recalculates it, for example "Pay
        // ₹499.00".
        buttonPaymentSubmit.setText("Pay \u20b9" + amount);
        buttonPaymentSubmit.setOnClickListener(this);

        // The wallet response handler calls razorpay.getPaymentMethods, so it depends on this
        // assignment having run before that response is delivered.
        razorpay = new Razorpay(this, WelriRixPreference.getRemoteConfig().getRazorPayKey());

        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Form-data and password saving are off, and earlier form data is cleared, so card details
        // typed into the gateway page are not stored by the WebView.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webview.clearFormData();
        // Razorpay renders its checkout into this WebView; onValidationSuccess makes it visible
        // when a payment is submitted.
        razorpay.setWebView(webview);

        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.d(PaymentActivity.this.TAG, "Custom client onPageStarted");
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.d(PaymentActivity.this.TAG, "Custom client onPageFinished");
                // When the gateway navigates to about:blank, the page is treated as done: the
                // WebView is hidden and the pay button is re-enabled.
                if (url.equals("about:blank")) {
                    view.setVisibility(View.GONE);
                    togglePaymentButtonState(true);
                }
            }

            // Shows a non-cancelable dialog tagged SSL_REQUEST_CODE; either closing it or pressing
            // its button hides the WebView and runs failureAPI.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Bundle bundle = new Bundle();
                bundle.putString("welriRixAlertMessage", getString(R.string.ssl_certification_error));
                bundle.putBoolean("welriRixAlertHasNegativeButton", false);
                bundle.putInt("welriRixAlertRequestCode", AppConstants.SSL_REQUEST_CODE);
                bundle.putString("welriRixAlertPositiveMessage", "Go Back");
                WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(PaymentActivity.this, bundle, PaymentActivity.this);
                welriRixAlertDialog.setCancelable(false);
                welriRixAlertDialog.show();

            }
        });

    }

    /**
     * Grey and disabled while a request or payment is in progress, primary colour and enabled
     * otherwise. Enabling also reapplies defaultCheckedWallet to the checkbox.
     */
    private void togglePaymentButtonState(boolean isEnabled) {
        if (isEnabled) {
            buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
            buttonPaymentSubmit.setEnabled(true);
            buttonPaymentSubmit.setClickable(true);
            // setChecked fires onCheckedChanged only when the state actually changes, so restoring
            // a different state also recalculates the button and pay on delivery amounts.
            checkBoxPaymentWallet.setChecked(defaultCheckedWallet);
        } else {
            buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_grey));
            buttonPaymentSubmit.setEnabled(false);
            buttonPaymentSubmit.setClickable(false);
        }
    }

    /**
     * Builds the four payment tabs in a fixed order that pagePosition and the casts in onClick
     * rely on. The wallet and net banking tabs receive the raw walletResponse, and the pay on
     * delivery tab receives amount.
     */
    private void setViewPager() {
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        Bundle walletBundle = new Bundle();
        walletBundle.putString("walletResponse", walletResponse);
        WalletFragment walletFragment = WalletFragment.newInstance(walletBundle);
        // Tab order sets the index meaning: 0 wallet, 1 cards, 2 net banking, 3 pay on delivery.
        viewPagerFragmentAdapter.addFragment(walletFragment, "Wallet");
        viewPagerFragmentAdapter.addFragment(new CardFragment(), "Cards");
        Bundle netBankingBundle = new Bundle();
        // netBankingJSON must already be set; handleRazorPayPaymentMethodResponse assigns it just
        // before calling this method.
        netBankingBundle.putString("bankJSON", netBankingJSON.toString());
        netBankingBundle.putString("popularBankJSON", walletResponse);
        NetBankingFragment netBankingFragment = NetBankingFragment.newInstance(netBankingBundle);
        viewPagerFragmentAdapter.addFragment(netBankingFragment, "Net Banking");
        Bundle cashOnDeliveryBundle = new Bundle();
        cashOnDeliveryBundle.putString("amount", amount);
        cashOnDeliveryFragment = CashOnDeliveryFragment.newInstance(cashOnDeliveryBundle);
        viewPagerFragmentAdapter.addFragment(cashOnDeliveryFragment, "Pay on Delivery");
        // A limit of 4 keeps every tab's fragment alive while the user switches tabs, so a bank or
        // card selected on one tab is still there when the order is submitted.
        viewPagerPayment.setOffscreenPageLimit(4);
        viewPagerPayment.setAdapter(viewPagerFragmentAdapter);
        tabLayoutPayment.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VolteRounded-Semibold.otf");
        tabLayoutPayment.setupWithViewPager(viewPagerPayment);
        changeTabsFont(tabLayoutPayment, font);
        viewPagerPayment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stored for onClick, which picks the payment branch from it.
                pagePosition = i;
                sendPaymentModeChangeEventToFirebase(i);
                // The saved cards are rebuilt from walletCardBean each time the card tab is
                // selected, one CardMethod per stored item with its token, name and last four
                // digits.
                if (i == 1) {
                    CardFragment cardFragment = (CardFragment) viewPagerFragmentAdapter.getItem(i);
                    try {
                        ArrayList<PaymentMethodModel.CardMethod> cardMethodArrayList = new ArrayList<>();
                        List<Item> list = walletCardBean.getCardDetail().getCustCard().getItems();
                        if (list.size() > 0) {
                            for (Item item : list) {
                                PaymentMethodModel.CardMethod cardMethod = new PaymentMethodModel.CardMethod(null, R.drawable.ic_card_placeholder, false);
                                cardMethod.setToken(item.getToken());
                                cardMethod.setCardName(item.getCard().getName());
                                cardMethod.setCardNumber(item.getCard().getLast4());
                                cardMethodArrayList.add(cardMethod);
                            }
                        }
                        cardFragment.setCardsList(cardMethodArrayList);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // On the pay on delivery tab the label switches to place order, and the wallet
                // toggle recalculates the payable text.
                if (i == 3) {
                    buttonPaymentSubmit.setText(R.string.label_place_order);
                    performWalletCheckedChange(checkBoxPaymentWallet.isChecked());
                } else {
                    // The other tabs show what is left to pay: with amount 500 and walletBalance
                    // 120 checked, the button reads "Pay ₹380.00"; with walletBalance 600 it reads
                    // "Pay ₹0". The number is formatted with the device locale.
                    if (amount != null && !amount.equals("")) {
                        double totalMoney = UtilityMethods.parseDouble(amount);
                        if (checkBoxPaymentWallet.isChecked()) {
                            if (totalMoney > walletBalance) {
                                double diff = totalMoney - walletBalance;
                                buttonPaymentSubmit.setText("Pay \u20b9" + String.format(Locale.getDefault(), "%.02f", diff));
                            } else {
                                buttonPaymentSubmit.setText("Pay \u20b9" + "0");
                            }
                        } else {
                            buttonPaymentSubmit.setText("Pay \u20b9" + amount);
                            if (totalMoney == 0) {
                                checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                            } else {
                                checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Logs a Firebase event and a CleverTap payment-method-change event, using the selected tab's
     * title as the method name and the quote id as the label.
     */
    private void sendPaymentModeChangeEventToFirebase(int position) {
        String quoteId = WelriRixPreference.getQuoteId();
        WelriRixPreference.getStoreId();
        TabLayout.Tab tab = tabLayoutPayment.getTabAt(position);
        if (null != tab) {
            String name = (String) tab.getText();
            MyLog.d("Payment Mode", name);
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            eventModel.setEventName("Checkout_Payment");
            eventModel.setEventCategory("Payment_method_change");
            eventModel.setEventAction("Payment Method: " + name);
            eventModel.setEventLabel(String.format(Locale.getDefault(), "%s%s", "Quote ID: ", quoteId));
            eventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
            PaymentEvents.CTPaymentMethodChange(this, amount, name, "");
        }
    }

    /**
     * Loads the cart to feed analytics, keeping the pay button disabled until the response has
     * loaded, and times the call for API tracking.
     */
    private void fetchCartWithUserID() {
        togglePaymentButtonState(false);
        UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.FETCH_CART_API);
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                togglePaymentButtonState(false);
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, volleyError.toString());
            }

            @Override
            public void onResponseReceived(String response) {
                Gson gson = new Gson();
                // cartResponseModel must be set before parseCartResponse runs, because that method
                // reads the field rather than its argument.
                cartResponseModel = gson.fromJson(response, CartResponseModel.class);
                parseCartResponse(response);
            }

            @Override
            public void onResponseLoaded(String responseTime) {
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, responseTime);
                // After the cart loads, the wallet box defaults to checked; enabling the button
                // applies that choice through the checkbox listener.
                defaultCheckedWallet = true;
                togglePaymentButtonState(true);
            }
        };

        String url = "https://api.grocer.example/v4/cart";
        makeNetworkRequest(onNetworkResponseListener, url, Request.Method.GET, "");
    }

    /**
     * Writes a zero count and zero value for each of the nine category keys that the event bundles
     * use, and returns the same bundle it was given.
     */
    private Bundle appendZeroCountValueToCategories(Bundle b) {
        b.putInt("fruits_vegetables_count", 0);
        b.putDouble("fruits_vegetables_value", 0);
        b.putInt("food_grain_oil_count", 0);
        b.putDouble("food_grain_oil_value", 0);
        b.putInt("beverages_count", 0);
        b.putDouble("beverages_value", 0);
        b.putInt("dairy_bakery_eggs_count", 0);
        b.putDouble("dairy_bakery_eggs_value", 0);
        b.putInt("packaged_food_count", 0);
        b.putDouble("packaged_food_value", 0);
        b.putInt("personal_care_wear_count", 0);
        b.putDouble("personal_care_wear_value", 0);
        b.putInt("frozen_veg_count", 0);
        b.putDouble("frozen_veg_value", 0);
        b.putInt("non_veg_count", 0);
        b.putDouble("non_veg_value", 0);
        b.putInt("home_care_fashion_count", 0);
        b.putDouble("home_care_fashion_value", 0);
        return b;
    }

    /**
     * Fills mPaymentEventModel from the cart: revenue, quote, savings, coupon, item count, the
     * per-item pipe lists and the per-category totals, then logs the proceed-to-payment event.
     * Nothing is recorded when the cart or its detail is missing, and the event is sent only when
     * the cart has items.
     */
    private void parseCartResponse(String resultString) {
        if (null != cartResponseModel) {
            String totalGrandStringValue = amount;
            totalGrandStringValue = UtilityMethods.twoDecimal(totalGrandStringValue);
            String quoteId = WelriRixPreference.getQuoteId();
            String storeId = WelriRixPreference.getStoreId();
            // Revenue comes from the intent amount, not from a cart total, so it matches what the
            // pay button first showed.
            mPaymentEventModel.setRevenue(UtilityMethods.parseDouble(totalGrandStringValue));
            mPaymentEventModel.setValue(totalGrandStringValue);
            mPaymentEventModel.setQuoteID(quoteId);
            mPaymentEventModel.setSavings(cartResponseModel.getSavingsAmount());
            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if (null != cartDetailModel) {
                // A cart with a detail but no items keeps a null coupon; only carts with items
                // turn null into "No Value".
                couponCode = cartResponseModel.getCartDetailModel().getPromoCode();
                List<ProductModel> cartItemModel = cartDetailModel.getProductModelList();
                if (cartItemModel != null && cartItemModel.size() > 0) {
                    if (couponCode == null) {
                        couponCode = "No Value";
                    }

                    mPaymentEventModel.setDevice("android");
                    mPaymentEventModel.setStoreID(storeId);
                    mPaymentEventModel.setCouponCode(couponCode);
                    int totalItems = cartItemModel.size();
                    mPaymentEventModel.setTotalItems(totalItems);
                    for (int i = 0; i < totalItems; i++) {
                        ProductModel cartItem = cartItemModel.get(i);
                        addProductToEcommerceList(cartItem);
                        String l1UniqueName = cartItem.getCategoryLevelOneID();
                        String productSalePriceString = cartItem.getProductSalePrice();
                        // Items without a sale price are still added to the e-commerce list, but
                        // they are left out of the pipe lists and the category totals.
                        if (null != productSalePriceString && !productSalePriceString.equals("")) {
                            double productSalePrice = UtilityMethods.parseDouble(productSalePriceString);
                            appendProductDetails(cartItem);
                            addCountValueOfCategories(l1UniqueName, productSalePrice);
                        }
                    }

                    // The proceed-to-payment event is sent once per cart response, after every
                    // item has been folded into the model.
                    Bundle eventParamsBundle = addProceedToPaymentParameters();
                    sendProceedToPaymentEventToFirebase(eventParamsBundle);
                }

            }

        }
    }

    /**
     * Maps one cart item to a Firebase item bundle with id, name, category, variant, brand, INR
     * currency and quantity. Price is included only when the item has a non-empty sale price.
     */
    private void addProductToEcommerceList(ProductModel cartItem) {
        Bundle bundle = new Bundle();
        String productID = cartItem.getProductID();
        String parsedProductName = UtilityMethods.parseProductModelName(cartItem);
        String productBrand = cartItem.getProductBrand();
        String productPack = cartItem.getProductPack();
        String parsedCategoryName = UtilityMethods.parseProductModelCategory(cartItem);
        int quantity = cartItem.getProductQuantityInCart();
        String productSalePriceString = cartItem.getProductSalePrice();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, parsedProductName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, parsedCategoryName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productPack);
        bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, productBrand);

        if (null != productSalePriceString && !productSalePriceString.equals("")) {
            double productSalePrice = UtilityMethods.parseDouble(productSalePriceString);
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, productSalePrice);
        }
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
        arrayListEcommerceBundle.add(bundle);
    }

    /**
     * Logs the proceed-to-payment event under its own event name, with the bundle built from
     * mPaymentEventModel.
     */
    private void sendProceedToPaymentEventToFirebase(Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        String eventName = "a9ProceedToPaymentWebEngage";
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Appends one item to the pipe-joined lists in mPaymentEventModel. Name, id, price, quantity
     * and variant are always appended, so those lists stay aligned by position; brand and the
     * unique category names are added only when not already contained.
     */
    private void appendProductDetails(ProductModel cartItem) {
        String productBrand = cartItem.getProductBrand();
        String productName = cartItem.getProductName();
        int quantity = cartItem.getProductQuantityInCart();
        String l3UniqueName = cartItem.getCategoryLevelThreeName();
        String l2UniqueName = cartItem.getCategoryLevelTwoName();
        String l1UniqueName = cartItem.getCategoryLevelOneName();
        String productID = cartItem.getProductID();
        String productSalePriceString = cartItem.getProductSalePrice();
        String quantityString = String.valueOf(quantity);
        String packCodeString = cartItem.getProductPack();
        String firebaseBrandName = mPaymentEventModel.getBrand();
        // Brand is kept as a set: brands "A", "B", "A" in that order give "A|B".
        if (null != firebaseBrandName && !firebaseBrandName.equals("")) {
            if (!firebaseBrandName.contains(productBrand)) {
                mPaymentEventModel.setBrand(firebaseBrandName + "|" + productBrand);
            }
        } else {
            mPaymentEventModel.setBrand(productBrand);
        }

        // Names are always appended, so two carts lines named "Milk" give "Milk|Milk".
        String firebaseProductName = mPaymentEventModel.getProductName();
        if (null != firebaseProductName && !firebaseProductName.equals("")) {
            mPaymentEventModel.setProductName(firebaseProductName + "|" + productName);
        } else {
            mPaymentEventModel.setProductName(productName);
        }

        String firebaseCategoryL3Name = mPaymentEventModel.getCategoryL3Name();
        if (null != firebaseCategoryL3Name && !firebaseCategoryL3Name.equals("")) {
            mPaymentEventModel.setCategoryL3Name(firebaseCategoryL3Name + "|" + l3UniqueName);
        } else {
            mPaymentEventModel.setCategoryL3Name(l3UniqueName);
        }

        // The unique category lists start on null only and skip a name the list already contains,
        // giving one entry per distinct category.
        String firebaseCategoryL3UniqueName = mPaymentEventModel.getCategoryL3UniqueName();
        if (null != firebaseCategoryL3UniqueName) {
            if (!firebaseCategoryL3UniqueName.contains(l3UniqueName)) {
                mPaymentEventModel.setCategoryL3UniqueName(firebaseCategoryL3UniqueName + "|" + l3UniqueName);
            }
        } else {
            mPaymentEventModel.setCategoryL3UniqueName(l3UniqueName);
        }

        String firebaseCategoryL2UniqueName = mPaymentEventModel.getCategoryL2UniqueName();
        if (null != firebaseCategoryL2UniqueName) {
            if (!firebaseCategoryL2UniqueName.contains(l2UniqueName)) {
                mPaymentEventModel.setCategoryL2UniqueName(firebaseCategoryL2UniqueName + "|" + l2UniqueName);
            }
        } else {
            mPaymentEventModel.setCategoryL2UniqueName(l2UniqueName);
        }

        String firebaseCategoryL1UniqueName = mPaymentEventModel.getCategoryL1UniqueName();
        if (null != firebaseCategoryL1UniqueName) {
            if (!firebaseCategoryL1UniqueName.contains(l1UniqueName)) {
                mPaymentEventModel.setCategoryL1UniqueName(firebaseCategoryL1UniqueName + "|" + l1UniqueName);
            }
        } else {
            mPaymentEventModel.setCategoryL1UniqueName(l1UniqueName);
        }

        // Ids, prices, quantities and variants line up: items (id 7, qty 2) and (id 9, qty 1) give
        // "7|9" and "2|1".
        String firebaseProductID = mPaymentEventModel.getProductID();
        if (null != firebaseProductID && !firebaseProductID.equals("")) {
            mPaymentEventModel.setProductID(firebaseProductID + "|" + productID);
        } else {
            mPaymentEventModel.setProductID(productID);
        }

        String firebaseProductPrice = mPaymentEventModel.getProductPrice();
        if (null != firebaseProductPrice && !firebaseProductPrice.equals("")) {
            mPaymentEventModel.setProductPrice(firebaseProductPrice + "|" + productSalePriceString);
        } else {
            mPaymentEventModel.setProductPrice(productSalePriceString);
        }

        String firebaseProductQuantity = mPaymentEventModel.getProductQuantity();
        if (null != firebaseProductQuantity && !firebaseProductQuantity.equals("")) {
            mPaymentEventModel.setProductQuantity(firebaseProductQuantity + "|" + quantityString);
        } else {
            mPaymentEventModel.setProductQuantity(quantityString);
        }

        String firebaseProductVariant = mPaymentEventModel.getProductVariant();
        if (null != firebaseProductVariant && !firebaseProductVariant.equals("")) {
            mPaymentEventModel.setProductVariant(firebaseProductVariant + "|" + packCodeString);
        } else {
            mPaymentEventModel.setProductVariant(packCodeString);
        }
    }

    /**
     * Adds one to the count and the item's unit sale price to the value of the category matched by
     * its level-one id. Quantity is not applied: two items under "513" priced 40 and 60 give count
     * 2 and value 100.
     */
    private void addCountValueOfCategories(String l1UniqueName, double productSalePrice) {
        int count;
        double value;
        // An id that matches no case changes nothing. A null id would throw here, because a String
        // switch dereferences its argument.
        switch (l1UniqueName) {
            case "513":
                count = mPaymentEventModel.getFruitsAndVegetablesCount() + 1;
                mPaymentEventModel.setFruitsAndVegetablesCount(count);
                value = mPaymentEventModel.getFruitsAndVegetablesValue() + productSalePrice;
                mPaymentEventModel.setFruitsAndVegetablesValue(value);
                break;
            case "451":
                count = mPaymentEventModel.getFoodGrainOilCount() + 1;
                mPaymentEventModel.setFoodGrainOilCount(count);
                value = mPaymentEventModel.getFoodGrainOilValue() + productSalePrice;
                mPaymentEventModel.setFoodGrainOilValue(value);
                break;
            case "344":
                count = mPaymentEventModel.getBeveragesCount() + 1;
                mPaymentEventModel.setBeveragesCount(count);
                value = mPaymentEventModel.getBeveragesValue() + productSalePrice;
                mPaymentEventModel.setBeveragesValue(value);
                break;
            case "422":
                count = mPaymentEventModel.getDairyBakeryEggsCount() + 1;
                mPaymentEventModel.setDairyBakeryEggsCount(count);
                value = mPaymentEventModel.getDairyBakeryEggsValue() + productSalePrice;
                mPaymentEventModel.setDairyBakeryEggsValue(value);
                break;
            case "368":
                count = mPaymentEventModel.getPackagedFoodCount() + 1;
                mPaymentEventModel.setPackagedFoodCount(count);
                value = mPaymentEventModel.getPackagedFoodValue() + productSalePrice;
                mPaymentEventModel.setPackagedFoodValue(value);
                break;
            case "600":
                count = mPaymentEventModel.getPersonalCareWearCount() + 1;
                mPaymentEventModel.setPersonalCareWearCount(count);
                value = mPaymentEventModel.getPersonalCareWearValue() + productSalePrice;
                mPaymentEventModel.setPersonalCareWearValue(value);
                break;
            case "504":
                count = mPaymentEventModel.getFrozenVegCount() + 1;
                mPaymentEventModel.setFrozenVegCount(count);
                value = mPaymentEventModel.getFrozenVegValue() + productSalePrice;
                mPaymentEventModel.setFrozenVegValue(value);
                break;
            case "587":
                count = mPaymentEventModel.getNonVegCount() + 1;
                mPaymentEventModel.setNonVegCount(count);
                value = mPaymentEventModel.getNonVegValue() + productSalePrice;
                mPaymentEventModel.setNonVegValue(value);
                break;
            case "539":
                count = mPaymentEventModel.getHomeCareFashionCount() + 1;
                mPaymentEventModel.setHomeCareFashionCount(count);
                value = mPaymentEventModel.getHomeCareFashionValue() + productSalePrice;
                mPaymentEventModel.setHomeCareFashionValue(value);
                break;
        }
    }

    /**
     * Bundle for the proceed-to-payment event: revenue, quote, coupon, brands, names, item count,
     * level-three names, ids, and the nine category counts and values.
     */
    private Bundle addProceedToPaymentParameters() {
        if (null != mPaymentEventModel) {
            Bundle proceedToPaymentBundle = new Bundle();
            proceedToPaymentBundle.putDouble("revenue", mPaymentEventModel.getRevenue());
            proceedToPaymentBundle.putString("quote_id", mPaymentEventModel.getQuoteID());
            proceedToPaymentBundle.putString("coupon_code", mPaymentEventModel.getCouponCode());
            proceedToPaymentBundle.putString("brand", mPaymentEventModel.getBrand());
            proceedToPaymentBundle.putString("name", mPaymentEventModel.getProductName());
            proceedToPaymentBundle.putInt("total_quantity", mPaymentEventModel.getTotalItems());
            proceedToPaymentBundle.putString("category_l3_name", mPaymentEventModel.getCategoryL3Name());
            proceedToPaymentBundle.putString("product_id", mPaymentEventModel.getProductID());

            proceedToPaymentBundle.putInt("fruits_vegetables_count", mPaymentEventModel.getFruitsAndVegetablesCount());
            proceedToPaymentBundle.putDouble("fruits_vegetables_value", mPaymentEventModel.getFruitsAndVegetablesValue());
            proceedToPaymentBundle.putInt("food_grain_oil_count", mPaymentEventModel.getFoodGrainOilCount());
            proceedToPaymentBundle.putDouble("food_grain_oil_value", mPaymentEventModel.getFoodGrainOilValue());
            proceedToPaymentBundle.putInt("beverages_count", mPaymentEventModel.getBeveragesCount());
            proceedToPaymentBundle.putDouble("beverages_value", mPaymentEventModel.getBeveragesValue());
            proceedToPaymentBundle.putInt("dairy_bakery_eggs_count", mPaymentEventModel.getDairyBakeryEggsCount());
            proceedToPaymentBundle.putDouble("dairy_bakery_eggs_value", mPaymentEventModel.getDairyBakeryEggsValue());
            proceedToPaymentBundle.putInt("packaged_food_count", mPaymentEventModel.getPackagedFoodCount());
            proceedToPaymentBundle.putDouble("packaged_food_value", mPaymentEventModel.getPackagedFoodValue());
            proceedToPaymentBundle.putInt("personal_care_wear_count", mPaymentEventModel.getPersonalCareWearCount());
            proceedToPaymentBundle.putDouble("personal_care_wear_value", mPaymentEventModel.getPersonalCareWearValue());
            proceedToPaymentBundle.putInt("frozen_veg_count", mPaymentEventModel.getFrozenVegCount());
            proceedToPaymentBundle.putDouble("frozen_veg_value", mPaymentEventModel.getFrozenVegValue());
            proceedToPaymentBundle.putInt("non_veg_count", mPaymentEventModel.getNonVegCount());
            proceedToPaymentBundle.putDouble("non_veg_value", mPaymentEventModel.getNonVegValue());
            proceedToPaymentBundle.putInt("home_care_fashion_count", mPaymentEventModel.getHomeCareFashionCount());
            proceedToPaymentBundle.putDouble("home_care_fashion_value", mPaymentEventModel.getHomeCareFashionValue());
            return proceedToPaymentBundle;
        }
        return null;
    }

    /**
     * Bundle for the place-order event; unlike the proceed bundle it carries mode_of_payment,
     * which sendPlaceOrderEventToFirebase stores in the model just before calling this.
     */
    private Bundle addPlaceOrderParameters() {
        if (null != mPaymentEventModel) {
            Bundle paymentEventBundle = new Bundle();
            paymentEventBundle.putString("brand", mPaymentEventModel.getBrand());
            paymentEventBundle.putString("name", mPaymentEventModel.getProductName());
            paymentEventBundle.putInt("total_quantity", mPaymentEventModel.getTotalItems());
            paymentEventBundle.putDouble("revenue", mPaymentEventModel.getRevenue());
            paymentEventBundle.putString("mode_of_payment", mPaymentEventModel.getPaymentMethod());
            paymentEventBundle.putString("coupon_code", mPaymentEventModel.getCouponCode());
            paymentEventBundle.putString("quote_id", mPaymentEventModel.getQuoteID());

            paymentEventBundle.putInt("fruits_vegetables_count", mPaymentEventModel.getFruitsAndVegetablesCount());
            paymentEventBundle.putDouble("fruits_vegetables_value", mPaymentEventModel.getFruitsAndVegetablesValue());
            paymentEventBundle.putInt("food_grain_oil_count", mPaymentEventModel.getFoodGrainOilCount());
            paymentEventBundle.putDouble("food_grain_oil_value", mPaymentEventModel.getFoodGrainOilValue());
            paymentEventBundle.putInt("beverages_count", mPaymentEventModel.getBeveragesCount());
            paymentEventBundle.putDouble("beverages_value", mPaymentEventModel.getBeveragesValue());
            paymentEventBundle.putInt("dairy_bakery_eggs_count", mPaymentEventModel.getDairyBakeryEggsCount());
            paymentEventBundle.putDouble("dairy_bakery_eggs_value", mPaymentEventModel.getDairyBakeryEggsValue());
            paymentEventBundle.putInt("packaged_food_count", mPaymentEventModel.getPackagedFoodCount());
            paymentEventBundle.putDouble("packaged_food_value", mPaymentEventModel.getPackagedFoodValue());
            paymentEventBundle.putInt("personal_care_wear_count", mPaymentEventModel.getPersonalCareWearCount());
            paymentEventBundle.putDouble("personal_care_wear_value", mPaymentEventModel.getPersonalCareWearValue());
            paymentEventBundle.putInt("frozen_veg_count", mPaymentEventModel.getFrozenVegCount());
            paymentEventBundle.putDouble("frozen_veg_value", mPaymentEventModel.getFrozenVegValue());
            paymentEventBundle.putInt("non_veg_count", mPaymentEventModel.getNonVegCount());
            paymentEventBundle.putDouble("non_veg_value", mPaymentEventModel.getNonVegValue());
            paymentEventBundle.putInt("home_care_fashion_count", mPaymentEventModel.getHomeCareFashionCount());
            paymentEventBundle.putDouble("home_care_fashion_value", mPaymentEventModel.getHomeCareFashionValue());
            return paymentEventBundle;
        }
        return null;
    }

    /**
     * Bundle for the order-success event; order_number must have been set in the model beforehand,
     * which sendPaymentSuccessToFirebase does.
     */
    private Bundle addOrderSuccessParameters() {
        if (null != mPaymentEventModel) {
            Bundle bundle = new Bundle();
            bundle.putString("brand", mPaymentEventModel.getBrand());
            bundle.putString("name", mPaymentEventModel.getProductName());
            bundle.putInt("total_quantity", mPaymentEventModel.getTotalItems());
            bundle.putString("order_number", mPaymentEventModel.getOrderNumber());
            bundle.putDouble("revenue", mPaymentEventModel.getRevenue());
            bundle.putString("mode_of_payment", mPaymentEventModel.getPaymentMethod());
            bundle.putString("coupon_code", mPaymentEventModel.getCouponCode());

            bundle.putInt("fruits_vegetables_count", mPaymentEventModel.getFruitsAndVegetablesCount());
            bundle.putDouble("fruits_vegetables_value", mPaymentEventModel.getFruitsAndVegetablesValue());
            bundle.putInt("food_grain_oil_count", mPaymentEventModel.getFoodGrainOilCount());
            bundle.putDouble("food_grain_oil_value", mPaymentEventModel.getFoodGrainOilValue());
            bundle.putInt("beverages_count", mPaymentEventModel.getBeveragesCount());
            bundle.putDouble("beverages_value", mPaymentEventModel.getBeveragesValue());
            bundle.putInt("dairy_bakery_eggs_count", mPaymentEventModel.getDairyBakeryEggsCount());
            bundle.putDouble("dairy_bakery_eggs_value", mPaymentEventModel.getDairyBakeryEggsValue());
            bundle.putInt("packaged_food_count", mPaymentEventModel.getPackagedFoodCount());
            bundle.putDouble("packaged_food_value", mPaymentEventModel.getPackagedFoodValue());
            bundle.putInt("personal_care_wear_count", mPaymentEventModel.getPersonalCareWearCount());
            bundle.putDouble("personal_care_wear_value", mPaymentEventModel.getPersonalCareWearValue());
            bundle.putInt("frozen_veg_count", mPaymentEventModel.getFrozenVegCount());
            bundle.putDouble("frozen_veg_value", mPaymentEventModel.getFrozenVegValue());
            bundle.putInt("non_veg_count", mPaymentEventModel.getNonVegCount());
            bundle.putDouble("non_veg_value", mPaymentEventModel.getNonVegValue());
            bundle.putInt("home_care_fashion_count", mPaymentEventModel.getHomeCareFashionCount());
            bundle.putDouble("home_care_fashion_value", mPaymentEventModel.getHomeCareFashionValue());
            return bundle;
        }
        return null;
    }

    /**
     * CleverTap order-success bundle: order and slot details, the pipe lists, the savings, the
     * per-category totals and seven combined group totals derived from them.
     */
    private Bundle addCleverTapOrderSuccessParameters() {
        if (null != mPaymentEventModel) {
            Bundle bundle = new Bundle();
            bundle.putString("order_number", mPaymentEventModel.getOrderNumber());
            bundle.putString("order_dbid", mPaymentEventModel.getOrderDbId());
            bundle.putDouble("revenue", mPaymentEventModel.getRevenue());
            bundle.putString("brand", mPaymentEventModel.getBrand());
            bundle.putString("category_l3_name", mPaymentEventModel.getCategoryL3UniqueName());
            bundle.putString("category_l1_name", mPaymentEventModel.getCategoryL1UniqueName());
            bundle.putString("product_id", mPaymentEventModel.getProductID());
            bundle.putString("name", mPaymentEventModel.getProductName());
            bundle.putString("price", mPaymentEventModel.getProductPrice());
            bundle.putString("quantity", mPaymentEventModel.getProductQuantity());
            bundle.putString("variant", mPaymentEventModel.getProductVariant());
            bundle.putString("coupon_code", mPaymentEventModel.getCouponCode());
            bundle.putString("delivery_date_selected", mPaymentEventModel.getDateSlot());
            bundle.putString("delivery_time_selected", mPaymentEventModel.getTimeSlot());
            bundle.putString("savings_amount", mPaymentEventModel.getSavings());
            bundle.putInt("total_quantity", mPaymentEventModel.getTotalItems());
            bundle.putString("mode_of_payment", mPaymentEventModel.getPaymentMethod());

            double fruitsAndVegetablesValue = mPaymentEventModel.getFruitsAndVegetablesValue();
            double dairyBakeryEggsValue = mPaymentEventModel.getDairyBakeryEggsValue();
            double packagedFoodValue = mPaymentEventModel.getPackagedFoodValue();
            double beveragesValue = mPaymentEventModel.getBeveragesValue();
            double homeCareFashionValue = mPaymentEventModel.getHomeCareFashionValue();
            double personalCareWearValue = mPaymentEventModel.getPersonalCareWearValue();
            double frozenVegValue = mPaymentEventModel.getFrozenVegValue();
            double foodGrainOilValue = mPaymentEventModel.getFoodGrainOilValue();
            double nonVegValue = mPaymentEventModel.getNonVegValue();

            bundle.putInt("fruits_vegetables_count", mPaymentEventModel.getFruitsAndVegetablesCount());
            bundle.putDouble("fruits_vegetables_value", fruitsAndVegetablesValue);
            bundle.putInt("food_grain_oil_count", mPaymentEventModel.getFoodGrainOilCount());
            bundle.putDouble("food_grain_oil_value", foodGrainOilValue);
            bundle.putInt("beverages_count", mPaymentEventModel.getBeveragesCount());
            bundle.putDouble("beverages_value", beveragesValue);
            bundle.putInt("dairy_bakery_eggs_count", mPaymentEventModel.getDairyBakeryEggsCount());
            bundle.putDouble("dairy_bakery_eggs_value", dairyBakeryEggsValue);
            bundle.putInt("non_veg_count", mPaymentEventModel.getNonVegCount());
            bundle.putDouble("non_veg_value", nonVegValue);
            bundle.putInt("packaged_food_count", mPaymentEventModel.getPackagedFoodCount());
            bundle.putDouble("packaged_food_value", packagedFoodValue);
            bundle.putInt("personal_care_wear_count", mPaymentEventModel.getPersonalCareWearCount());
            bundle.putDouble("personal_care_wear_value", personalCareWearValue);
            bundle.putInt("frozen_veg_count", mPaymentEventModel.getFrozenVegCount());
            bundle.putDouble("frozen_veg_value", frozenVegValue);
            bundle.putInt("non_veg_count", mPaymentEventModel.getNonVegCount());
            bundle.putDouble("non_veg_value", nonVegValue);
            bundle.putInt("home_care_fashion_count", mPaymentEventModel.getHomeCareFashionCount());
            bundle.putDouble("home_care_fashion_value", homeCareFashionValue);

            // Group totals are plain sums of the category values: fruits 100, dairy 50 and non-veg
            // 30 give fnv_dbe_nv_value 180 and dbe_fnv_value 150.
            double allMixFruitsAndVegetablesValue = dairyBakeryEggsValue + fruitsAndVegetablesValue + nonVegValue;
            double packagedFoodBeveragesValue = packagedFoodValue + beveragesValue;
            double homePersonalCareValue = homeCareFashionValue + personalCareWearValue;
            double dairyBakeryEggsFruitsAndVegetablesValue = dairyBakeryEggsValue + fruitsAndVegetablesValue;
            double packagedFoodBeveragesHomePersonalCareValue = packagedFoodValue + beveragesValue + homeCareFashionValue
                    + personalCareWearValue;
            double dairyBakeryEggsFrozenVegValue = dairyBakeryEggsValue + frozenVegValue;
            double fruitsAndVegetablesFrozenVegValue = fruitsAndVegetablesValue + frozenVegValue;

            bundle.putDouble("fnv_dbe_nv_value", allMixFruitsAndVegetablesValue);
            bundle.putDouble("packagedfood_beverges_value", packagedFoodBeveragesValue);
            bundle.putDouble("home_personalcare_value", homePersonalCareValue);
            bundle.putDouble("dbe_fnv_value", dairyBakeryEggsFruitsAndVegetablesValue);
            bundle.putDouble("packagedfood_beverages_home_personalcare_value", packagedFoodBeveragesHomePersonalCareValue);
            bundle.putDouble("dbe_frozen_value", dairyBakeryEggsFrozenVegValue);
            bundle.putDouble("fnv_frozen_value", fruitsAndVegetablesFrozenVegValue);

            return bundle;
        }
        return null;
    }

    /**
     * Handles a successful Razorpay payment: hides the gateway page, reports success to the
     * server, which then opens the success fragment, and removes the pay button.
     */
    private void paymentSuccessful(String razorPayPaymentID) {
        MyLog.e("TAG", "Payment Successful: " + razorPayPaymentID);
        if (null != webview && webview.getVisibility() == View.VISIBLE) {
            webview.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", amount);
        String fName = WelriRixPreference.getFirstName();
        bundle.putString("fname", fName);
        bundle.putString("orderID", orderDBID);
        bundle.putInt("paymentType", paymentTypeConstant);
        // The success screen is opened from the server's reply, not here; the flag set next makes
        // back go to the home page.
        postSuccessFailureAPI(true);
        isPaymentSuccessful = true;
        buttonPaymentSubmit.setVisibility(View.GONE);
    }

    /**
     * Requests the wallet balance and saved methods for the current total. On success it asks
     * Razorpay for its payment methods, and that callback builds the tabs.
     */
    private void requestWalletAndCardAPI() {
        togglePaymentButtonState(false);
        progressBarPayment.setVisibility(View.VISIBLE);
        WelriRixPreference.getEmailId();
        String userId = WelriRixPreference.getUserId();

        // Without a user id no request is made, the spinner is hidden and the pay button stays
        // disabled from the toggle above.
        if (userId.isEmpty()) {
            progressBarPayment.setVisibility(View.INVISIBLE);
            showToast("User ID and Email required. Please Login!");
        } else {
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseFailed(VolleyError volleyError) {
                    progressBarPayment.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onResponseReceived(String response) {
                    MyLog.e("WALLET/CARD RESPONSE", response);
                }

                @Override
                public void onResponseLoaded(String response) {
                    // The raw body is kept for the tabs and for later parsing; Razorpay's method
                    // lookup answers in onPaymentMethodsReceived or onError.
                    walletResponse = response;
                    MyLog.d("RazorPay", "Getting methods");
                    razorpay.getPaymentMethods(PaymentActivity.this);
                }
            };

            String url = "https://api.grocer.example/v2/payment/methodswithwallet";
            int method = Request.Method.POST;
            JSONObject jsonObject = new JSONObject();
            try {
                // The server receives the current amount as grand_total.
                jsonObject.put("grand_total", amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String payload = jsonObject.toString();
            makeNetworkRequest(onNetworkResponseListener, url, method, payload);
        }
    }

    /**
     * Looks up the views this class keeps as fields; called first in onCreate.
     */
    private void initUIElements() {
        progressBarPayment = findViewById(R.id.pb_payment);
        toolbarPayment = findViewById(R.id.toolbar_payment);
        imageViewBackPayment = findViewById(R.id.iv_back_payment);
        tabLayoutPayment = findViewById(R.id.tl_payment);
        viewPagerPayment = findViewById(R.id.vp_payment);
        buttonPaymentSubmit = findViewById(R.id.btn_payment_submit);
        checkBoxPaymentWallet = findViewById(R.id.cb_payment_wallet);
        layoutPayWallet = findViewById(R.id.layout_pay_wallet);
    }

    /**
     * Back closes the screen with its exit animation. Submit disables the pay button, applies the
     * wallet choice, fills the payment method from the selected tab, and calls startPayment. Paths
     * that return early re-enable the button themselves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_payment:
                finish();
                finishAnimation();
                break;
            case R.id.btn_payment_submit:
                // Disabled first so repeated taps cannot start two checkouts while one is running.
                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_grey));
                buttonPaymentSubmit.setEnabled(false);
                buttonPaymentSubmit.setClickable(false);
                // Disabling payment button
                isPayingByWallet = false;
                // Wallet fields are cleared each time so an earlier submit with the wallet checked
                // cannot leak into this one.
                checkoutBean.setWalletBalance(null);
                checkoutBean.setIsPayingFullyByWallet(null);
                if (amount != null && !amount.equals("")) {
                    double totalMoney = UtilityMethods.parseDouble(amount);
                    // The wallet applies only when checked and positive. With total 300 and
                    // balance 500 the order is paid fully by wallet as cash on delivery (14000).
                    // With total 800 and balance 500 only the wallet fields are set and the tab
                    // decides the rest.
                    if (checkBoxPaymentWallet.isChecked() && walletBalance > 0) {
                        checkoutBean.setWalletBalance(String.valueOf(walletBalance));
                        checkoutBean.setIsPayingFullyByWallet("customercredit");
                        if (totalMoney <= walletBalance) {
                            isPayingByWallet = true;
                            checkoutBean.setPayment_method("cashondelivery");
                            checkoutBean.setPaymentType("WelriRix Wallet");
                            paymentTypeConstant = 14000;
                        }
                    }
                }
                // A fresh payload per submit, so fields from an earlier attempt are not sent
                // again.
                jsonObjectPayload = new JSONObject();
                switch (pagePosition) {
                    case 0:
                        // With no tabs built there is no wallet fragment, so nothing further
                        // happens on this tab.
                        if (viewPagerFragmentAdapter != null) {
                            WalletFragment currentWalletFragment = (WalletFragment) viewPagerFragmentAdapter.getItem(pagePosition);
                            try {
                                jsonObjectPayload.put("method", "wallet");
                                String walletCode = currentWalletFragment.getWalletCode();
                                if (walletCode != null && !walletCode.equals("")) {
                                    jsonObjectPayload.put("wallet", currentWalletFragment.getWalletCode());
                                }
                                // The wallet tab uses paytm_cc, with 19000 when combined with the
                                // in-app wallet and 10000 otherwise; startPayment sends both of
                                // those to Paytm.
                                if (!isPayingByWallet) {
                                    checkoutBean.setPayment_method("paytm_cc");
                                    if (checkBoxPaymentWallet.isChecked()) {
                                        paymentTypeConstant = 19000;
                                        checkoutBean.setPaymentType("Wallet + WelriRix Wallet");
                                    } else {
                                        checkoutBean.setPaymentType("Wallet");
                                        paymentTypeConstant = 10000;
                                    }
                                }
                                startPayment();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // The card fragment adds the selected card's fields to the payload. It
                        // returns null when no card is chosen.
                        CardFragment currentCardFragment = (CardFragment) viewPagerFragmentAdapter.getItem(pagePosition);
                        try {
                            jsonObjectPayload = currentCardFragment.getCardDetails(jsonObjectPayload);
                            // No card: the button is re-enabled and no checkout is sent.
                            if (null == jsonObjectPayload) {
                                showToast("No card is selected");
                                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
                                buttonPaymentSubmit.setEnabled(true);
                                buttonPaymentSubmit.setClickable(true);
                                return;
                            }
                            // optString returns an empty string when the key is absent, so a
                            // missing and a blank CVV both stop the submit here.
                            String cvv = jsonObjectPayload.optString("card[cvv]");
                            if (cvv.equals("")) {
                                showToast("Please Enter CVV");
                                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
                                buttonPaymentSubmit.setEnabled(true);
                                buttonPaymentSubmit.setClickable(true);
                                return;
                            }
                            if (!isPayingByWallet) {
                                checkoutBean.setPayment_method("razorpay");
                                if (checkBoxPaymentWallet.isChecked()) {
                                    checkoutBean.setPaymentType("Card + WelriRix Wallet");
                                    paymentTypeConstant = 15000;
                                } else {
                                    checkoutBean.setPaymentType("Card");
                                    paymentTypeConstant = 11000;
                                }
                            }
                            startPayment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // The bank code chosen in the net banking tab goes into the payload; any
                        // exception here skips the checkout and leaves the button disabled.
                        NetBankingFragment currentNetBanking = (NetBankingFragment) viewPagerFragmentAdapter.getItem(pagePosition);
                        try {
                            String bankCode = currentNetBanking.getSelectedBankCode();
                            jsonObjectPayload.put("method", "netbanking");
                            jsonObjectPayload.put("bank", bankCode);
                            if (!isPayingByWallet) {
                                checkoutBean.setPayment_method("razorpay");
                                if (checkBoxPaymentWallet.isChecked()) {
                                    paymentTypeConstant = 16000;
                                    checkoutBean.setPaymentType("Net Banking + WelriRix Wallet");
                                } else {
                                    checkoutBean.setPaymentType("Net Banking");
                                    paymentTypeConstant = 12000;
                                }
                            }
                            startPayment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // Pay on delivery always sends cashondelivery, with the type and tag
                        // depending on whether the wallet is also used.
                        checkoutBean.setPayment_method("cashondelivery");
                        if (!isPayingByWallet) {
                            if (checkBoxPaymentWallet.isChecked()) {
                                paymentTypeConstant = 17000;
                                checkoutBean.setPaymentType("Cash On Delivery + WelriRix Wallet");
                            } else {
                                checkoutBean.setPaymentType("Cash On Delivery");
                                paymentTypeConstant = 13000;
                            }
                        }
                        startPayment();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides any loader left open when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        UtilityMethods.hideLoader();
    }

    /**
     * Sends the place-order analytics, then posts checkoutBean to the checkout API. The response
     * is handled differently for online payments and for cash on delivery, which includes full
     * wallet payment.
     */
    public void startPayment() {
        // These events read checkoutBean's payment type, so onClick must set it before calling
        // this method.
        sendPlaceOrderEventToFirebase();
        sendPaymentOptionEventToFirebase();
        UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.CHECKOUT);
        UtilityMethods.showLoader(this);
        checkoutBean.setTotalAmount(amount);
        // UTM source is copied only when stored and non-empty; campaign and medium are copied as
        // they are.
        if (StringUtils.isNotEmpty(WelriRixPreference.getOrderUTMSource())) {
            checkoutBean.utm_source = WelriRixPreference.getOrderUTMSource();
        }
        checkoutBean.utm_campaign = WelriRixPreference.getOrderUTMCampaign();
        checkoutBean.utm_medium = WelriRixPreference.getOrderUTMMedium();
        // Any method other than cashondelivery needs a gateway step after the order is created.
        if (!checkoutBean.getPayment_method().equals("cashondelivery")) {
            jsonObjectPayload.has("save");
            Gson gson = new Gson();
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseFailed(VolleyError error) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, error.toString());
                    showToast("Error sending data while checkout!");
                    UtilityMethods.hideLoader();
                    buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                    buttonPaymentSubmit.setEnabled(true);
                    buttonPaymentSubmit.setClickable(true);
                    // paymentFailure is called only when the error has a message; the button is
                    // re-enabled in either case.
                    if (null != error && null != error.getMessage()) {
                        paymentFailure("Checkout API. " + error.getMessage());
                    }
                }

                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    // Ends the timer and routes on the response's flag; the mapping is described
                    // in the existing comment.
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int orderPlacedCode;
                        jsonObject.optString("Result");
                        String flagString = jsonObject.optString("flag");
                        PaymentEvents.CTCheckout(PaymentActivity.this, response);
                        // Maps the server flag to an outcome: "1" placed, "2" duplicate, "3" out
                        // of stock, "0" checkout failed. Any other value hides the loader and
                        // re-enables the pay button.
                        switch (flagString) {
                            case "1":
                                orderPlacedCode = 0;
                                break;
                            case "2":
                                orderPlacedCode = 1;
                                break;
                            case "3":
                                orderPlacedCode = 2;
                                break;
                            case "0":
                                orderPlacedCode = 3;
                                break;
                            default:
                                orderPlacedCode = -1;
                                break;
                        }
                        switch (orderPlacedCode) {
                            case 0://Order Placed
                                // On an order placed, the order id, SubTotal (commas stripped, two
                                // decimals), the Razorpay amount, the order database id, the
                                // Razorpay customer and the Razorpay order id are read. amount is
                                // replaced here, so later steps charge and display the SubTotal.
                                orderId = jsonObject.optString("OrderID");
                                amount = jsonObject.optString("SubTotal").replaceAll(",", "");
                                MyLog.d("Payload Amount", String.valueOf(amount));
                                amount = UtilityMethods.twoDecimal(amount);
                                // optInt gives 0 when razorpayFinalAmount is absent; the value is
                                // sent as the payload's amount string.
                                int totalAmountRazorPay = jsonObject.optInt("razorpayFinalAmount");
                                orderDBID = jsonObject.optString("OrderDBID");
                                String razorPayCustomerID = jsonObject.optString("razorpay_cust_id");
                                String razorPayOrderId = jsonObject.optString("razorpayOrderId");

                                String customerPhoneNumber = WelriRixPreference.getPhoneNo();
                                String emailIdString = WelriRixPreference.getEmailId();
                                // Checkout step 6 is logged as soon as the server confirms the
                                // order.
                                sendECommerceCheckoutEvent(6);
                                // customer_id is added only when the server returned one,
                                // presumably linking saved cards; the other payment fields are
                                // always set.
                                if (razorPayCustomerID != null && !razorPayCustomerID.equals(""))
                                    jsonObjectPayload.put("customer_id", razorPayCustomerID);
                                jsonObjectPayload.put("currency", "INR");
                                jsonObjectPayload.put("amount", String.valueOf(totalAmountRazorPay));
                                jsonObjectPayload.put("contact", customerPhoneNumber);
                                jsonObjectPayload.put("email", emailIdString);
                                jsonObjectPayload.put("order_id", razorPayOrderId);
                                // The payload may hold card number and CVV, so only the order is logged
                                MyLog.v("TAG", "Payload ready for order: " + razorPayOrderId);
                                // Paytm tags 10000 and 19000 go to the checksum flow. Every other
                                // online method is validated by Razorpay, and the loader stays
                                // visible until the validation callback hides it.
                                if (isPayingByWallet) {
                                    UtilityMethods.hideLoader();
                                    openSuccessFailureFragment(true, amount, "");
                                } else if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000) {
                                    UtilityMethods.hideLoader();
                                    startPayTMFlow();
                                } else {
                                    validateRazorPayPayload();
                                }
                                break;
                            // Out of stock shows the server's message in a dialog and lets the
                            // user try again.
                            case 2://Out of Stock
                                outOfStockFlow(jsonObject);
                                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                                buttonPaymentSubmit.setEnabled(true);
                                buttonPaymentSubmit.setClickable(true);
                                break;
                            case 1://Duplicate
                                duplicateOrderFlow(jsonObject, "Duplicate Order");
                                break;
                            // A failed checkout shows the server's Result in a dialog tagged like
                            // out of stock, so dismissing it returns to the cart.
                            case 3:
                                checkoutFail(jsonObject);
                                UtilityMethods.hideLoader();
                                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                                buttonPaymentSubmit.setEnabled(true);
                                buttonPaymentSubmit.setClickable(true);
                                break;
                            default:
                                UtilityMethods.hideLoader();
                                buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                                buttonPaymentSubmit.setEnabled(true);
                                buttonPaymentSubmit.setClickable(true);
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            String json = gson.toJson(checkoutBean, CheckoutBean.class);
            MyLog.d("CHECKOUT REQUEST", json);
            makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v3/order/checkout", Request.Method.POST, json);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(checkoutBean, CheckoutBean.class);
            MyLog.d("CHECKOUT REQUEST", json);
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseFailed(VolleyError error) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, error.toString());
                    UtilityMethods.hideLoader();
                    buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                    buttonPaymentSubmit.setEnabled(true);
                    buttonPaymentSubmit.setClickable(true);
                    if (null != error && null != error.getMessage()) {
                        paymentFailure("Checkout API. " + error.getMessage());
                    }
                }

                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, response);
                    try {
                        // The loader and button are reset before parsing, so every flag outcome
                        // leaves the screen usable.
                        UtilityMethods.hideLoader();
                        buttonPaymentSubmit.setBackgroundColor(ContextCompat.getColor(PaymentActivity.this, R.color.primaryColor));
                        buttonPaymentSubmit.setEnabled(true);
                        buttonPaymentSubmit.setClickable(true);
                        MyLog.e("CHECKOUT RESPONSE", response);
                        JSONObject jsonObject = new JSONObject(response);
                        int orderPlacedCode;
                        jsonObject.optString("Result");
                        String flagString = jsonObject.optString("flag");
                        // Order ids and SubTotal are read for every flag, and amount is replaced
                        // even when no order was placed; an absent SubTotal leaves an empty
                        // string.
                        orderId = jsonObject.optString("OrderID");
                        orderDBID = jsonObject.optString("OrderDBID");
                        amount = jsonObject.optString("SubTotal").replaceAll(",", "");

                        amount = UtilityMethods.twoDecimal(amount);
                        // Unlike the online branch, "0" has no case here, so it maps to -1 and
                        // nothing further happens.
                        switch (flagString) {
                            case "1":
                                orderPlacedCode = 0;
                                break;
                            case "2":
                                orderPlacedCode = 1;
                                break;
                            case "3":
                                orderPlacedCode = 2;
                                break;
                            default:
                                orderPlacedCode = -1;
                                break;
                        }
                        switch (orderPlacedCode) {
                            // Logs checkout step 6, opens the success fragment directly, and hides
                            // the pay button; the flag makes back go to the home page.
                            case 0://Order Placed
                                sendECommerceCheckoutEvent(6);
                                openSuccessFailureFragment(true, amount, "");
                                isPaymentSuccessful = true;
                                buttonPaymentSubmit.setVisibility(View.GONE);
                                break;
                            case 2://Out of Stock
                                outOfStockFlow(jsonObject);
                                break;
                            case 1://Duplicate
                                duplicateOrderFlow(jsonObject, "Duplicate Order");
                                break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            MyLog.e("CHECKOUT REQUEST", json);
            makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v3/order/checkout", Request.Method.POST, json);
        }
    }

    /**
     * Reports a checkout progress step with the current payment type and cart items. Only runs
     * when the cart has loaded; steps 6 and 7 are sent after order creation and on the success
     * screen.
     */
    private void sendECommerceCheckoutEvent(int checkoutStep) {
        if (null != cartResponseModel && null != checkoutBean) {
            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if (null != cartDetailModel) {
                List<ProductModel> cartItemModel = cartDetailModel.getProductModelList();
                String paymentTypeString = checkoutBean.getPaymentType();
                UtilityMethods.sendECommerceCheckoutStepEvent(this, "checkout_progress", checkoutStep, paymentTypeString, cartItemModel);
            }
        }
    }

    /**
     * Logs a Firebase purchase with one bundle per cart item and the order totals. It needs a
     * non-empty amount and a loaded cart with detail.
     */
    private void sendEcommerceEventPurchase() {
        if (null != amount && ! amount.equals("")) {
            if (null != cartResponseModel) {
                CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
                if (null != cartDetailModel) {
                    ArrayList<Parcelable> items = new ArrayList<>();
                    List<ProductModel> cartItemModel = cartDetailModel.getProductModelList();
                    int size = cartItemModel.size();
                    for (int i = 0; i < size; i++) {
                        ProductModel cartItem = cartItemModel.get(i);
                        Bundle eachItemBundle = new Bundle();
                        eachItemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, cartItem.getProductID());
                        String nameString = UtilityMethods.parseFirebaseLabelFromModel(cartItem, 0);
                        eachItemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameString);
                        eachItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, UtilityMethods.parseProductModelCategory(cartItem));
                        eachItemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, cartItem.getProductPack());
                        eachItemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, cartItem.getProductBrand());
                        double price = UtilityMethods.parseDouble(cartItem.getProductSalePrice());
                        eachItemBundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
                        eachItemBundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                        eachItemBundle.putLong(FirebaseAnalytics.Param.INDEX, cartItem.getPositionInList());
                        long quantity = cartItem.getProductQuantityInCart();
                        eachItemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
                        items.add(eachItemBundle);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
                    // The order id from checkout is the transaction id; value is the current
                    // amount, which is the SubTotal after checkout.
                    bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
                    bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "WelriRix");
                    double value = UtilityMethods.parseDouble(amount);
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
                    bundle.putDouble(FirebaseAnalytics.Param.TAX, 0);
                    bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, 0);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                    bundle.putString(FirebaseAnalytics.Param.COUPON, couponCode);
                    bundle.putString("screen_name", "Payment Page");
                    bundle.putString("user_id", WelriRixPreference.getUserId());
                    FirebaseAnalytics.getInstance(this).logEvent("ecommerce_purchase", bundle);
                }
            }
        }
    }

    /**
     * Logs the chosen payment type with the quote id as label; the event value is amount converted
     * through twoDecimal and convertDecimalStringToInt.
     */
    private void sendPaymentOptionEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("Checkout_Payment");
        eventModel.setEventCategory("Payment_Option");
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventAction("Method: " + checkoutBean.getPaymentType());
        String quoteId = WelriRixPreference.getQuoteId();
        eventModel.setEventLabel(String.format(Locale.getDefault(), "%s%s", "Quote ID: ", quoteId));
        String twoDecimalAmount = UtilityMethods.twoDecimal(amount);
        int valueInInt = UtilityMethods.convertDecimalStringToInt(twoDecimalAmount);
        eventModel.setEventValue(valueInInt);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
    }

    /**
     * Logs the place-order event to Firebase and its tagged variant from the model, then
     * CleverTap's place-order event when the cart is loaded.
     */
    private void sendPlaceOrderEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("a10PlaceOrder");
        eventModel.setEventCategory("10_Place Order");
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventAction(checkoutBean.getPaymentType());
        String quoteId = WelriRixPreference.getQuoteId();
        String storeId = WelriRixPreference.getStoreId();
        eventModel.setEventLabel(String.format(Locale.getDefault(), "%s%s", "Quote ID: ", quoteId));
        String twoDecimalAmount = UtilityMethods.twoDecimal(amount);
        int valueInInt = UtilityMethods.convertDecimalStringToInt(twoDecimalAmount);
        eventModel.setEventValue(valueInInt);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
        if (null != checkoutBean) {
            // Storing the payment type here lets the place-order, order-success and CleverTap
            // bundles report mode_of_payment.
            mPaymentEventModel.setPaymentMethod(checkoutBean.getPaymentType());

            Bundle bundle = addPlaceOrderParameters();
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("a10PlaceOrderWebEngage", bundle);
            if (null != cartResponseModel) {
                PaymentEvents.CTPlaceOrder(this, quoteId, storeId, twoDecimalAmount, checkoutBean.getPaymentType(), cartResponseModel,
                        checkBoxPaymentWallet.isChecked(), cartResponseModel.getCartDetailModel().getPromoCode(), "Welririx", false);
            }
        }
    }

    /**
     * The event name is written under both "Event Name" and "eventType" before the bundle is
     * passed on.
     */
    private void sendCleverTapEvent(Bundle placeOrderBundle, String eventName) {
        placeOrderBundle.putString("Event Name", eventName);
        placeOrderBundle.putString("eventType", eventName);
        UtilityMethods.sendCleverTapEvent(this, placeOrderBundle);
    }

    /**
     * Asks the server for a Paytm checksum for the created order; on success the response opens
     * the Paytm payment page, and on failure the fail endpoint is posted and the failure is
     * logged.
     */
    private void startPayTMFlow() {
        UtilityMethods.showLoader(this);
        String userId = WelriRixPreference.getUserId();
        String emailId = WelriRixPreference.getEmailId();
        String phoneNumber = WelriRixPreference.getPhoneNo();
        String url = "https://api.grocer.example/v1/payment/paytmchecksumgen";
        int method = Request.Method.POST;
        HashMap<String, String> payloadHashMap = new HashMap<>();
        payloadHashMap.put("OrderID", orderId);
        payloadHashMap.put("customerId", userId);
        // amount at this point is the SubTotal from checkout, not the intent amount.
        payloadHashMap.put("amount", amount);
        payloadHashMap.put("email", emailId);
        payloadHashMap.put("mobile", phoneNumber);
        JSONObject jsonObject = new JSONObject(payloadHashMap);
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
                postSuccessFailureAPI(false);
                if (null != volleyError && null != volleyError.getMessage()) {
                    paymentFailure("PayTM checksum API. " + volleyError.getMessage());
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                // The Paytm page is not launched if the activity is already finishing.
                if (!isFinishing()) {
                    sendDataToPayTM(response);
                }
            }
        };
        makeNetworkRequest(onNetworkResponseListener, url, method, jsonObject.toString());
    }

    /**
     * Copies the server's checksum and payment details into payTMMap and starts the Paytm
     * production transaction with this activity as its callback.
     */
    private void sendDataToPayTM(String response) {
        try {
            JSONObject jsonObjectResponse = new JSONObject(response);
            // getString throws when a key is missing, so an incomplete response ends in the catch
            // and no payment page opens.
            String generatedCheckSum = jsonObjectResponse.getString("CHECKSUMHASH");
            JSONObject paymentDetailsJSONObject = jsonObjectResponse.getJSONObject("paymentDetails");
            String mid = paymentDetailsJSONObject.getString("MID");
            String orderId = paymentDetailsJSONObject.getString("ORDER_ID");
            String customerId = paymentDetailsJSONObject.getString("CUST_ID");
            String industryTypeId = paymentDetailsJSONObject.getString("INDUSTRY_TYPE_ID");
            String channelId = paymentDetailsJSONObject.getString("CHANNEL_ID");
            String transactionAmount = paymentDetailsJSONObject.getString("TXN_AMOUNT");
            String website = paymentDetailsJSONObject.getString("WEBSITE");
            String email = paymentDetailsJSONObject.getString("EMAIL");
            String mobileNumber = paymentDetailsJSONObject.getString("MOBILE_NO");
            String checkSumHash = generatedCheckSum;
            String callBackURL = paymentDetailsJSONObject.getString("CALLBACK_URL");
            // PROMO_CAMP_ID and THEME are optional: they are added to the map only when non-empty.
            String campionID = paymentDetailsJSONObject.optString("PROMO_CAMP_ID", "");
            String theme = paymentDetailsJSONObject.optString("THEME", "");
            PaytmPGService paytmPGService = PaytmPGService.getProductionService();
            // Stored in the field so verifyCheckSum can send the same parameters back for
            // verification.
            payTMMap = new HashMap<>();
            payTMMap.put("MID", mid);
            payTMMap.put("ORDER_ID", orderId);
            payTMMap.put("CUST_ID", customerId);
            payTMMap.put("INDUSTRY_TYPE_ID", industryTypeId);
            payTMMap.put("CHANNEL_ID", channelId);
            payTMMap.put("TXN_AMOUNT", transactionAmount);
            payTMMap.put("WEBSITE", website);
            payTMMap.put("CALLBACK_URL", callBackURL);
            payTMMap.put("EMAIL", email);
            payTMMap.put("MOBILE_NO", mobileNumber);
            payTMMap.put("CHECKSUMHASH", checkSumHash);
            if (!campionID.equals("")) payTMMap.put("PROMO_CAMP_ID", campionID);
            if (!theme.equals("")) payTMMap.put("THEME", theme);

            MyLog.d("params", payTMMap.toString());
            // Initialize the PaytmOrder with the params and bring up the Paytm payment page

            if (payTMMap != null && payTMMap.size() > 0) {
                PaytmOrder paytmOrder = new PaytmOrder(payTMMap);
                paytmPGService.initialize(paytmOrder, null);
                // Results arrive in onTransactionResponse or in one of the Paytm error and cancel
                // callbacks below.
                paytmPGService.startPaymentTransaction(this, true, true, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server whether the payment succeeded for orderId, then opens the success or
     * failure fragment with the cashback from the reply.
     */
    private void postSuccessFailureAPI(boolean isSuccess) {
        UtilityMethods.showLoader(this);
        String url;
        if (isSuccess) {
            url = "https://api.grocer.example/v1/payment/success";
        } else {
            url = "https://api.grocer.example/v1/payment/fail";
        }
        HashMap<String, String> payloadHashMap = new HashMap<>();
        payloadHashMap.put("orderid", orderId);
        JSONObject jsonObject = new JSONObject(payloadHashMap);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                // When this call fails, only the loader is hidden and no result fragment appears.
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // cashback is optional; an empty string is passed to the fragment when it is
                    // absent.
                    String cashbackString = jsonObject1.optString("cashback", "");
                    openSuccessFailureFragment(isSuccess, amount, cashbackString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, url, Request.Method.POST, jsonObject.toString());
    }

    /**
     * Four cases in order: back inside the gateway page, leaving an open gateway page, leaving
     * after success, and the default.
     */
    @Override
    public void onBackPressed() {
        // While the Razorpay page has history, back is passed to Razorpay.
        if (null != razorpay && webview.canGoBack() && webview.getVisibility() == View.VISIBLE) {
            razorpay.onBackPressed();
        } else if (webview.getVisibility() == View.VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", getString(R.string.payment_dialog_message));
            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
            bundle.putInt("welriRixAlertRequestCode", AppConstants.DIALOG_PAYMENT_BACK);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "Okay");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.show();
        } else if (isPaymentSuccessful) {
            Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * razorpay.reset runs only when the activity is destroyed without finishing, as on a
     * configuration change.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            if (null != razorpay) razorpay.reset();
        }
    }

    /**
     * Updates the button, the pay on delivery payable text and the checkbox label for the wallet
     * choice, and records the choice in defaultCheckedWallet. Nothing happens when amount is null
     * or empty.
     */
    void performWalletCheckedChange(boolean isChecked) {
        if (null != amount && amount.length() > 0) {
            double totalMoney = UtilityMethods.parseDouble(amount);
            // Remembered so togglePaymentButtonState can restore this choice after the button is
            // re-enabled.
            defaultCheckedWallet = isChecked;
            if (isChecked) {
                // With amount 500 and walletBalance 120 the button shows "Pay ₹380.00" and the pay
                // on delivery tab gets "380.0"; when the wallet covers the total, both show 0.
                if (totalMoney > walletBalance) {
                    double diff = totalMoney - walletBalance;
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                    buttonPaymentSubmit.setText("Pay \u20b9" + String.format(Locale.getDefault(), "%.02f", diff));
                    if (null != cashOnDeliveryFragment) {
                        cashOnDeliveryFragment.setPayableAmountText(String.valueOf(diff));
                    }
                } else {
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                    buttonPaymentSubmit.setText("Pay \u20b9" + "0");
                    if (null != cashOnDeliveryFragment) {
                        cashOnDeliveryFragment.setPayableAmountText("0");
                    }
                }
            } else {
                // Unchecked shows the full amount on the button and the pay on delivery tab.
                buttonPaymentSubmit.setText("Pay \u20b9" + amount);
                if (cashOnDeliveryFragment != null) {
                    cashOnDeliveryFragment.setPayableAmountText(amount);
                }
                if (totalMoney == 0) {
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                } else {
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                }
            }
        }
    }

    /**
     * Ignored until amount is set; otherwise logs the toggle and recalculates the amounts.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (null != amount && amount.length() > 0) {
            sendInternalWalletEventToFirebase(b);
            performWalletCheckedChange(b);
        }
    }

    /**
     * Logs "Checked" or "Unchecked" for the wallet toggle, with the quote id as label.
     */
    private void sendInternalWalletEventToFirebase(boolean b) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("Checkout_Payment");
        eventModel.setEventCategory("Payment_method_Iwallet");
        String checked;
        if (b) {
            checked = "Checked";
        } else {
            checked = "Unchecked";
        }
        eventModel.setEventAction(checked);
        String quoteId = WelriRixPreference.getQuoteId();
        eventModel.setEventLabel(String.format(Locale.getDefault(), "%s%s", "Quote ID: ", quoteId));
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
    }

    /**
     * Shows the success or failure fragment in the payment container with amount, cashback and
     * order details. Success also sends every purchase-related event. Both paths clear the stored
     * quote id and UTM source.
     */
    private void openSuccessFailureFragment(boolean isSuccessful, String totalAmount, String cashBack) {
        // The quote id is read before it is cleared at the end, so the fragment still receives it.
        String quoteIdString = WelriRixPreference.getQuoteId();
        String fName = WelriRixPreference.getFirstName();
        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", totalAmount);
        if (null != fName)
            bundle.putString("fname", fName);
        bundle.putInt("paymentType", paymentTypeConstant);
        bundle.putString("cashback", cashBack);
        bundle.putString("orderDBID", orderDBID);
        bundle.putString("orderID", orderId);
        bundle.putString("quoteID", quoteIdString);
        // Referral tracking, when active, runs for both outcomes with the order id and the amount
        // converted to an int.
        if (UtilityMethods.isReferAndEarnActive(this)) {
            InviteReferralHelper.tracking(this, "sale", orderId, UtilityMethods.convertDecimalStringToInt(totalAmount), null, null);
        }
        Fragment fragment;
        // The success events run before the quote is cleared, and sendPaymentSuccessToFirebase
        // sets the order number in the model before its bundles are built.
        if (isSuccessful) {
            sendECommerceCheckoutEvent(7);
            sendEcommerceEventPurchase();
            sendCleverTapPurchaseEvent();
            sendPaymentSuccessToFirebase();
            sendPaymentToUnbxd();
            fragment = BookingSuccessfulFragment.newInstance(bundle);
            this.bookingSuccessfulFragment = (BookingSuccessfulFragment) fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
            fragmentTransaction.replace(R.id.llc_payment, fragment);
            // commitAllowingStateLoss lets the fragment be shown from a network callback even
            // after the activity's state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
            vibration();
        } else {
            fragment = BookingFailureFragment.newInstance(bundle);
            FragmentManager fragmentManagerFailed = getSupportFragmentManager();
            FragmentTransaction fragmentTransactionFailed = fragmentManagerFailed.beginTransaction();
            fragmentTransactionFailed.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
            fragmentTransactionFailed.replace(R.id.llc_payment, fragment);
            fragmentTransactionFailed.commitAllowingStateLoss();
        }
        // Clearing these means a later startPayment or analytics call no longer reads this order's
        // quote or source.
        WelriRixPreference.setQuoteId(null);
        WelriRixPreference.setOrderUTMSource(null);
    }

    /**
     * Vibrates once on success: a 200 ms one-shot effect from API 26, 150 ms on older versions.
     * Any exception is swallowed.
     */
    private void vibration() {
        try {
            if (null != (Vibrator) getSystemService(VIBRATOR_SERVICE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(150);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one "Product Order" event per cart line, with quantity and price turned into strings.
     * Nothing is sent when the cart is not loaded.
     */
    private void sendPaymentToUnbxd() {
        if (null == cartResponseModel) return;
        List<ProductModel> cartItemModel = cartResponseModel.getCartDetailModel().getProductModelList();
        int size = cartItemModel.size();
        for (int i = 0; i < size; i++) {
            ProductModel cartItem = cartItemModel.get(i);
            UnbxdEventModel eventModel = new UnbxdEventModel();
            eventModel.setEventName("Product Order");
            eventModel.setProductID(cartItem.getProductID());
            eventModel.setQuantity(cartItem.getProductQuantityInCart() + "");
            eventModel.setPrice(cartItem.getProductSalePrice() + "");
            UnbxdEventMethods.postUnbxdEvent(this, eventModel);
        }
    }

    /**
     * Pushes CleverTap's charged event with amount, payment type, order id and coupon, plus one
     * map per cart item. It runs only when amount, checkoutBean and the cart are all set.
     */
    private void sendCleverTapPurchaseEvent() {
        HashMap<String, Object> chargedDetails;
        HashMap<String, Object> item;
        ArrayList<HashMap<String, Object>> itemsList;
        if (null != amount && null != checkoutBean && null != cartResponseModel) {
            chargedDetails = new HashMap<>();
            itemsList = new ArrayList<>();
            chargedDetails.put("Amount", amount);
            chargedDetails.put("Payment Mode", checkoutBean.getPaymentType());
            chargedDetails.put("Charged ID", orderId);
            // A null or empty coupon is sent as "No Value".
            if (null != couponCode && ! couponCode.equalsIgnoreCase("")) {
                chargedDetails.put("Coupon Code", couponCode);
            } else {
                chargedDetails.put("Coupon Code", "No Value");
            }

            CartDetailModel cartDetailModel = cartResponseModel.getCartDetailModel();
            if (null != cartDetailModel) {
                List<ProductModel> cartItemModel = cartDetailModel.getProductModelList();
                int size = cartItemModel.size();
                for (int i = 0; i < size; i++) {
                    ProductModel cartItem = cartItemModel.get(i);
                    item = new HashMap<>();
                    item.put("ID", cartItem.getProductID());
                    item.put("Product Category", UtilityMethods.parseProductModelCategory(cartItem));
                    item.put("Product Name", UtilityMethods.parseFirebaseLabelFromModel(cartItem, 0));
                    item.put("Product Price", cartItem.getProductSalePrice());
                    item.put("Product Quantity", cartItem.getProductQuantityInCart());
                    // Items without an offer are sent with "No Value" as the offer.
                    if (null != cartItem.getProductOffer())
                        item.put("Product Offer", cartItem.getProductOffer());
                    else item.put("Product Offer", "No Value");
                    itemsList.add(item);
                }
            }
            try {
                CleverTapInstance.getDefaultInstance(getApplicationContext()).pushChargedEvent(chargedDetails, itemsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the order-success event to Firebase, its tagged variant from the model, and CleverTap's
     * "Order Successful" event.
     */
    private void sendPaymentSuccessToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("a11OrderSuccess");
        eventModel.setEventCategory("11_Order Success");
        eventModel.setEventAction(checkoutBean.getPaymentType());
        eventModel.setEventLabel(orderId);
        String twoDecimalAmount = UtilityMethods.twoDecimal(amount);
        int valueInInt = UtilityMethods.convertDecimalStringToInt(twoDecimalAmount);
        eventModel.setEventValue(valueInInt);
        // The order number and database id must be stored before the two bundles are built,
        // because both bundles read them from the model.
        mPaymentEventModel.setOrderNumber(orderId);
        mPaymentEventModel.setOrderDbId(orderDBID);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        firebaseAnalytics.logEvent("a11OrderSuccessWebEngage", addOrderSuccessParameters());
        String eventName = "Order Successful";
        Bundle bundle = addCleverTapOrderSuccessParameters();
        if (null != bundle) sendCleverTapEvent(bundle, eventName);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
    }

    /**
     * Logs and reports a failure reason; a null or empty reason is ignored.
     */
    private void paymentFailure(String paymentFailureOrErrorMessageString) {
        if (paymentFailureOrErrorMessageString != null && !paymentFailureOrErrorMessageString.equalsIgnoreCase("")) {
            MyLog.d("Payment Failed", paymentFailureOrErrorMessageString);
            sendOrderFailureEventToFirebase(paymentFailureOrErrorMessageString);
        }
    }

    /**
     * Logs the failure to Firebase with payment type, order id and reason. CleverTap's order-fail
     * event is sent only when orderId, checkoutBean and amount are all non-null.
     */
    private void sendOrderFailureEventToFirebase(String paymentFailureOrErrorMessageString) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("a11OrderFailure");
        eventModel.setEventCategory("11_Order Failure");
        eventModel.setEventAction(checkoutBean.getPaymentType());
        // The label reads "Order ID: 1234 / reason"; before checkout returns, orderId is null and
        // the text shows "null".
        String orderIDLabel = "Order ID: " + orderId + " / ";
        eventModel.setEventLabel(String.format(Locale.getDefault(), "%s%s", orderIDLabel, paymentFailureOrErrorMessageString));
        String twoDecimalAmount = UtilityMethods.twoDecimal(amount);
        int valueInInt = UtilityMethods.convertDecimalStringToInt(twoDecimalAmount);
        eventModel.setEventValue(valueInInt);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
        String storeID = WelriRixPreference.getStoreId();
        if (null != orderId && null != checkoutBean && null != amount) {
            PaymentEvents.CTOrderFail(this, orderId, amount, checkoutBean.getPaymentType(), storeID, paymentFailureOrErrorMessageString, "");
        }
    }

    /*
     * interface callbacks implementation starts here
     * */

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int dialogRequestCode, Bundle bundle) {
        // Only the back-confirmation dialog reacts to its negative button, by closing so that
        // payment continues.
        if (dialogRequestCode == AppConstants.DIALOG_PAYMENT_BACK) {
            if (null != dialog && dialog.isShowing()) dialog.dismiss();
        }
    }

    /**
     * Out of stock and checkout failure return result 300 with "cart" and finish. A confirmed back
     * or SSL error hides the gateway page and runs failureAPI.
     */
    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int dialogRequestCode, Bundle bundle) {
        switch (dialogRequestCode) {
            case AppConstants.OUT_OF_STOCK_CODE:
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY", "cart");
                intent.putExtra("STATE", 300);
                setResult(300, intent);
                finish();
                break;
            case AppConstants.DIALOG_PAYMENT_BACK:
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
                webview.setVisibility(View.GONE);
                failureAPI();
                break;
            case AppConstants.SSL_REQUEST_CODE:
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
                webview.setVisibility(View.GONE);
                failureAPI();
                break;
        }
    }

    /**
     * Closing a dialog mostly behaves like its positive button, except the back-confirmation
     * dialog, which only closes and keeps the gateway page open.
     */
    @Override
    public void onDialogClosed(Dialog dialog, int dialogRequestCode, Bundle bundle) {
        switch (dialogRequestCode) {
            case AppConstants.OUT_OF_STOCK_CODE:
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY", "cart");
                intent.putExtra("STATE", 300);
                setResult(300, intent);
                finish();
                break;
            case AppConstants.DIALOG_PAYMENT_BACK:
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                break;
            case AppConstants.SSL_REQUEST_CODE:
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
                webview.setVisibility(View.GONE);
                failureAPI();
                break;
        }

    }

    /**
     * Marks orderId as failed on the server and then requests a reorder. If this call fails, a
     * toast is shown and the screen closes with its exit animation.
     */
    private void failureAPI() {
        UtilityMethods.showLoader(this);
        HashMap<String, String> payloadHashMap = new HashMap<>();
        payloadHashMap.put("orderid", orderId);
        JSONObject jsonObject = new JSONObject(payloadHashMap);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
                showToast("Unable to fail payment");
                finish();
                finishAnimation();
            }

            @Override
            public void onResponseLoaded(String response) {
                MyLog.d("Payment", "Failure Success");
                UtilityMethods.hideLoader();
                // The reorder call owns the loader and the screen's exit from here.
                postReorderAPI();
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, "https://api.grocer.example/v1/payment/fail", Request.Method.POST, jsonObject.toString());
    }

    /**
     * Asks the server to rebuild a cart from orderId. Flag 1 stores the new QuoteId and returns
     * result 300 with "cart". Any other flag shows a toast and closes the screen.
     */
    private void postReorderAPI() {
        UtilityMethods.showLoader(this);
        String payload = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            payload = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                MyLog.d("Payment", "Reorder Success");
                UtilityMethods.hideLoader();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when flag is missing, which ends in the catch with the screen
                    // left open.
                    int flag = jsonObject.getInt("flag");
                    if (flag == 1) {
                        String quoteID = jsonObject.getString("QuoteId");
                        WelriRixPreference.setQuoteId(quoteID);
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY", "cart");
                        intent.putExtra("STATE", 300);
                        setResult(300, intent);
                        finish();
                    } else {
                        showToast("Sorry, could not Reorder.");
                        finish();
                        finishAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v1/order/reorder", Request.Method.POST, payload);
    }

    /**
     * Routes Paytm's RESPCODE: "01" is verified by checksum; "325" takes the duplicate-order path;
     * each other code logs its own reason and posts the fail endpoint, and unknown codes do the
     * same with a generic reason. A null RESPCODE does nothing.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        MyLog.d("Paytm", bundle.toString());
        String responseCodeString = bundle.getString("RESPCODE");
        if (null != responseCodeString) {
            switch (responseCodeString) {
                // A "01" is not trusted directly: verifyCheckSum asks the server before success is
                // reported.
                case "01":
                    verifyCheckSum();
                    break;
                case "227":
                    MyLog.d("PayTM", "PayTM Bank Error");
                    String bankErrorMessageString = "PayTM Bank Error";
                    paymentFailure(bankErrorMessageString);
                    postSuccessFailureAPI(false);
                    break;
                case "141":
                    MyLog.d("PayTM", "PayTM transaction cancelled by user");
                    String cancelledByUserString = "PayTM transaction cancelled by user";
                    paymentFailure(cancelledByUserString);
                    postSuccessFailureAPI(false);
                    break;
                case "810":
                    MyLog.d("PayTM", "PayTM page closed by user");
                    String pageClosedString = "PayTM page closed by user";
                    paymentFailure(pageClosedString);
                    postSuccessFailureAPI(false);
                    break;
                case "8103":
                    MyLog.d("PayTM", "PayTM insufficient funds");
                    String insufficientFundsString = "PayTM insufficient funds";
                    paymentFailure(insufficientFundsString);
                    postSuccessFailureAPI(false);
                    break;
                case "8102":
                    MyLog.d("PayTM", "PayTM cancelled despite sufficient funds");
                    String cancelledDespiteSufficientBalance = "PayTM cancelled despite sufficient funds";
                    paymentFailure(cancelledDespiteSufficientBalance);
                    postSuccessFailureAPI(false);
                    break;
                // The duplicate path gets no JSON, so no server message is shown before it returns
                // to order history.
                case "325":
                    duplicateOrderFlow(null, "PayTM Duplicate Order");
                    break;
                default:
                    MyLog.d("PayTM", "Default Case");
                    String unknownErrorString = "PayTM Unknown Error";
                    paymentFailure(unknownErrorString);
                    postSuccessFailureAPI(false);
            }
        }
    }

    /**
     * Each Paytm error callback below reports a reason built from the SDK's text and posts the
     * fail endpoint, which opens the failure fragment when the server replies.
     */
    @Override
    public void networkNotAvailable() {
        MyLog.d("Paytm", "Network not available");
        String networkNotAvailableString = "PayTM network unavailable";
        paymentFailure(networkNotAvailableString);
        postSuccessFailureAPI(false);
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        MyLog.d("Paytm", s);
        paymentFailure("PayTM: " + s);
        postSuccessFailureAPI(false);
    }

    @Override
    public void someUIErrorOccurred(String s) {
        MyLog.d("Paytm", s);
        paymentFailure("PayTM: " + s);
        postSuccessFailureAPI(false);
    }

    /**
     * The error code is not used; the two messages are joined with " : " into the reason.
     */
    @Override
    public void onErrorLoadingWebPage(int iError, String s1, String s2) {
        MyLog.d("Paytm", s1 + " : " + s2);
        paymentFailure("PayTM: " + s1 + " : " + s2);
        postSuccessFailureAPI(false);
    }

    /**
     * Backing out of the Paytm page uses failureAPI rather than the fail post, so the user is sent
     * back to a reordered cart instead of the failure screen.
     */
    @Override
    public void onBackPressedCancelTransaction() {
        MyLog.d("Paytm", "BackPressedCancel");
        String backPressedCancelString = "PayTM On Back Pressed";
        paymentFailure(backPressedCancelString);
        failureAPI();
    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        MyLog.d("Paytm", bundle.toString());
        paymentFailure("PayTM Transaction Cancelled");
        postSuccessFailureAPI(false);
    }

    /**
     * Posts payTMMap to the checksum verification endpoint; success is reported only when
     * IS_CHECKSUM_VALID is "Y", in any letter case.
     */
    private void verifyCheckSum() {
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError volleyError) {
                // A request failure posts the fail endpoint; the failure is logged only when the
                // error has a message.
                if (null != volleyError && null != volleyError.getMessage()) {
                    MyLog.d("Volley", volleyError.getMessage());
                }
                postSuccessFailureAPI(false);
                if (null != volleyError && null != volleyError.getMessage()) {
                    paymentFailure("Verify Checksum API. " + volleyError.getMessage());
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String checkSumStatus = jsonObject.getString("IS_CHECKSUM_VALID");
                    if (checkSumStatus.equalsIgnoreCase("Y")) {
                        postSuccessFailureAPI(true);
                    } else {
                        postSuccessFailureAPI(false);
                        MyLog.d("PayTM", "Checksum verify API failed");
                        String checkSumVerifyFailedString = "Checksum verify API failed";
                        paymentFailure(checkSumVerifyFailedString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        String url = "https://api.grocer.example/v1/payment/paytmchecksumverify";
        int method = Request.Method.POST;
        // payTMMap must have been filled by sendDataToPayTM, which always runs before Paytm can
        // send a response.
        JSONObject jsonObject = new JSONObject(payTMMap);
        makeNetworkRequest(onNetworkResponseListener, url, method, jsonObject.toString());
    }

    /*
     * RazorPay Flow Starts Here
     * */

    private void razorPaySubmit() {
        // Submits the payload to the Razorpay WebView; the outcome arrives in onPaymentSuccess or
        // onPaymentError, and exceptions from submit are swallowed.
        try {
            razorpay.submit(jsonObjectPayload, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateRazorPayPayload() {
        // Checks the payload's fields before submitting; Razorpay answers in onValidationSuccess
        // or onValidationError.
        razorpay.validateFields(jsonObjectPayload, this);
    }

    /*
     * RazorPay Flow Ends Here
     * */

    private void handleRazorPayPaymentMethodResponse(String paymentsMethodResponse) {
        // Last link of the startup chain: stores the net banking list, builds the tabs, enables
        // paying, hides the spinner, and reads the wallet total from the earlier wallet response.
        try {
            MyLog.d("RazorPay", "Method Callback");
            JSONObject jsonObject = new JSONObject(paymentsMethodResponse);
            // A response without "netbanking" throws here, so no tabs are built and the button is
            // disabled in the catch.
            netBankingJSON = jsonObject.getJSONObject("netbanking");
            // Tabs are built before walletCardBean is parsed; the card tab reads that bean only
            // later, when the user selects it.
            setViewPager();
            togglePaymentButtonState(true);
            progressBarPayment.setVisibility(View.INVISIBLE);
            Gson gson = new Gson();
            walletCardBean = gson.fromJson(walletResponse, WalletCardBean.class);
            walletBalance = walletCardBean.getUseWallet().getTotal();
            // A wallet total of 0 hides the wallet row.
            if (walletBalance == 0) {
                layoutPayWallet.setVisibility(View.GONE);
            } else {
                layoutPayWallet.setVisibility(View.VISIBLE);
            }
            // The balance is also saved to preferences as its String.valueOf text.
            WelriRixPreference.setWalletBalance(String.valueOf(walletBalance));
            if (null != amount) {
                Double totalAmountOfCart = UtilityMethods.parseDouble(amount);
                if (walletCardBean.getBalance() > totalAmountOfCart) {
                    // The label shows the balance as a double's text, so 120 appears as
                    // "(₹120.0)".
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                } else {
                    checkBoxPaymentWallet.setText("Use Star Quik Cash (\u20b9" + String.valueOf(walletBalance) + ")");
                }
            } else {
                // With no amount there is nothing to pay from the wallet, so the row is hidden.
                layoutPayWallet.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            togglePaymentButtonState(false);
        }
    }

    /**
     * Ends checkout for an order the server or Paytm reports as a duplicate: logs the failure,
     * empties the local cart table and quote, shows the server's Result if any, returns
     * CHECKOUT_CANCELLED with "orderhistory", broadcasts an update, and finishes. Nothing happens
     * if the activity is already finishing.
     */
    private void duplicateOrderFlow(JSONObject jsonObject, String errorMessage) {
        if (!isFinishing()) {
            paymentFailure(errorMessage);
            UtilityMethods.hideLoader();
            // Clearing the local cart keeps it from still showing products that were already
            // ordered.
            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
            databaseHandler.deleteAllProducts();
            databaseHandler.close();
            WelriRixPreference.setQuoteId(null);
            if (null != jsonObject) {
                String errorString = jsonObject.optString("Result", "");
                if (errorString != null && !errorString.equalsIgnoreCase("")) {
                    showToast(errorString);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ACTIVITY", "orderhistory");
            intent.putExtra("STATE", 200);
            setResult(AppConstants.CHECKOUT_CANCELLED, intent);
            // The local broadcast lets other screens refresh after the cart and quote are cleared.
            UtilityMethods.sendLocalBroadcastToUpdate(PaymentActivity.this, null, -1, true);
            finish();
        }
    }

    /**
     * Logs an out-of-stock failure and shows the server's Result in a non-cancelable dialog;
     * dismissing it returns result 300 with "cart".
     */
    private void outOfStockFlow(JSONObject jsonObject) {
        paymentFailure("Out of stock");
        UtilityMethods.hideLoader();
        String errorString = jsonObject.optString("Result");
        // An empty Result shows no dialog, so only the loader is hidden.
        if (null != errorString && !errorString.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", errorString);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", AppConstants.OUT_OF_STOCK_CODE);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.setCancelable(false);
            welriRixAlertDialog.show();
        }

    }

    /**
     * Logs "Checkout Fail-" plus the server's Result and shows that message in a non-cancelable
     * dialog.
     */
    private void checkoutFail(JSONObject jsonObject) {
        String errorString = jsonObject.optString("Result");
        paymentFailure("Checkout Fail-" + errorString);
        UtilityMethods.hideLoader();
        if (null != errorString && !errorString.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", errorString);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            // Reusing OUT_OF_STOCK_CODE means dismissing this dialog also returns result 300 to
            // the cart.
            bundle.putInt("welriRixAlertRequestCode", AppConstants.OUT_OF_STOCK_CODE);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.setCancelable(false);
            welriRixAlertDialog.show();
        }
    }

    /**
     * Handles a Razorpay payment error: logs the error description when present, hides the gateway
     * page, posts the fail endpoint (which opens the failure fragment), and removes the pay
     * button.
     */
    private void razorpayErrorFlow(String errorString) {
        UtilityMethods.hideLoader();
        try {
            JSONObject errorJSONObject = new JSONObject(errorString);
            // The description is read from the "error" object; a missing object logs nothing, and
            // unparsable text is caught.
            JSONObject errorObj = errorJSONObject.optJSONObject("error");
            if (null != errorObj) {
                paymentFailure("RazorPay: " + errorObj.optString("description", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != webview && webview.getVisibility() == View.VISIBLE) {
            webview.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", amount);
        String quoteID = WelriRixPreference.getQuoteId();
        String fName = WelriRixPreference.getFirstName();
        bundle.putString("fname", fName);
        bundle.putString("orderDBID", orderDBID);
        bundle.putString("orderID", orderId);
        bundle.putString("quoteID", quoteID);
        postSuccessFailureAPI(false);
        // The flag is set here too, so a back press after a failed Razorpay payment opens the home
        // page.
        isPaymentSuccessful = true;
        buttonPaymentSubmit.setVisibility(View.GONE);
    }

    /**
     * Bundle.getBoolean gives false when "creditCardSaveCard" is absent.
     */
    private void handleCreditCardSaveEvent(Bundle data) {
        boolean isSaveCardChecked = data.getBoolean("creditCardSaveCard");
        sendCardSaveEventToFirebase(isSaveCardChecked);
    }

    /**
     * Logs the save-card checkbox state as a payment interaction event.
     */
    private void sendCardSaveEventToFirebase(boolean isSaveCardChecked) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("Checkout_Payment");
        eventModel.setEventCategory("Payment_Interaction");
        String action = "CC Save Card";
        eventModel.setEventAction(action);
        String label;
        if (isSaveCardChecked) {
            label = "Checked";
        } else {
            label = "Unchecked";
        }
        eventModel.setEventLabel(label);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(PaymentActivity.this, eventModel, null);
    }

    /**
     * Called by Razorpay after getPaymentMethods in the wallet response handler; it builds the
     * tabs.
     */
    @Override
    public void onPaymentMethodsReceived(String paymentsMethodResponse) {
        handleRazorPayPaymentMethodResponse(paymentsMethodResponse);
    }

    /**
     * Only logs; the tabs and wallet row are set up solely in the success callback above.
     */
    @Override
    public void onError(String s) {
        MyLog.d("RazorPay", "Payment Method Callback: " + s);
    }

    /*
     * RazorPay Callbacks Starts Here
     * */

    @Override
    public void onPaymentSuccess(String razorPayPaymentID) {
        // The loader shown by startPayment is hidden before the success flow runs.
        UtilityMethods.hideLoader();
        paymentSuccessful(razorPayPaymentID);
    }

    /**
     * The error code is not used; the response text carries the description.
     */
    @Override
    public void onPaymentError(int errorCode, String response) {
        razorpayErrorFlow(response);
    }

    /**
     * Validation passed, so the gateway page is shown and the payload is submitted into it.
     */
    @Override
    public void onValidationSuccess() {
        UtilityMethods.hideLoader();
        webview.setVisibility(View.VISIBLE);
        razorPaySubmit();
    }

    /**
     * The error map's "field" and "description" form the reason, and the fail endpoint is posted
     * so the failure fragment appears.
     */
    @Override
    public void onValidationError(Map<String, String> error) {
        UtilityMethods.hideLoader();
        MyLog.e("RazorPay", "Validation: " + error.get("field") + " " + error.get("description"));
        paymentFailure("RazorPay. " + error.get("field") + " : " + error.get("description"));
        postSuccessFailureAPI(false);
    }

    /**
     * Only the card tab's save-card toggle, sent as CC_SAVE_CARD_EVENT, is handled.
     */
    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle bundle) {
        if (requestCode == AppConstants.CC_SAVE_CARD_EVENT) {
            handleCreditCardSaveEvent(bundle);
        }
    }

    @Override
    public void OnUpdateObjectItem(Object object, int view, boolean isChecked) {

    }

    @Override
    public void onRecyclerViewItemClickListener(int itemPosition, Bundle data, int adapterPosition) {

    }

    /*
     * interface callbacks implementation ends here
     * */
}
