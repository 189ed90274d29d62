/*
 * Runs the payment step of a checkout: it shows the payment modes the server offers, places the
 * order through a checkout request, hands the money part to Razorpay or the Juspay Hyper SDK, and
 * ends on a success, pending or failure fragment. onCreate turns the launching extras into a
 * CheckoutBean and starts the mode, summary and banner requests. Saved cards, wallets and
 * pay-later eligibility arrive later through SDK callbacks and are merged into two mode lists.
 * Each payment runs processPaymentType and then startCheckout; the checkout listener then calls a
 * gateway or, when no gateway is needed, shows success. Outcomes end in postSuccessFailureAPI or
 * abortOrder, which rechecks the order status before AbortRunnable records the failure and
 * recreates the cart.
 */
package com.welririx.juspay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.AllBanks;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.UpiTurboLinkAccountListener;
import com.razorpay.UpiTurboLinkAction;
import com.razorpay.UpiTurboResultListener;
import com.razorpay.upi.Bank;
import com.razorpay.upi.BankAccount;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Empty;
import com.razorpay.upi.Sim;
import com.razorpay.upi.Sims;
import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutAddressBean;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.eventbus.WalletCreateEvent;
import com.welririx.events.JuspayPaymentEvents;
import com.welririx.events.PaymentEventModel;
import com.welririx.events.PaymentEvents;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.adapter.PaymentBannerPagerAdapter;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.adapter.UPIAppAdapter;
import com.welririx.juspay.customview.RecommendedCardReferenceView;
import com.welririx.juspay.dialog.TurboLoaderBottomDialogFragment;
import com.welririx.juspay.listener.OrderStatusCallback;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.JuspayModeOffer;
import com.welririx.juspay.model.JuspayPaymentOfferResponse;
import com.welririx.juspay.model.Order;
import com.welririx.juspay.model.PaymentBanner;
import com.welririx.juspay.model.PaymentBannerResponse;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.juspayhyper.HyperCardListResponse;
import com.welririx.juspay.model.juspayhyper.HyperCardPaymentResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletCreateResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletEligibilityResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletListResponse;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayHyperConstants;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.models.cartpage.DeliveryFeesDataModel;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.DividerItemDecorator;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;
import com.welririx.views.dialogs.CODConfirmAlertDialog;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.views.fragments.payment.BookingFailureFragment;
import com.welririx.views.fragments.payment.BookingPendingFragment;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;
import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for payment-mode rows (onClick(PaymentMode)), for every alert
 * dialog it opens (the three OnAlertDialogListener callbacks, which branch on the dialog's request
 * code) and for plain views (onClick(View)). A dialog's request code therefore decides what each
 * of its buttons does, so a new dialog needs its code handled in all three dialog callbacks.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener,
        OnAlertDialogListener, View.OnClickListener {

    /**
     * Loader sheet for Turbo UPI linking. showTurboLoaderData replaces it on each LOADER_DATA
     * step. While it is visible, later LOADER_DATA steps only change its text; any other step
     * dismisses it and sets the field back to null.
     */
    TurboLoaderBottomDialogFragment turboLoaderDialogFragment;
    /**
     * Analytics record filled by initArguments (slot date and time), parsePaymentSummary (revenue,
     * savings, quote, coupon, item count), appendProductDetails and addCountValueOfCategories.
     * startCheckout and the success events read it, so it has to be filled before the first
     * checkout is sent.
     */
    private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();

    /**
     * Read from the is_pickup extra. When true, initArguments also forces onlyOnline,
     * checkForDeliveryOffer hides the free-delivery banner, and initComponent shows the pickup
     * store instead of the delivery address.
     */
    private boolean isPickup;
    /**
     * Razorpay draws its payment pages into this view. Its visibility tells onBackPressed whether
     * a gateway page is open, and it keeps the retry screen from opening while a page is showing.
     */
    private WebView webView;

    /**
     * Gateway picked once in initArguments from the Razorpay switch. Juspay saved cards, and new
     * sodexo cards under the Juspay sodexo switch, skip it and call juspayPayment directly; wallet
     * and token payments go to hyperSDKService instead.
     */
    BasePayments defaultPaymentGateway;
    /**
     * Both gateway objects are built in initArguments. hyperSDKService stays null until
     * initHyperService, which onCreate skips when Razorpay is on and the Juspay sodexo switch is
     * off.
     */
    private JuspayPayments juspayPayment;
    private RazorpayPayments razorpayPayment;
    private JuspayHyperSDKService hyperSDKService;
    /**
     * Set by fetchPaymentModes. processPaymentModes filters its data list in place for COD-only
     * and online-only carts, and getTitleForWalletMethod and checkWalletEligibility read it later,
     * after wallets arrive.
     */
    private JuspayPaymentOfferResponse juspayPaymentOfferResponse;

    /**
     * Created only when the Razorpay switch is on; the back, permission, activity-result and
     * destroy paths check it for null before use.
     */
    private Razorpay razorpay;
    /**
     * Parsed from the TIMESLOT extra; its date and time go into checkoutBean, the analytics model
     * and the header. It stays null when the ADDRESS extra is missing, because parsing sits inside
     * that branch.
     */
    private JSONObject timeSlotJson;
    /**
     * The launching intent's extras, used as a shared, mutable bag. processWallet, onClick and the
     * card screens put payable_amount, wallet_balance, use_wallet and card flags into it before
     * passing it on, so keys set for one child screen are still present when the next one opens.
     */
    private Bundle bundle;

    /**
     * When true, the header shows the configured rolling-delivery message and the checkout body
     * carries slot_management_id with the rolling flag.
     */
    private boolean isRollingDelivery;
    private String timeslot;
    /**
     * Read from the SECONDARY extra, default 0. The value 1 sends is_secondary to child screens,
     * drops the free-delivery COD label and makes postReorderAPI call setSecondary; startCheckout
     * sends the raw value as is_secondary_atc.
     */
    private int secondary;
    private String slotManagementId;
    private String primary_id;

    /**
     * Text of total_saving, kept for the leave-page sheet in showAnimation.
     */
    String yourSaving;
    /**
     * Grand total parsed from the payment summary. Payable amounts, wallet coverage, the COD limit
     * and analytics values all start from it.
     */
    private double amount;
    private String couponCode;

    /**
     * onlyOnline removes cod and sodexo offers; onlyCOD keeps only the cod offer and skips the
     * card and wallet fetches.
     */
    private boolean onlyOnline;
    private boolean onlyCOD;

    private ArrayList<ProductModel> productModelList;
    /**
     * Reply of the latest checkout call. getOrderId, abortOrder, postSuccessFailureAPI and the
     * result fragments read order ids from it, so they need a checkout to have run;
     * onCheckoutExpire reads null as no order placed yet.
     */
    private CheckoutResponse checkoutResponse;

    /**
     * Set once the order counts as paid, or once the pending screen has returned. Back press and
     * checkout expiry then go to the home page instead of leaving the user on the payment screen.
     */
    private boolean paymentSuccess = false;

    /**
     * Razorpay result callback, registered with the SDK in initRazorpayService. Success posts the
     * payment-success call; an error turns the SDK's JSON error into text and hands it to
     * abortOrder, which rechecks the order status before treating the order as failed.
     */
    private final PaymentResultWithDataListener paymentResultWithDataListener = new PaymentResultWithDataListener() {
        @Override
        public void onPaymentSuccess(String s, PaymentData paymentData) {
            /*****************Add Clever tap event before hitting success API*********************/
            HashMap<String, Object> clevertapMap = new HashMap<>();
            // The raw result string and, when the SDK supplies it, the payment id go into the
            // analytics event before the server is told about the success.
            clevertapMap.put("Event Name", "Razorpay payment success");
            clevertapMap.put("Data", s);
            if (paymentData != null) {
                clevertapMap.put("Payment data", paymentData.getPaymentId());
            }
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, clevertapMap);
            MyLog.d("API-RAZORPAY-SUCCESS", s);
            UtilityMethods.hideLoader();
            // Any exception here, such as checkoutResponse still being null, is swallowed;
            // paymentSuccess is set only when postSuccessFailureAPI returns without throwing.
            try {
                UtilityMethods.postUserExperiorEvent("Payment Success", bundle);
                postSuccessFailureAPI(true);
                paymentSuccess = true;
            } catch (
                    Exception e) {

            }
        }

        @Override
        public void onPaymentError(int errorCode, String response, PaymentData paymentData) {
            MyLog.d("API-RAZORPAY-ERROR", response);
            UtilityMethods.hideLoader();
            // Both parts start empty, so a response that is not the expected error object with
            // code and description yields the text " : ". The analytics event is sent only when
            // parsing gets past both fields.
            String paymentError = "";
            String paymentErrorDescription = "";
            try {
                JSONObject obj = new JSONObject(response);
                obj = obj.getJSONObject("error");
                paymentError = obj.getString("code");
                paymentErrorDescription = obj.getString("description");
                MyLog.d("API-RAZORPAY-ERROR", response);
                /*****************Add Clever tap event for the payment error*********************/
                HashMap<String, Object> clevertapMap = new HashMap<>();
                clevertapMap.put("Event Name", "Razorpay payment error");
                clevertapMap.put("Error Message", response);
                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, clevertapMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example: code E1 with description Cancelled gives "E1 : Cancelled", passed as
            // abortOrder's errorCode; the third argument only names the source for the log line.
            String error = paymentError + " : " + paymentErrorDescription;
            abortOrder(getOrderId(), error, "Razorpay Call back");
        }

    };

    /**
     * Wallets from the Hyper SDK wallet list: null until that reply, an empty list when the reply
     * has none. updateRecommendMode keeps the recommended list hidden while both this and
     * allCardList are null.
     */
    private ArrayList<Wallet> walletList;

    private ArrayList<Wallet> paylaterList;

    private String address;
    /**
     * Gate for isModeEanble: false for two seconds after an accepted payment-mode tap, true
     * otherwise.
     */
    private boolean pgMode = true;

    private ViewPageIndicator pagerIndicator;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private RecyclerView recommendedRecyclerView;
    private RecyclerView otherRecyclerView;
    /**
     * Rows of the recommended list. processPaymentModes builds them, handleWalletList adds wallet
     * rows at the front, and handleSavedCards appends card rows marked recycle so they can be
     * swapped on the next card reply.
     */
    private ArrayList<PaymentMode> recommendedModes;
    /**
     * Rows of the other-modes list. Card and upi offers never become rows here; they show the
     * add-card and UPI layouts instead.
     */
    private ArrayList<PaymentMode> otherModes;
    private PaymentMethodAdapter recommendAdapter;
    private PaymentMethodAdapter otherMethodAdapter;
    /**
     * Request body for the checkout call. initArguments fills the address, slot and quote; each
     * payment path then overwrites the payment type, method, card token and wallet fields before
     * startCheckout serialises it.
     */
    private CheckoutBean checkoutBean;
    private TextView textTitleRecommendMode;
    private View layoutOtherPaymentMode;
    private View layoutPaymentMode;
    private TextView textPayableAmount;
    private TextView textWalletAmount;
    private TextView textDeliveryTitle;
    private TextView textOfferTitle;
    private TextView textOfferSubTitle;
    private View layoutDeliveryOffer;
    private View layoutWalletUse;
    private CheckBox checkBoxWalletSelect;
    private View layoutBanner;
    private RecommendedCardReferenceView recommendCardReferenceView;
    private TurboUPILinkedAccountView turboUPILinkedAccountView;
    /**
     * Parsed from the ADDRESS extra and sent as both billing and shipping address; it is also
     * shown in the header and passed to the result fragments.
     */
    private AddressModel billingAddress;

    /**
     * wallet_used from the summary, or 0 when absent; it is subtracted from amount while the
     * wallet box is checked.
     */
    private double walletAmount;
    private PaymentSummaryWidget paymentSummaryWidget;
    private NestedScrollView scrollView;
    private PaymentSummaryResponse paymentSummaryResponse;
    private TextView goBack;
    private TextView stayOnPage;
    private TextView close;

    /**
     * Saved cards by source: juspayCardList from the Hyper SDK card reply, razorpayCardList from
     * Razorpay. allCardList is rebuilt from both, Juspay first, by whichever reply comes last, so
     * neither source overwrites the other's cards.
     */
    private List<Card> juspayCardList;
    private List<Card> allCardList;
    /**
     * Juspay cards that JuspayUtility.isSodexoCard accepts; each becomes its own recommended row
     * and fills the sodexo row of the other list.
     */
    private List<Card> sodexoCard;
    private List<Card> razorpayCardList;

    private CustomActionButton actionButton;

    /**
     * Razorpay customer from fetchRazorpayCustomer: null until that reply, and an empty customer
     * when it fails. RazorpayPayments reads pg_cust_id from it.
     */
    private RazorpayCustomer razorPayCustomer;

    /**
     * Whether the wallet balance is applied; starts true and follows the wallet checkbox through
     * processWallet and the dialog handlers.
     */
    private boolean useWallet = true;

    /**
     * Set by processPaymentType to its first or second code, or to 14000 when the wallet pays all.
     * Each checkout listener compares it with its own path's two codes to choose between calling a
     * gateway and posting success directly.
     */
    private int paymentTypeConstant;
    /**
     * Both set only when Razorpay and the Juspay sodexo switch are on together. The Hyper SDK then
     * runs beside Razorpay: on initiate it fetches cards and wallets per flag, and the card reply
     * keeps only sodexo cards.
     */
    private boolean juspaySodexo = false;
    private boolean juspayPaytm = false;
    private PickupStore pickupStore;
    private View progressBar;
    /**
     * Latest Turbo UPI linking step. The SIM, bank, account, debit-card and permission screens
     * answer it from onActivityResult, so their results depend on this step still being current.
     */
    private UpiTurboLinkAction activeAction;

    /**
     * Handlers for the recommended card view shown when a payment coupon is tied to a card. Each
     * starts a card checkout and, after it, pays with the saved card, a card token or newly
     * entered card details.
     */
    private final RecommendedCardReferenceView.OnPayClickListener onPayClickListener = new RecommendedCardReferenceView.OnPayClickListener() {
        @Override
        public void onPayClick(Card card) {
            // The security code must be present and at least three characters long; otherwise only
            // a toast appears and no checkout starts.
            if (StringUtils.isEmpty(card.getCardSecurityCode()) || card.getCardSecurityCode().length() < 3) {
                showToast(getString(R.string.validation_cvv));
            } else {
                // Card paths get 11000, or 15000 when the wallet box is checked and the wallet
                // pays only part; the listener below tests these two codes.
                if (processPaymentType("Card", 11000, 15000)) {
                    // The card reference and type go into the checkout body so the server sees
                    // which card the order is paid with.
                    checkoutBean.card_token = card.getCardReference();
                    checkoutBean.coupon_payment_method = card.getCardType();
                    String gatewayName = getPaymentGatewayName();
                    startCheckout(new CheckoutListener() {
                        @Override
                        public void onSuccess(CheckoutResponse checkoutResponse) {
                            // Any other code here is 14000, meaning the wallet covers the whole
                            // amount, so no gateway is called and success is posted directly.
                            if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000) {
                                defaultPaymentGateway.doSavedCardPayment(checkoutResponse, card);
                                return;
                            }
                            postSuccessFailureAPI(true);
                            paymentSuccess = true;
                        }

                        @Override
                        public void onError(Exception e) { /*Not Needed Here*/ }
                    }, "card", card.getCardIssuer() + "/" + card.getCardBrand(), gatewayName);
                }
            }
        }

        // A tokenised card is paid through hyperSDKService with the checkout order id, the token
        // and the CVV, while the checkout body still carries the name from getPaymentGatewayName.
        @Override
        public void onTokenClick(String token, CardBin cardBin, String cvv) {
            if (processPaymentType("Card", 11000, 15000)) {
                checkoutBean.card_token = token;
                checkoutBean.coupon_payment_method = cardBin.type;
                String gatewayName = getPaymentGatewayName();
                startCheckout(new CheckoutListener() {
                    @Override
                    public void onSuccess(CheckoutResponse checkoutResponse) {
                        if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000) {
                            makeTokenizedCardPayment(checkoutResponse.getOrderID(), token, cvv);
                            return;
                        }
                        postSuccessFailureAPI(true);
                        paymentSuccess = true;
                    }

                    @Override
                    public void onError(Exception e) { /*Not Needed Here*/ }
                }, "card", cardBin.bank + "/" + cardBin.brand, gatewayName);
            }
        }

        // New card details are paid through defaultPaymentGateway after checkout; the brand is
        // worked out from the card number, and the bank and brand from the bin only label the
        // checkout.
        @Override
        public void onCardPaymentClick(FullCardInfo fullCardInfo, CardBin cardBin) {
            if (processPaymentType("Card", 11000, 15000)) {
                checkoutBean.card_token = fullCardInfo.cardToken;
                checkoutBean.coupon_payment_method = cardBin.type;
                String gatewayName = getPaymentGatewayName();
                startCheckout(new CheckoutListener() {
                    @Override
                    public void onSuccess(CheckoutResponse checkoutResponse) {
                        if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000) {
                            String cardBrand = JuspayHyperSDKService.Validations.getCardBrand(fullCardInfo.cardNumber);
                            // Expiry year is passed as two digits
                            defaultPaymentGateway.doNewCardPayment(checkoutResponse, fullCardInfo.name, cardBrand,
                                    fullCardInfo.cardNumber, fullCardInfo.expiryMonth, (fullCardInfo.getExpiryYearInt() - 2000) + "",
                                    fullCardInfo.cvv, fullCardInfo.shouldSave);
                            return;
                        }
                        postSuccessFailureAPI(true);
                        paymentSuccess = true;
                    }

                    @Override
                    public void onError(Exception e) { /*Not Needed Here*/ }
                }, "card", cardBin.bank + "/" + cardBin.brand, gatewayName);
            }
        }
    };

    /**
     * Receives every Hyper SDK event. Loader events toggle the loader, initiate_result starts the
     * customer, wallet and card fetches, and process_result carries replies keyed by requestId
     * that become card lists, wallet lists, eligibility flags or payment outcomes.
     */
    HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter = new HyperPaymentsCallbackAdapter() {
        @Override
        public void onEvent(JSONObject data, JuspayResponseHandler handler) {
            // Events arriving after the activity starts finishing are dropped so no views are
            // touched.
            if (isFinishing())
                return;
            try {
                MyLog.d("HYPER_SDK_EVENT", data.toString());
                String event = data.getString("event");
                if (event.equals("show_loader")) {
                    UtilityMethods.showLoader(JuspayPaymentActivity.this);

                } else if (event.equals("hide_loader")) {
                    UtilityMethods.hideLoader();

                } else if (event.equals("initiate_result")) {
                    data.optJSONObject("payload");
                    // After the SDK is initiated the Juspay customer id is fetched first; wallet
                    // and card fetches run only inside its callback.
                    fetchJuspayCustomerId(true, () -> {

                        // COD-only carts fetch neither wallets nor cards. Without either Juspay
                        // flag both are fetched; with the flags, which onCreate always sets
                        // together, each flag adds its own fetch.
                        if (!onlyCOD) {
                            if (!juspaySodexo && !juspayPaytm) {
                                hyperSDKService.fetchWallets();
                                hyperSDKService.fetchSavedCards();

                            } else {
                                if (juspaySodexo)
                                    hyperSDKService.fetchSavedCards();

                                if (juspayPaytm)
                                    hyperSDKService.fetchWallets();
                            }
                        }
                    });

                } else if (event.equals("process_result")) {
                    // Replies without a payload are ignored; requestId tells which earlier request
                    // a reply answers.
                    String requestId = data.optString("requestId", "");
                    if (data.has("payload")) {
                        // Card list reply: every card is tagged with the juspay gateway. With
                        // juspaySodexo set only sodexo cards are kept, since Razorpay supplies the
                        // regular cards; otherwise cards are split into sodexo and regular lists.
                        if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_LIST)) {
                            FeatureSwitchModel featureSwitchModel = WelriRixPreference.getFeatureSwitch();
                            HyperCardListResponse response = new Gson().fromJson(data.toString(), HyperCardListResponse.class);
                            juspayCardList = new ArrayList<>();
                            sodexoCard = new ArrayList<>();
                            for (Card card : response.payload.cards) {
                                card.setPg("juspay");
                                if (juspaySodexo) {
                                    if (JuspayUtility.isSodexoCard(featureSwitchModel, card.getCardBrand()))
                                        sodexoCard.add(card);

                                } else {
                                    if (JuspayUtility.isSodexoCard(featureSwitchModel, card.getCardBrand()))
                                        sodexoCard.add(card);

                                    else
                                        juspayCardList.add(card);
                                }
                            }

                            // The merged list is rebuilt here and in the Razorpay card callback,
                            // so whichever reply comes second still includes the first one's
                            // cards.
                            allCardList = new ArrayList<>();
                            if (StringUtils.isNotEmpty(juspayCardList))
                                allCardList.addAll(juspayCardList);

                            if (StringUtils.isNotEmpty(razorpayCardList))
                                allCardList.addAll(razorpayCardList);

                            handleSavedCards();

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_ELIGIBILITY_WALLET)) {
                            // Eligibility reply for the SIMPL wallet code, requested by
                            // checkSimplEligibility.
                            HyperWalletEligibilityResponse response = new Gson().fromJson(data.toString(), HyperWalletEligibilityResponse.class);
                            // Eligible only when the payload, its first wallet and that wallet's
                            // first eligibility entry all exist and the entry says eligible; a
                            // missing level gives false instead of throwing.
                            boolean isEligible = response.payload != null && StringUtils.isNotEmpty(response.payload.wallets) && StringUtils.isNotEmpty(response.payload.wallets.get(0).paymentMethodsEligibility) && response.payload.wallets.get(0).paymentMethodsEligibility.get(0).isEligible;

                            double currentBalance = 0;
                            boolean isLinkingRequired = false, isPendingDues = false;
                            // The balance is read before the two error-code checks, so a null
                            // gatewayErrorCode still leaves the balance set while linking-required
                            // and pending-dues stay false.
                            try {
                                currentBalance = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).balance;
                                isLinkingRequired = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).gatewayErrorCode.equalsIgnoreCase("linking_required");
                                isPendingDues = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).gatewayErrorCode.equalsIgnoreCase("pending_dues");

                            } catch (Exception e) {
                                // missing eligibility details keep the values read so far
                            }

                            // If the wallet list has the SIMPL entry, the flags go onto it and
                            // onto the recommended pay-later rows, then wallets are merged again.
                            // Without that entry, or without any wallet list, updateSIMPLMode
                            // updates the mode rows of both lists.
                            if (StringUtils.isNotEmpty(walletList)) {
                                boolean found = false;
                                for (Wallet wallet : walletList) {
                                    if (wallet.getWallet().equalsIgnoreCase("SIMPL")) {
                                        wallet.setEligibleChecked(true);
                                        wallet.setEligible(isEligible);
                                        wallet.setLinked(!isLinkingRequired);
                                        wallet.setPendingDues(isPendingDues);
                                        wallet.setCurrentBalance(currentBalance + "");
                                        found = true;

                                        if (response.payload != null && StringUtils.isNotEmpty(response.payload.wallets) && StringUtils.isNotEmpty(response.payload.wallets.get(0).paymentMethodsEligibility)) {
                                            wallet.setCurrentBalance(response.payload.wallets.get(0).paymentMethodsEligibility.get(0).balance + "");
                                        }

                                        // Recommended pay-later parents and their SIMPL children
                                        // get the same flags; the recommended adapter is refreshed
                                        // only when a pay-later row was found.
                                        if (recommendedModes != null) {
                                            boolean isUpdatePayLater = false;
                                            for (PaymentMode item : recommendedModes) {
                                                if (item.mode.equalsIgnoreCase("paylater")) {
                                                    if (item.methods != null) {
                                                        for (PaymentMode method : item.methods) {
                                                            if (method.method.equalsIgnoreCase("SIMPL")) {
                                                                method.eligibleChecked = true;
                                                                method.eligible = isEligible;
                                                                method.isLinkingRequired = isLinkingRequired;
                                                                method.isPendingDues = isPendingDues;
                                                            }
                                                        }
                                                    }
                                                    item.eligibleChecked = true;
                                                    item.eligible = isEligible;
                                                    item.isPendingDues = isPendingDues;
                                                    item.walletBalance = currentBalance;
                                                    item.isLinkingRequired = isLinkingRequired;
                                                    isUpdatePayLater = true;
                                                }
                                            }

                                            if (isUpdatePayLater) {
                                                recommendAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Merges the updated wallet into the mode rows again so
                                        // the rows show its new state.
                                        handleWalletList();
                                    }
                                }

                                if (!found) {
                                    updateSIMPLMode(isEligible, isLinkingRequired, isPendingDues, currentBalance);
                                }

                            } else {
                                updateSIMPLMode(isEligible, isLinkingRequired, isPendingDues, currentBalance);
                            }

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CREATE_WALLET)) {
                            // Wallet create and link replies are posted on the default EventBus as
                            // WalletCreateEvent for whichever screen subscribed to it.
                            HyperWalletCreateResponse response = new Gson().fromJson(data.toString(), HyperWalletCreateResponse.class);
                            EventBus.getDefault().post(new WalletCreateEvent(response));

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_LINK_WALLET)) {
                            HyperWalletCreateResponse response = new Gson().fromJson(data.toString(), HyperWalletCreateResponse.class);
                            EventBus.getDefault().post(new WalletCreateEvent(response));

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_WALLET_LIST)) {
                            HyperWalletListResponse response = new Gson().fromJson(data.toString(), HyperWalletListResponse.class);

                            // An error reply leaves the wallet state as it was; the UPI app
                            // request at the end runs either way.
                            if (!response.error) {
                                // Each linked wallet gets a refreshWallet request with its id and
                                // wallet code.
                                if (response.payload != null && response.payload.count > 0) {
                                    for (Wallet wallet : response.payload.list) {
                                        if (wallet.getLinked()) {
                                            hyperSDKService.refreshWallet(wallet.getId(), wallet.getWallet());
                                        }
                                    }

                                    walletList = response.payload.list;
                                    paylaterList = new ArrayList<>();
                                    // Wallets whose code is listed in PaymentMode.PAYLATER are
                                    // also kept in paylaterList.
                                    for (Wallet wallet : walletList) {
                                        if (PaymentMode.PAYLATER.contains(wallet.getWallet())) {
                                            paylaterList.add(wallet);
                                        }
                                    }

                                } else {
                                    walletList = new ArrayList<>();
                                    paylaterList = new ArrayList<>();
                                }

                                // Wallets are merged into the mode rows first, then SIMPL
                                // eligibility is requested if a pay-later offer lists it.
                                handleWalletList();
                                checkWalletEligibility(juspayPaymentOfferResponse);
                            }

                            hyperSDKService.getUPIApps();

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_SAVED_CARD_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_UPI_INTENT_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_UPI_COLLECT_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_TOKEN_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_NET_BANKING_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_WALLET_PAYMENT)) {

                            // All payment requests share one reply shape; its payload status is
                            // compared with the status strings from remote config.
                            HyperCardPaymentResponse response = new Gson().fromJson(data.toString(), HyperCardPaymentResponse.class);

                            if (!response.error) {
                                // The success status posts the success call. Pending and
                                // authorizing statuses open the pending screen only when
                                // show_pending_payment is 1; every other status, and any error
                                // reply, goes to abortOrder.
                                RemoteConfiguration configuration = WelriRixPreference.getRemoteConfig();
                                if (configuration.getPayment_status_success().equalsIgnoreCase(response.payload.status)) {
                                    UtilityMethods.postUserExperiorEvent("Payment Success", bundle);
                                    postSuccessFailureAPI(true);
                                    paymentSuccess = true;

                                } else if (configuration.getShow_pending_payment() == 1 && configuration.getPayment_status_pending().equalsIgnoreCase(response.payload.status)) {
                                    PaymentEvents.sendCleverTapPaymentPendingEvent(JuspayPaymentActivity.this, paymentSummaryResponse.data.getPromoCode(), checkoutBean, checkoutResponse);

                                    Intent intent = new Intent(JuspayPaymentActivity.this, JuspayPendingPaymentActivity.class);
                                    intent.putExtra("order_id", getOrderId());
                                    // The pending screen returns through REQUEST_ORDER_STATUS,
                                    // where RESULT_OK posts success and anything else leads to the
                                    // pending fragment or an abort.
                                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_ORDER_STATUS);

                                } else if (configuration.getShow_pending_payment() == 1 && configuration.getPayment_status_authorizing().equalsIgnoreCase(response.payload.status)) {
                                    PaymentEvents.sendCleverTapPaymentPendingEvent(JuspayPaymentActivity.this, paymentSummaryResponse.data.getPromoCode(), checkoutBean, checkoutResponse);

                                    Intent intent = new Intent(JuspayPaymentActivity.this, JuspayPendingPaymentActivity.class);
                                    intent.putExtra("order_id", getOrderId());
                                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_ORDER_STATUS);

                                } else {
                                    abortOrder(response.payload.orderId, response.errorCode + " : " + response.errorMessage, "Juspay Payment Response");
                                }

                            } else {
                                // The abort uses the order id from the reply payload, with its
                                // errorCode and errorMessage joined by " : ".
                                abortOrder(response.payload.orderId, response.errorCode + " : " + response.errorMessage, "Juspay Payment Response");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Parse failures are only printed; no state changes and no dialog is shown.
                e.printStackTrace();
            }
        }
    };
    /**
     * Callbacks from the Turbo UPI accounts view: paying with a linked account, linking a new one,
     * resetting a PIN and removing an account.
     */
    private TurboUPILinkedAccountView.TurboUpiListener turboUpiListener = new TurboUPILinkedAccountView.TurboUpiListener() {
        @Override
        public void onUPISelect(UpiAccount account) {
            // A chosen linked account goes straight to the NPCI UPI checkout in
            // makeNPCIUPIPayment.
            HashMap<String, Object> map = new HashMap<>();
            map.put("Event Name", "Turbo upi select");
            map.put("Upi account", account.getBankName());
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
            makeNPCIUPIPayment(account);
        }

        @Override
        public void onNewAccountSetupClick() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Event Name", "Turbo account setup");
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);

            // Linking runs as a chain of steps: each onResponse brings the next action, saved in
            // activeAction so the screens opened below can answer it from onActivityResult.
            razorpay.upiTurbo.linkNewUpiAccount(WelriRixPreference.getPhoneNo(), new UpiTurboLinkAccountListener() {
                @Override
                public void onResponse(UpiTurboLinkAction action) {
                    activeAction = action;
                    // A loader step while the loader is visible only updates its text and stops
                    // here; any other step first dismisses the loader and clears the field.
                    if (action.getCode() == UpiTurboLinkAction.LOADER_DATA && turboLoaderDialogFragment != null && turboLoaderDialogFragment.isVisible()) {
                        turboLoaderDialogFragment.updateMessage((String) action.getData());
                        return;
                    } else {
                        if (turboLoaderDialogFragment != null) {
                            turboLoaderDialogFragment.dismiss();
                            turboLoaderDialogFragment = null;
                        }
                    }
                    MyLog.d("api-turbo", "Action Code : " + action.name() + " Data : " + action.getData());
                    switch (action.getCode()) {

                        // A permission error sends the user to this app's system settings page,
                        // while a plain request opens the in-app permission screen, whose OK
                        // result calls activeAction.requestPermission.
                        case SHOW_PERMISSION_ERROR: {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Event Name", "Turbo ask for permission");
                            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            MyLog.d("API-TURBO-Permission", "SHOW_PERMISSION_ERROR");
                            showPhoneSMSPermission(true);
                            break;
                        }

                        case ASK_FOR_PERMISSION: {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Event Name", "Turbo ask for permission");
                            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            MyLog.d("API-TURBO-Permission", "ASK_FOR_PERMISSION");
                            showPhoneSMSPermission(false);
                            break;
                        }

                        // With more than one SIM the list is kept globally and a picker opens,
                        // whose result selects index 0 or 1; with a single SIM that SIM is
                        // selected at once.
                        case SELECT_SIM:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo select sim error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                if (action.getData() != null && action.getData() instanceof Sims) {
                                    try {
                                        Sims data = (Sims) action.getData();
                                        if (data.getSims().size() > 1) {
                                            Constants.GlobalVariables.turboUPI.simList = data.getSims();
                                            showSelectSimView();
                                        } else {
                                            Sim sim = data.getSims().get(0);
                                            action.selectedSim(sim);
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("Event Name", "Turbo select sim");
                                            map.put("Sim number", sim.getNumber());
                                            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                        }
                                    } catch (ClassCastException cce) {
                                        // unexpected SIM data type, nothing to select
                                    }
                                } else {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Event Name", "Turbo select sim error");
                                    map.put("Error Message", "No Sim Data found");
                                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                }
                            }
                            break;

                        // The banks are kept globally so the bank screen can list them; the chosen
                        // bank_code is matched back to a Bank object in onActivityResult.
                        case SELECT_BANK:
                            if (action.getError() != null) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo banks error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                showTurboErrorDialog(action.getError());
                            } else {
                                if (action.getData() != null && action.getData() instanceof AllBanks) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Event Name", "Turbo banks");
                                    map.put("Banks count", ((AllBanks) action.getData()).getBanks().size());
                                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                    Constants.GlobalVariables.turboUPI.allBanks = (AllBanks) action.getData();
                                    Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.TURBO_UPI_BANK);
                                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SELECT_UPI_BANK);
                                }
                            }
                            break;

                        // Only an ArrayList replaces the global account list; any other List
                        // leaves the previous one in place, yet the account screen still opens.
                        case SELECT_BANK_ACCOUNT:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo account error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                if (action.getData() != null && action.getData() instanceof List) {
                                    if (action.getData() instanceof ArrayList) {
                                        Constants.GlobalVariables.turboUPI.myBankAccounts = (ArrayList) action.getData();
                                    }
                                    Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.TURBO_SELECT_MY_BANK_ACCOUNT);
                                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SELECT_BANK_ACCOUNT);
                                } else {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Event Name", "Turbo account error");
                                    map.put("Error Message", "Action data invalid");
                                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                }
                            }
                            break;

                        // Reads mySelectedBankAccount, which onActivityResult sets when an account
                        // is picked, so this step depends on the account step having run first.
                        case SETUP_UPI_PIN:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo setup pin error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("bank_name", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getBank().getName());
                                bundle.putString("acc_number", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getAccountNumber());
                                bundle.putString("bank_logo", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getBank().getImageUrl());
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.TURBO_DEBIT_CARD_DETAIL, bundle);
                                startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_DEBIT_CARD_DETAIL);
                            }
                            break;

                        // An error returns here without refreshing the accounts. A returned
                        // UpiAccount opens the onboarding screen with the payable amount; its
                        // RESULT_OK pays with that account. Other data only refreshes the list.
                        case STATUS:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo status error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                return;
                            } else if (action.getData() != null && action.getData() instanceof UpiAccount) {
                                UpiAccount data = (UpiAccount) action.getData();
                                Constants.GlobalVariables.turboUPI.myOnBoardingAccount = data;
                                Bundle bundle = new Bundle();
                                bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.TURBO_MY_ONBOARDING_BANK_ACCOUNT, bundle);
                                startActivityForResult(intent, AppConstants.RequestCodes.TURBO_MY_ONBOARDING_BANK_ACCOUNT);

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo status");
                                map.put("Account upi", data.getBankName() + ":" + data.getAccountNumber());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            }

                            // The linked-account list is fetched again so the view shows the
                            // account that was just added.
                            fetchTurboUpiLinkedAccount();
                            break;

                        // Reached only when no loader is visible, since a visible one was updated
                        // above, so a new loader sheet is shown.
                        case LOADER_DATA:
                            showTurboLoaderData((String) action.getData());
                            break;

                    }
                }
            });
        }

        @Override
        public void onResetUPIPin(UpiAccount account) {
            com.razorpay.upi.Card card = new com.razorpay.upi.Card("01","25","000779");
            razorpay.upiTurbo.resetUpiPin(card, account, new Callback<Empty>() {
                @Override
                public void onSuccess(Empty data) {
                    MyLog.d("api-turbo", "Reset upi pin Successfully");
                }

                @Override
                public void onFailure(com.razorpay.upi.Error error) {
                    MyLog.d("api-turbo", "Reset UPI Pin Error, " + error.getErrorDescription());
                }
            });
        }

        @Override
        public void onDeLinkAccount(UpiAccount account) {

        }

        // Removing an account only logs the outcome; the linked-account list is not fetched again
        // here.
        @Override
        public void onRemoveAccountSetupClick(UpiAccount account) {
            razorpay.upiTurbo.delink(account, new Callback<Empty>() {
                @Override
                public void onSuccess(Empty data) {
                    MyLog.d("api-turbo", "De-link Successfully");
                }

                @Override
                public void onFailure(com.razorpay.upi.Error error) {
                    MyLog.d("api-turbo", "De-link Error, " + error.getErrorDescription());
                }
            });
        }
    };

    /**
     * Created with the field so processWallet can enable or disable it before initUPIView gives it
     * data.
     */
    private UPIAppAdapter upiAppAdapter = new UPIAppAdapter();

    /**
     * Result of startCheckout: onSuccess only for flag 1, onError only when the request itself
     * fails; other flags are handled inside startCheckout.
     */
    interface CheckoutListener {
        void onSuccess(CheckoutResponse checkoutResponse);

        void onError(Exception e);
    }

    /**
     * Gateway operations called after a successful checkout. JuspayPayments passes the Juspay
     * order id to the Hyper SDK; RazorpayPayments passes the Razorpay order id and final amount to
     * the Razorpay SDK.
     */
    interface BasePayments {

        void doNetBankingPayment(String id, CheckoutResponse checkoutResponse);

        void doNewCardPayment(CheckoutResponse checkoutResponse, String cardName, String cardBrand, String cardNumber, String expiryMonth, String expiryYear, String cvv, boolean saveCard);

        void doSavedCardPayment(CheckoutResponse checkoutResponse, Card card);

        void doUPICollectPayment(CheckoutResponse checkoutResponse, String upi);

        void doUPIIntentPayment(CheckoutResponse checkoutResponse, UPIAppInfo appInfo);

        void doUPINPCIPayment(UpiAccount upiAccount, CheckoutResponse checkoutResponse);

        void getOrderStatus(String orderId, OrderStatusCallback statusCallback);
    }

    /**
     * Each call creates and shows a new sheet and overwrites the field, so only the latest sheet
     * can be updated or dismissed.
     */
    void showTurboLoaderData(String loaderText) {
        turboLoaderDialogFragment = TurboLoaderBottomDialogFragment.newInstance(loaderText);
        turboLoaderDialogFragment.show(getSupportFragmentManager(), "TurboLoaderBottomDialogFragment");
    }

    /**
     * One specific code and description pair gets its own toast; any other error shows its
     * description, with the empty-string prefix turning a null description into text.
     */
    private void showTurboErrorDialog(com.razorpay.upi.Error error) {
        if ("01".equalsIgnoreCase(error.getErrorCode()) && "Invalid token".equals(error.getErrorDescription())) {
            showToast("Please logged in with same account you select your SIM.");
        } else {
            showToast("" + error.getErrorDescription());
        }
    }

    private void showSelectSimView() {
        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.JUSPAY_SELECT_SIM);
        startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SELECT_SIM);
    }

    /**
     * open_setting true opens this app's details page in system settings; false opens the in-app
     * permission screen for a result.
     */
    private void showPhoneSMSPermission(boolean open_setting) {
        if (open_setting) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else {
            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.JUSPAY_PHONE_SMS_PERMISSION);
            startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_PHONE_SMS_PERMISSION);
        }
    }

    /**
     * Copies SIMPL eligibility onto the pay-later rows of both lists: each pay-later parent takes
     * the flags and balance, and its SIMPL child the same. Each adapter is refreshed only when its
     * list had a pay-later row.
     */
    private void updateSIMPLMode(boolean simplEligible, boolean isLinkingRequired, boolean isPendingDues, double walletBalance) {
        if (recommendedModes != null) {
            boolean isUpdated = false;
            for (PaymentMode paymentMode : recommendedModes) {
                if (paymentMode.mode.equalsIgnoreCase("paylater")) {
                    if (paymentMode.methods != null) {
                        for (PaymentMode mode : paymentMode.methods) {
                            if (mode.method.equalsIgnoreCase("SIMPL")) {
                                mode.eligibleChecked = true;
                                mode.eligible = simplEligible;
                                mode.isLinkingRequired = isLinkingRequired;
                                mode.isPendingDues = isPendingDues;
                                mode.walletBalance = walletBalance;
                            }
                        }
                    }
                    paymentMode.eligibleChecked = true;
                    paymentMode.eligible = simplEligible;
                    paymentMode.isPendingDues = isPendingDues;
                    paymentMode.walletBalance = walletBalance;
                    paymentMode.isLinkingRequired = isLinkingRequired;
                    isUpdated = true;
                }
            }
            if (isUpdated) {
                recommendAdapter.notifyDataSetChanged();
            }
        }

        if (otherModes != null) {
            boolean isUpdated = false;
            for (PaymentMode paymentMode : otherModes) {
                if (paymentMode.mode.equalsIgnoreCase("paylater")) {
                    if (paymentMode.methods != null) {
                        for (PaymentMode mode : paymentMode.methods) {
                            if (mode.method.equalsIgnoreCase("SIMPL")) {
                                mode.eligibleChecked = true;
                                mode.eligible = simplEligible;
                                mode.isLinkingRequired = isLinkingRequired;
                                mode.walletBalance = walletBalance;
                                mode.isPendingDues = isPendingDues;
                            }
                        }
                    }
                    paymentMode.eligibleChecked = true;
                    paymentMode.eligible = simplEligible;
                    paymentMode.isPendingDues = isPendingDues;
                    paymentMode.walletBalance = walletBalance;
                    paymentMode.isLinkingRequired = isLinkingRequired;
                    isUpdated = true;
                }
            }
            if (isUpdated) {
                otherMethodAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Gateway tag that startCheckout writes into checkoutBean.payment_method; getOrderId and
     * abortOrder read it back to pick the order id and status source.
     */
    private String getPaymentGatewayName() {
        return WelriRixPreference.getFeatureSwitch().isRazorPayEnabled() ? "razorpay" : "juspay";
    }

    /**
     * Amount still to pay. Example: amount 500 and wallet 120 give 380 with the wallet and 500
     * without; a wallet of 600 gives -100, which processWallet handles by disabling the online
     * modes.
     */
    double getPayableAmount(boolean useWallet) {
        double amountPayable = (useWallet) ? amount - walletAmount : amount;
        return amountPayable;
    }

    /**
     * The summary's COD figure already has the wallet taken off, so without the wallet it is added
     * back: net_payable_cod 380 with wallet 120 gives 500.
     */
    double getPayableCODAmount(boolean useWallet) {
        return (useWallet) ? paymentSummaryResponse.data.net_payable_cod : (paymentSummaryResponse.data.net_payable_cod + walletAmount);
    }

    /**
     * On checkout expiry a paid order goes home; a placed but unpaid order clears the local cart
     * and goes home; with no order yet the screen returns to the cart with result 300.
     */
    @Override
    protected void onCheckoutExpire() {
        super.onCheckoutExpire();
        if (paymentSuccess) {
            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.HOME_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (checkoutResponse != null) {
                try {
                    // Clearing the local cart is wrapped so a database error still lets the home
                    // page open.
                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                    databaseHandler.deleteAllProducts();
                    databaseHandler.deleteAllProductsFromBag();
                    databaseHandler.close();
                } catch (Exception e) {
                    // clearing the cart is best effort
                }
                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.HOME_PAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY", "cart");
                intent.putExtra("STATE", 300);
                setResult(300, intent);

                finish();
            }
        }
    }

    /**
     * initArguments runs before setContentView and initComponent because initComponent reads
     * timeSlotJson, billingAddress, isPickup and pickupStore set there. The mode, summary and
     * banner requests then run side by side, so their handlers can finish in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CHECK_FOR_CHECKOUT_EXPIRE = false;
        initArguments();
        setContentView(R.layout.layout_juspay_payment);
        super.onCreate(savedInstanceState);
        // Remote WebView debugging is switched on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initToolBar("Select Payment Mode");
        initComponent();
        fetchPaymentModes();
        fetchPaymentSummary(null,true);
        fetchBanners();
        // Razorpay path: Turbo UPI accounts when enabled, the Razorpay customer and its saved
        // cards, and the Hyper SDK only under the Juspay sodexo switch. Otherwise only the Hyper
        // SDK is set up.
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            initRazorpayService();
            if (WelriRixPreference.getRemoteConfig().isTurboUpiEnabled()) {
                fetchTurboUpiLinkedAccount();
                turboUPILinkedAccountView.setVisibility(View.VISIBLE);
            } else {
                turboUPILinkedAccountView.setVisibility(View.GONE);
            }
            fetchRazorpayCustomer(new RazorpayCustomerCallback() {
                @Override
                public void onSuccess(RazorpayCustomer razorpayCustomer) {
                    razorPayCustomer = razorpayCustomer;
                    // COD-only carts skip the Razorpay card fetch.
                    if (!onlyCOD) {
                        RazorpaySDKService.getAllCards(JuspayPaymentActivity.this, razorpayCustomer, new JuspayEntity.OnResponse<List<Card>>() {
                            @Override
                            public void onSuccess(List<Card> list) {
                                try {
                                    razorpayCardList = list;
                                    // The merged list is rebuilt so Juspay cards that arrived
                                    // earlier are kept alongside the Razorpay ones.
                                    allCardList = new ArrayList<>();
                                    if (StringUtils.isNotEmpty(juspayCardList)) {
                                        allCardList.addAll(juspayCardList);
                                    }
                                    if (StringUtils.isNotEmpty(razorpayCardList)) {
                                        allCardList.addAll(razorpayCardList);
                                    }
                                    handleSavedCards();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception error) {

                            }
                        });
                    }

                }

                @Override
                public void onFailure() {
                    // An empty customer keeps card and UPI payments from crashing; they then go
                    // without a customer id, and the other payment modes stay open.
                    razorPayCustomer = new RazorpayCustomer();
                }
            });

            // Both Juspay flags are set before initHyperService so that initiate_result already
            // sees them.
            if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable()) {
                juspaySodexo = true;
                juspayPaytm = true;
                initHyperService();
            }
        } else {
            initHyperService();
        }
    }

    /**
     * Shows a progress state, then passes only the UpiAccount items of the reply to the view; an
     * empty reply only records an analytics event and leaves the view as it was.
     */
    private void fetchTurboUpiLinkedAccount() {
        turboUPILinkedAccountView.showProgressBar(true);
        razorpay.upiTurbo.getLinkedUpiAccounts(WelriRixPreference.getPhoneNo(), new UpiTurboResultListener() {
            @Override
            public void onSuccess(List list) {
                turboUPILinkedAccountView.showProgressBar(false);
                MyLog.d("api-turbo", "Linked Account Size : " + new Gson().toJson(list));
                if (list.size() > 0) {
                    ArrayList<UpiAccount> accounts = new ArrayList<>();
                    for (Object object : list) {
                        if (object instanceof UpiAccount) {
                            accounts.add((UpiAccount) object);
                        }
                    }
                    turboUPILinkedAccountView.showTurboUpiAccounts(accounts);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Event Name", "Turbo accounts");
                    map.put("Upi count", accounts.size());
                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);

                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Event Name", "Turbo accounts error");
                    map.put("Error Message", "No Account found");
                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                }
            }

            @Override
            public void onError(com.razorpay.upi.Error error) {
                turboUPILinkedAccountView.showProgressBar(false);
                HashMap<String, Object> map = new HashMap<>();
                map.put("Event Name", "Turbo accounts error");
                map.put("Error Message", error.getErrorDescription());
                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                MyLog.d("api-turbo", "Linked Account Error : " + error.getErrorDescription());
            }
        });
    }

    /**
     * Builds the Razorpay client with the key from remote config and binds it to the result
     * listener and the page WebView.
     */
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
                // Loading about:blank hides the WebView, which onBackPressed and the retry flow
                // then read as no gateway page open.
                if (url.equals("about:blank")) {
                    view.setVisibility(View.GONE);
                }
            }

            // An SSL error shows a non-cancellable dialog under SSL_REQUEST_CODE; its button and
            // close are handled by the dialog callbacks below.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Bundle bundle = new Bundle();
                bundle.putString("welriRixAlertMessage", getString(R.string.ssl_certification_error));
                bundle.putBoolean("welriRixAlertHasNegativeButton", false);
                bundle.putInt("welriRixAlertRequestCode", AppConstants.SSL_REQUEST_CODE);
                bundle.putString("welriRixAlertPositiveMessage", "Go Back");
                WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(JuspayPaymentActivity.this, bundle, JuspayPaymentActivity.this);
                welriRixAlertDialog.setCancelable(false);
                welriRixAlertDialog.show();
            }
        });

    }

    /**
     * The Hyper SDK draws inside llc_payment, the same container the result fragments later
     * replace.
     */
    private void initHyperService() {
        hyperSDKService = JuspayHyperSDKService.initHyperService(this, (ViewGroup) findViewById(R.id.llc_payment), hyperPaymentsCallbackAdapter);
    }

    /**
     * Chooses the default gateway and reads the extras. Without extras, or without the ADDRESS
     * key, only the COD and online flags are read and checkoutBean keeps its defaults.
     */
    private void initArguments() {
        razorpayPayment = new RazorpayPayments();
        juspayPayment = new JuspayPayments();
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
                // Pickup orders allow only online payment.
                if (isPickup) {
                    onlyOnline = true;
                }
                if(bundle.containsKey("store")){
                    pickupStore = bundle.getParcelable("store");
                }


                Gson gson = new Gson();
                // ADDRESS carries the address as JSON.
                billingAddress = gson.fromJson(address, AddressModel.class);
                // A bad TIMESLOT string stops filling at that point; the exception is only printed
                // and the rest of checkoutBean stays unset.
                try {
                    String quoteId = WelriRixPreference.getQuoteId();
                    String userId = WelriRixPreference.getUserId();
                    timeSlotJson = new JSONObject(timeslot);
                    checkoutBean.setDate(timeSlotJson.getString("date"));
                    checkoutBean.setTimeslot(timeSlotJson.getString("time"));
                    mPaymentEventModel.setDateSlot(timeSlotJson.getString("date"));
                    mPaymentEventModel.setTimeSlot(timeSlotJson.getString("time"));
                    checkoutBean.setIsPickup(isPickup);
                    // Rolling delivery adds the slot management id and the rolling flag to the
                    // body.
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
                    // One address object is used as both default billing and default shipping
                    // address.
                    checkoutAddressBean.setDefault_billing(1);
                    checkoutAddressBean.setDefault_shipping(1);
                    Double latitude = billingAddress.getLatitude();
                    Double longitude = billingAddress.getLongitude();
                    // Coordinates are sent only when both latitude and longitude are present.
                    if (latitude != null && longitude != null) {
                        String lat = String.valueOf(latitude);
                        String lng = String.valueOf(longitude);
                        checkoutAddressBean.setLatitude(lat);
                        checkoutAddressBean.setLongitude(lng);
                    }
                    checkoutBean.setShipping(checkoutAddressBean);
                    checkoutBean.setBilling(checkoutAddressBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * true swaps the mode list for the card-coupon view and the other-mode link, adding the coupon
     * text when the summary has one; false shows the mode list and clears the stored card token.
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
     * Sends the failure event only for a non-empty failure text; the first argument is that text
     * and the second extra detail.
     */
    private void paymentFailure(String order, String paymentId) {
        if (StringUtils.isNotEmpty(order)) {
            MyLog.d("Payment Failed", order);
            sendOrderFailureEventToFirebase(order, paymentId);
        }
    }

    /**
     * After payment the back key goes home. With a juspay payment method the SDK handles back
     * first, and if it declines Razorpay is torn down and the screen closes. An open Razorpay page
     * is torn down; otherwise the leave-page sheet slides up.
     */
    @Override
    public void onBackPressed() {

        if (paymentSuccess) {
            Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (checkoutBean != null && "juspay".equalsIgnoreCase(checkoutBean.getPayment_method())) {
                if (hyperSDKService == null || !hyperSDKService.onBackPressed()) {
                    destroyRazorpay();
                    super.onBackPressed();
                }
            } else if (razorpay != null && webView.getVisibility() == View.VISIBLE) {
                destroyRazorpay();
            } else {
                showAnimation();
            }
        }
    }

    /**
     * Forwards the back press to Razorpay and destroys Turbo UPI when it exists.
     */
    private void destroyRazorpay() {
        if (razorpay != null) {
            razorpay.onBackPressed();
            if (razorpay.upiTurbo != null) {
                razorpay.upiTurbo.destroy();
            }
        }
    }

    /**
     * Loads the payment summary; the runnable runs only after a successful parse. A failed
     * request, a null result or a parse error opens the retry dialog, while an empty body only
     * hides the loader.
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
                        // parsePaymentSummary must run first: it sets amount and walletAmount,
                        // which showCartDetail and checkForDeliveryOffer read.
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
        }, "https://api.grocery.example/v9/payment/summary/sodexo?is_wallet_used=1", Request.Method.GET, "");
    }

    /**
     * The banner needs free delivery, COD within its limit, a non-secondary order, no pickup and a
     * non-empty title; failing the first four hides it, while an empty title leaves it as it was.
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
     * Sums each item's max_value. Example: items of 20 and 15.5 give 35.5 before twoDecimal
     * formats it; a missing model or empty list gives 0.
     */
    private String getDeliveryFees(DeliveryFeesModel deliveryFeesModel) {
        double totalFees = 0;
        if (deliveryFeesModel != null && StringUtils.isNotEmpty(deliveryFeesModel.getItems())) {
            for (DeliveryFeesDataModel deliveryFeesDataModel : deliveryFeesModel.getItems()) {
                totalFees += UtilityMethods.parseDouble(deliveryFeesDataModel.getMax_value());
            }
        }
        return UtilityMethods.twoDecimal(totalFees);
    }

    /**
     * Non-cancellable retry prompt under REFRESH_CART_SUMMARY; either button dismisses it and runs
     * onBackPressed.
     */
    private void showRetryLoadCartSummary() {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", getString(R.string.something_went_wrong));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.REFRESH_CART_SUMMARY);
        bundle.putString("welriRixAlertNegativeMessage", null);
        bundle.putString("welriRixAlertPositiveMessage", null);
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.setCancelable(false);
        welriRixAlertDialog.show();
    }

    /**
     * Refreshes the amounts in both adapters, shows the wallet block only when some wallet is
     * used, and chooses between the mode list and the card-coupon view.
     */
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
            // Each call replaces the checkbox listener. Checking the box while the wallet would
            // leave less than the payment coupon's threshold opens the coupon dialog under
            // INVALID_COUPON_CODE_LOCAL: cancel unchecks the wallet again, Continue removes the
            // coupon.
            checkBoxWalletSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                useWallet = isChecked;
                processWallet(useWallet);
                if (useWallet && (!canUseWalletAmount()) && paymentSummaryResponse != null
                        && paymentSummaryResponse.data != null) {
                    invalidCouponDialog(String.format(WelriRixPreference.getRemoteConfig().getCoupon_min_trans_msg(),
                            (int) paymentSummaryResponse.data.getPayment_coupon_total_threshold()), AppConstants.INVALID_COUPON_CODE_LOCAL);
                }
            });
        } else {
            layoutWalletUse.setVisibility(View.GONE);
            findViewById(R.id.wallet_label).setVisibility(View.GONE);
            textPayableAmount.setText("₹" + UtilityMethods.twoDecimal(amount));
            processWallet(false);
        }
        // A payment coupon needs the card it is tied to, so the card check decides which view
        // shows; without one the plain mode list is shown.
        if (paymentSummaryResponse != null && paymentSummaryResponse.data != null && paymentSummaryResponse.data.isPaymentCoupon()) {
            checkRecommendPaymentMode();
        } else {
            showCouponCardPayment(false);
        }
        // The checkout analytics event carries the cart products with the summary's mrp and net
        // payable as text.
        RMEvents.checkoutEvent(getApplicationContext(), fetchProductListFromDB(), paymentSummaryResponse.data.mrp + "", paymentSummaryResponse.data.net_payable + "");
    }

    /**
     * True without a payment coupon, or when the amount left after the wallet stays above the
     * coupon threshold. Example: threshold 300 and amount 500: wallet 150 leaves 350, true; wallet
     * 250 leaves 250, false.
     */
    private boolean canUseWalletAmount() {
        return !paymentSummaryResponse.data.isPaymentCoupon()
                || amount - walletAmount > paymentSummaryResponse.data.getPayment_coupon_total_threshold();
    }

    /**
     * Removes the applied promo code on the server; when the reply arrives the summary is loaded
     * again without a loader and the cart is told through RecommendedEventCart.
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
        }, "https://api.grocery.example/v9/coupon/remove", Request.Method.POST, json);
    }

    /**
     * Recomputes every amount-dependent view for the wallet choice: adapter amount, payable text,
     * summary widget, COD limit and label, and whether the online modes stay enabled.
     */
    private void processWallet(boolean useWallet) {

        recommendAdapter.setAmount(getPayableAmount(useWallet), paymentSummaryResponse.data != null &&
                        paymentSummaryResponse.data.food_item_count > 0,
                paymentSummaryResponse.data != null && paymentSummaryResponse.data.non_food_item_count > 0);
        // Child screens opened later read these keys from the shared bundle.
        bundle.putString("wallet_balance", String.valueOf(walletAmount));
        bundle.putBoolean("use_wallet", useWallet);
        textPayableAmount.setText("₹" + UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
        paymentSummaryWidget.updateDeliveryValue(paymentSummaryResponse.data.getDeliveryFees(),
                secondary == 1, isPickup);
        paymentSummaryWidget.updateItemValue(paymentSummaryResponse.data.mrp, paymentSummaryResponse.data.total_saving,
                paymentSummaryResponse.data.getCoupon_amount(),
                useWallet ? UtilityMethods.parseDouble(paymentSummaryResponse.data.wallet_used) : 0);
        recommendCardReferenceView.setWarning("", !useWallet || canUseWalletAmount());

        // The COD-exceeded state disables the COD rows in both adapters and is also saved to
        // preferences.
        boolean codExceed = getIsCODExceed();
        recommendAdapter.isCodEnable(!codExceed);
        otherMethodAdapter.isCodEnable(!codExceed);
        // The free-delivery COD label shows only with free delivery, COD within its limit and a
        // non-secondary order.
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
        // An amount of at least 1 enables every mode; below 1 the action button, which places the
        // order through proceedToCOD, is shown.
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
        // Keeps the checkbox in line with useWallet, since processPaymentType reads the checkbox
        // rather than the field.
        checkBoxWalletSelect.setChecked(useWallet);

        // Without a payment coupon, example: amount 200 with wallet 200.5, or wallet 199.5 leaving
        // 0.5, disables every online mode and shows the action button; wallet 150 keeps them
        // enabled. Sodexo rows are disabled whenever the wallet is applied here.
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
            recommendAdapter.setSodexoEnable(false);
            otherMethodAdapter.setSodexoEnable(false);
        } else {
            recommendAdapter.setSodexoEnable(true);
            otherMethodAdapter.setSodexoEnable(true);
        }
    }

    /**
     * COD is over its limit when the cart is not COD-only, a limit above 0 is set and the payable
     * amount is larger. Example: limit 2000 with 2500 to pay is over; a limit of 0 turns the check
     * off.
     */
    private boolean getIsCODExceed() {
        return !onlyCOD && WelriRixPreference.getFeatureSwitch().getMax_cod() > 0 && getPayableAmount(useWallet) > WelriRixPreference.getFeatureSwitch().getMax_cod();
    }


    /**
     * A failed banner request is ignored, so the banner block stays hidden.
     */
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
        }, "https://api.grocery.example/v2/juspay/banners", Request.Method.GET, "");
    }

    /**
     * The banner block shows only when there is at least one banner.
     */
    private void handleBannerView(ArrayList<PaymentBanner> paymentBanners) {
        if (StringUtils.isNotEmpty(paymentBanners)) {
            layoutBanner.setVisibility(View.VISIBLE);
            PaymentBannerPagerAdapter paymentBannerPagerAdapter = new PaymentBannerPagerAdapter(this, paymentBanners);
            viewPager.setAdapter(paymentBannerPagerAdapter);
            pagerIndicator.setUpViewPager(viewPager);
        }
    }

    /**
     * Reads the cart from the database once and keeps it; a null or empty cache is read again on
     * the next call.
     */
    private ArrayList<ProductModel> fetchProductListFromDB() {
        if (StringUtils.isEmpty(productModelList)) {
            DatabaseHandler dbHandler = DatabaseHandler.getInstance(this);
            productModelList = dbHandler.getProductModelList();
        }
        return productModelList;
    }

    /**
     * Derives amount, wallet and coupon from the summary and fills the analytics model for each
     * cart product.
     */
    private void parsePaymentSummary() {
        if (paymentSummaryResponse != null) {
            amount = UtilityMethods.parseDouble(paymentSummaryResponse.data.getGrandTotal());
            String quoteId = WelriRixPreference.getQuoteId();
            String storeId = WelriRixPreference.getStoreId();
            mPaymentEventModel.setRevenue(amount);
            mPaymentEventModel.setValue(UtilityMethods.twoDecimal(amount));
            mPaymentEventModel.setQuoteID(quoteId);
            mPaymentEventModel.setSavings(paymentSummaryResponse.data.total_saving + "");
            yourSaving = paymentSummaryResponse.data.total_saving + "";
            // A missing wallet_used counts as 0.
            if (paymentSummaryResponse.data.wallet_used != null) {
                walletAmount = UtilityMethods.parseDouble(paymentSummaryResponse.data.wallet_used);
            } else {
                walletAmount = 0D;
            }
            bundle.putString("wallet_balance", String.valueOf(walletAmount));
            couponCode = paymentSummaryResponse.data.getPromoCode();
            ArrayList<ProductModel> productModelList = fetchProductListFromDB();
            if (productModelList != null && productModelList.size() > 0) {
                // A missing coupon is recorded as No Value, but only when the cart has products.
                if (couponCode == null) {
                    couponCode = "No Value";
                }
                mPaymentEventModel.setDevice("android");
                mPaymentEventModel.setStoreID(storeId);
                mPaymentEventModel.setCouponCode(couponCode);
                int totalItems = productModelList.size();
                mPaymentEventModel.setTotalItems(totalItems);
                for (int i = 0; i < totalItems; i++) {
                    ProductModel productModel = productModelList.get(i);
                    String categoryID = productModel.getCategoryLevelOneID();
                    String finalPrice = productModel.getProductSalePrice();
                    // Products without a sale price are skipped for both the product strings and
                    // the category totals.
                    if (finalPrice != null && !finalPrice.equals("")) {
                        Double price = UtilityMethods.parseDouble(finalPrice);
                        appendProductDetails(productModel);
                        addCountValueOfCategories(categoryID, price);
                    }
                }
            }
        }
    }

    /**
     * Each listed category id adds one to its count and the price to its value in the analytics
     * model; ids not listed are ignored.
     */
    private void addCountValueOfCategories(String categoryId, double finalPrice) {
        switch (categoryId) {
            case "422":
                int dairyCount = mPaymentEventModel.getDairyBakeryEggsCount() + 1;
                mPaymentEventModel.setDairyBakeryEggsCount(dairyCount);
                double dairyPrice = mPaymentEventModel.getDairyBakeryEggsValue() + finalPrice;
                mPaymentEventModel.setDairyBakeryEggsValue(dairyPrice);
                break;
            case "368":
                int packagedFoodCount = mPaymentEventModel.getPackagedFoodCount() + 1;
                mPaymentEventModel.setPackagedFoodCount(packagedFoodCount);
                double packagedFoodValue = mPaymentEventModel.getPackagedFoodValue() + finalPrice;
                mPaymentEventModel.setPackagedFoodValue(packagedFoodValue);
                break;
            case "344":
                int beverageCount = mPaymentEventModel.getBeveragesCount() + 1;
                mPaymentEventModel.setBeveragesCount(beverageCount);
                double beverageValue = mPaymentEventModel.getBeveragesValue() + finalPrice;
                mPaymentEventModel.setBeveragesValue(beverageValue);
                break;
            case "451":
                int foodGrainOilCount = mPaymentEventModel.getFoodGrainOilCount() + 1;
                mPaymentEventModel.setFoodGrainOilCount(foodGrainOilCount);
                double foodGrainOilValue = mPaymentEventModel.getFoodGrainOilValue() + finalPrice;
                mPaymentEventModel.setFoodGrainOilValue(foodGrainOilValue);
                break;
            case "513":
                int fruitsAndVegetablesCount = mPaymentEventModel.getFruitsAndVegetablesCount() + 1;
                mPaymentEventModel.setFruitsAndVegetablesCount(fruitsAndVegetablesCount);
                double fruitsAndVegetablesValue = mPaymentEventModel.getFruitsAndVegetablesValue() + finalPrice;
                mPaymentEventModel.setFruitsAndVegetablesValue(fruitsAndVegetablesValue);
                break;
            case "600":
                int personalCareCount = mPaymentEventModel.getPersonalCareWearCount() + 1;
                mPaymentEventModel.setPersonalCareWearCount(personalCareCount);
                double personalCareValue = mPaymentEventModel.getPersonalCareWearValue() + finalPrice;
                mPaymentEventModel.setPersonalCareWearValue(personalCareValue);
                break;
            case "504":
                int frozenVegCount = mPaymentEventModel.getFrozenVegCount() + 1;
                mPaymentEventModel.setFrozenVegCount(frozenVegCount);
                double frozenVegValue = mPaymentEventModel.getFrozenVegValue() + finalPrice;
                mPaymentEventModel.setFrozenVegValue(frozenVegValue);
                break;
            case "587":
                int nonVegCount = mPaymentEventModel.getNonVegCount() + 1;
                mPaymentEventModel.setNonVegCount(nonVegCount);
                double nonVegValue = mPaymentEventModel.getNonVegValue() + finalPrice;
                mPaymentEventModel.setNonVegValue(nonVegValue);
                break;
            case "539":
                int homeCAreFashionCount = mPaymentEventModel.getHomeCareFashionCount() + 1;
                mPaymentEventModel.setHomeCareFashionCount(homeCAreFashionCount);
                double homeCAreFashionValue = mPaymentEventModel.getHomeCareFashionValue() + finalPrice;
                mPaymentEventModel.setHomeCareFashionValue(homeCAreFashionValue);
                break;
        }
    }

    /**
     * Appends the product's fields to pipe-separated strings. Names, ids, prices, quantities and
     * variants keep duplicates; brand and the three category names are added only if not already
     * contained, and since that is a substring test, Tea is skipped when Green Tea is already
     * there.
     */
    private void appendProductDetails(ProductModel productModel) {
        String brand = productModel.getProductBrand();
        String productName = productModel.getProductName();
        int productQuantityInCart = productModel.getProductQuantityInCart();
        String categoryLevelThreeName = productModel.getCategoryLevelThreeName();
        String categoryLevelTwoName = productModel.getCategoryLevelTwoName();
        String categoryLevelOneName = productModel.getCategoryLevelOneName();
        String productID = productModel.getProductID();
        String finalPrice = productModel.getProductSalePrice();
        String quantity = String.valueOf(productQuantityInCart);
        String variant = productModel.getProductPack();
        String brandDetails = mPaymentEventModel.getBrand();
        if (brandDetails != null && !brandDetails.equals("")) {
            if (!brandDetails.contains(brand)) {
                mPaymentEventModel.setBrand(brandDetails + "|" + brand);
            }
        } else {
            mPaymentEventModel.setBrand(brand);
        }
        String productNameDetails = mPaymentEventModel.getProductName();
        if (productNameDetails != null && !productNameDetails.equals("")) {
            mPaymentEventModel.setProductName(productNameDetails + "|" + productName);
        } else {
            mPaymentEventModel.setProductName(productName);
        }
        String categoryL3Details = mPaymentEventModel.getCategoryL3Name();
        if (categoryL3Details != null && !categoryL3Details.equals(""))
            mPaymentEventModel.setCategoryL3Name(categoryL3Details + "|" + categoryLevelThreeName);
        else
            mPaymentEventModel.setCategoryL3Name(categoryLevelThreeName);
        String categoryL3Unique = mPaymentEventModel.getCategoryL3UniqueName();
        if (categoryL3Unique != null) {
            if (!categoryL3Unique.contains(categoryLevelThreeName))
                mPaymentEventModel.setCategoryL3UniqueName(categoryL3Unique + "|" + categoryLevelThreeName);
        } else
            mPaymentEventModel.setCategoryL3UniqueName(categoryLevelThreeName);
        String categoryL2Unique = mPaymentEventModel.getCategoryL2UniqueName();
        if (categoryL2Unique != null) {
            if (!categoryL2Unique.contains(categoryLevelTwoName))
                mPaymentEventModel.setCategoryL2UniqueName(categoryL2Unique + "|" + categoryLevelTwoName);
        } else
            mPaymentEventModel.setCategoryL2UniqueName(categoryLevelTwoName);
        String categoryL1Unique = mPaymentEventModel.getCategoryL1UniqueName();
        if (categoryL1Unique != null) {
            if (!categoryL1Unique.contains(categoryLevelOneName))
                mPaymentEventModel.setCategoryL1UniqueName(categoryL1Unique + "|" + categoryLevelOneName);
        } else
            mPaymentEventModel.setCategoryL1UniqueName(categoryLevelOneName);
        String productDetails = mPaymentEventModel.getProductID();
        if (productDetails != null && !productDetails.equals("")) {
            mPaymentEventModel.setProductID(productDetails + "|" + productID);
        } else {
            mPaymentEventModel.setProductID(productID);
        }
        String productPriceDetails = mPaymentEventModel.getProductPrice();
        if (productPriceDetails != null && !productPriceDetails.equals("")) {
            mPaymentEventModel.setProductPrice(productPriceDetails + "|" + finalPrice);
        } else {
            mPaymentEventModel.setProductPrice(finalPrice);
        }
        String productQuantityDetails = mPaymentEventModel.getProductQuantity();
        if (productQuantityDetails != null && !productQuantityDetails.equals("")) {
            mPaymentEventModel.setProductQuantity(productQuantityDetails + "|" + quantity);
        } else {
            mPaymentEventModel.setProductQuantity(quantity);
        }
        String productVariantDetails = mPaymentEventModel.getProductVariant();
        if (productVariantDetails != null && !productVariantDetails.equals("")) {
            mPaymentEventModel.setProductVariant(productVariantDetails + "|" + variant);
        } else {
            mPaymentEventModel.setProductVariant(variant);
        }
    }

    /**
     * Posts the order failure event to Firebase and, when an order amount exists, to CleverTap.
     */
    private void sendOrderFailureEventToFirebase(String errorMessage, String failureDetail) {
        // Without a checkout response the event label uses NA as the order id.
        String orderId = checkoutResponse != null ? checkoutResponse.getOrderID() : "NA";
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        eventModel.setEventName("a11OrderFailure");
        eventModel.setEventCategory("11_Order Failure");
        eventModel.setEventAction(checkoutBean.getPaymentType());
        eventModel.setEventLabel("Order ID: " + orderId + " / " + errorMessage);
        // The event value is the amount formatted by twoDecimal and then converted to an int.
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(UtilityMethods.twoDecimal(amount)));
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
        // The CleverTap failure event also needs a positive amount.
        if (orderId != null && checkoutBean != null && amount > 0) {
            PaymentEvents.CTOrderFail(this, orderId, UtilityMethods.twoDecimal(amount),
                    checkoutBean.getPaymentType(), WelriRixPreference.getStoreId(), errorMessage, failureDetail);
        }
    }

    /**
     * Flag 2 path: the order already exists, so the local cart and quote id are cleared, the app
     * is told to update, and the screen closes with result 100 pointing at order history.
     */
    private void duplicateOrderFlow(String message, String failureReason) {
        if (!isFinishing()) {
            paymentFailure(failureReason, "");
            UtilityMethods.hideLoader();
            DatabaseHandler dbHandler = DatabaseHandler.getInstance(getApplicationContext());
            dbHandler.deleteAllProducts();
            dbHandler.close();
            WelriRixPreference.setQuoteId(null);
            if (StringUtils.isNotEmpty(message)) {
                showToast(message);
            }
            Intent intent = new Intent();
            intent.putExtra("ACTIVITY", "orderhistory");
            intent.putExtra("STATE", 200);
            setResult(100, intent);
            UtilityMethods.sendLocalBroadcastToUpdate(JuspayPaymentActivity.this, null, -1, true);
            finish();
        }
    }

    /**
     * Out-of-stock dialog under OUT_OF_STOCK_CODE: its button and its close return to the cart
     * with result 300. An empty message shows no dialog.
     */
    private void outOfStockFlow(String message) {
        paymentFailure("Out of stock", "");
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", AppConstants.OUT_OF_STOCK_CODE);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.show();
        }
    }

    /**
     * The request code picks the handling; INVALID_COUPON_CODE and INVALID_COUPON_CODE_LOCAL both
     * uncheck the wallet on cancel or close and remove the coupon on Continue.
     */
    private void invalidCouponDialog(String error, int requestCode) {
        UtilityMethods.hideLoader();
        if (error != null && !error.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", error);
            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
            bundle.putInt("welriRixAlertRequestCode", requestCode);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "Continue");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.show();
        }
    }

    /**
     * Slot errors: either button dismisses the dialog and closes the screen; closing it only
     * dismisses.
     */
    private void invalidSlotsDialog(String error) {
        UtilityMethods.hideLoader();
        if (error != null && !error.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", error);
            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
            bundle.putInt("welriRixAlertRequestCode", AppConstants.INVALID_SLOT_CODE);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle, this);
            alertDialog.show();
        }
    }

    private void cantUseWalletAmountAlert(String message) {
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", AppConstants.CANT_USE_WALLET);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle, this);
            alertDialog.show();
        }
    }

    /**
     * Flag 0 path: reuses OUT_OF_STOCK_CODE, so its button returns to the cart with result 300,
     * and the dialog cannot be cancelled.
     */
    private void checkoutFail(String message) {
        paymentFailure("Checkout Fail-" + message, "");
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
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
     * Binds views and listeners. recommendAdapter is not attached here; updateRecommendMode
     * attaches it once cards or wallets are known.
     */
    private void initComponent() {
        progressBar = findViewById(R.id.progress_bar);
        close = findViewById(R.id.close);
        goBack = findViewById(R.id.go_back);
        stayOnPage = findViewById(R.id.stay_on_page);
        layoutDeliveryOffer = findViewById(R.id.layout_delivery_offer);
        textOfferTitle = findViewById(R.id.text_offer_title);
        textOfferSubTitle = findViewById(R.id.text_offer_sub_title);
        close.setOnClickListener(this);
        goBack.setOnClickListener(this);
        stayOnPage.setOnClickListener(this);
        findViewById(R.id.layout_payment_summary).setOnClickListener(this);
        paymentSummaryWidget = findViewById(R.id.payment_summary_widget);
        webView = findViewById(R.id.webview);
        scrollView = findViewById(R.id.scroll_view);
        textDeliveryTitle = findViewById(R.id.text_delivery_title);
        turboUPILinkedAccountView = findViewById(R.id.turbo_up_linked_account_view);
        turboUPILinkedAccountView.setTurboUpiListener(turboUpiListener);
        layoutPaymentMode = findViewById(R.id.layout_payment_mode);
        recommendCardReferenceView = findViewById(R.id.recommended_card_payment_view);
        recommendCardReferenceView.setOnPayClickListener(onPayClickListener);
        layoutOtherPaymentMode = findViewById(R.id.layout_other_payment_mode);
        layoutOtherPaymentMode.setOnClickListener(this);
        recommendedRecyclerView = findViewById(R.id.recommended_recycler_view);
        textTitleRecommendMode = findViewById(R.id.text_title_recommend_mode);
        DividerItemDecorator itemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey));
        recommendedRecyclerView.addItemDecoration(itemDecorator);
        recommendedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new PaymentMethodAdapter();
        recommendAdapter.setOnClickListener(this);
        otherRecyclerView = findViewById(R.id.other_recycler_view);
        otherRecyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey)));
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherMethodAdapter = new PaymentMethodAdapter();
        otherMethodAdapter.setOnClickListener(this);
        otherRecyclerView.setAdapter(otherMethodAdapter);
        layoutBanner = findViewById(R.id.layout_banner);
        viewPager = findViewById(R.id.view_pager);
        checkBoxWalletSelect = findViewById(R.id.image_wallet_select);
        layoutWalletUse = findViewById(R.id.layout_use_wallet);
        layoutWalletUse.setVisibility(View.GONE);
        findViewById(R.id.wallet_label).setVisibility(View.GONE);
        textWalletAmount = findViewById(R.id.text_wallet_amount);
        textPayableAmount = findViewById(R.id.text_payable_amount);
        actionButton = findViewById(R.id.action_button);
        // The action button places a COD order; processWallet shows it when the wallet covers the
        // order or the amount is below 1.
        actionButton.setOnActionClick(payableAmount -> {
            proceedToCOD();
        });
        pagerIndicator = findViewById(R.id.pager_indicator);
        // Rolling delivery shows the configured message; otherwise the slot's formatted date and
        // time are shown.
        if (isRollingDelivery) {
            ((TextView) findViewById(R.id.text_delivery_time)).setText(WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig().payment_screen_message);
        } else {
            ((TextView) findViewById(R.id.text_delivery_time)).setText(UtilityMethods.convertDateForTimeSlot(timeSlotJson.optString("date")) + ", " + timeSlotJson.optString("time"));
        }

        // Pickup shows the store when the extras carried one, otherwise the billing name and
        // address.
        if (isPickup) {
            textDeliveryTitle.setText("Self Pickup from");
            if (pickupStore != null) {
                ((TextView) findViewById(R.id.text_name)).setText(pickupStore.store_name);
                ((TextView) findViewById(R.id.text_address)).setText(pickupStore.store_address1 + ", "
                        + pickupStore.store_address2 + ", " + pickupStore.store_state + "-"
                        + pickupStore.store_pincode);
            } else {
                ((TextView) findViewById(R.id.text_name)).setText(billingAddress.getFirstName() + " " + billingAddress.getLastName());
                ((TextView) findViewById(R.id.text_address)).setText(UtilityMethods.fetchFullAddress(billingAddress));
            }
        } else {
            ((TextView) findViewById(R.id.text_name)).setText(billingAddress.getFirstName() + " " + billingAddress.getLastName());
            ((TextView) findViewById(R.id.text_address)).setText(UtilityMethods.fetchFullAddress(billingAddress));
            textDeliveryTitle.setText("Delivery Information");
        }
        // The payment message block shows only when the feature switch has a non-empty message,
        // rendered as HTML.
        View message = findViewById(R.id.layout_payment_message);
        if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getPaymentMessage())) {
            message.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_payment_message)).setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getPaymentMessage()));
        }
        findViewById(R.id.add_card_layout).setOnClickListener(this);
    }

    /**
     * Merges linked or eligible wallets into the mode rows. It needs the wallet list and both mode
     * lists, so both the wallet reply and processPaymentModes call it and the later one does the
     * work.
     */
    private void handleWalletList() {
        if (!isFinishing()&&StringUtils.isNotEmpty(this.walletList)&& this.recommendedModes != null && this.otherModes != null) {
            for (Wallet wallet : walletList) {
                if (wallet.getLinked() || wallet.isEligible()) {
                    boolean addedToRecommended = false;
                   for (PaymentMode paymentMode : this.recommendedModes) {
                        // A method row with the wallet's code gets the wallet appended; wallet and
                        // pay-later parents get their matching child's wallet list replaced by
                        // this wallet.
                        if (paymentMode.isMethod) {
                            if (paymentMode.method.equalsIgnoreCase(wallet.getWallet())) {
                                if (paymentMode.wallets == null) {
                                    paymentMode.wallets = new ArrayList<>();
                                }
                                paymentMode.wallets.add(wallet);
                                addedToRecommended = true;
                            }
                        } else if ((paymentMode.mode.equalsIgnoreCase("wallet") || paymentMode.mode.equalsIgnoreCase("paylater")) && StringUtils.isNotEmpty(paymentMode.methods)) {
                            for (PaymentMode methodMode : paymentMode.methods) {
                                if (wallet.getWallet().equalsIgnoreCase(methodMode.method)) {
                                    methodMode.wallets.clear();
                                    methodMode.wallets.add(wallet);
                                }
                            }
                        }
                    }
                    // A wallet with no recommended method row gets a new wallet row at the top,
                    // titled from the offers.
                    if (!addedToRecommended) {
                        String titleForWalletMethod = getTitleForWalletMethod(wallet.getWallet());
                        PaymentMode walletMode = new PaymentMode(titleForWalletMethod, "wallet", wallet.getWallet(), "", "", 0, true, true);
                        walletMode.wallets = new ArrayList<>();
                        walletMode.wallets.add(wallet);
                        this.recommendedModes.add(0, walletMode);
                    }
                }
            }
            updateRecommendMode();
            // Other modes get the same merge but never new rows.
            for (Wallet wallet : walletList) {
                if (wallet.getLinked() || wallet.isEligible()) {
                    for (PaymentMode paymentMode : this.otherModes) {
                        if (paymentMode.isMethod) {
                            if (paymentMode.method.equalsIgnoreCase(wallet.getWallet())) {
                                if (paymentMode.wallets == null) {
                                    paymentMode.wallets = new ArrayList<>();
                                }
                                paymentMode.wallets.add(wallet);
                            }
                        } else if ((paymentMode.mode.equalsIgnoreCase("wallet") || paymentMode.mode.equalsIgnoreCase("paylater")) && StringUtils.isNotEmpty(paymentMode.methods)) {
                            for (PaymentMode methodMode : paymentMode.methods) {
                                if (wallet.getWallet().equalsIgnoreCase(methodMode.method)) {
                                    methodMode.wallets.clear();
                                    methodMode.wallets.add(wallet);
                                }
                            }
                        }
                    }
                }
            }
            this.otherMethodAdapter.notifyDataSetChanged();
        }
    }

    // Returns the title of the first matching wallet method, or the given wallet code if none matches.
    private String getTitleForWalletMethod(String walletCode) {
        // Walks the methods of each wallet offer. Example: a code matching a method titled X
        // returns X; with no wallet offer or no match the code itself comes back. The offers reply
        // must already be loaded.
        Iterator<JuspayModeOffer> it = this.juspayPaymentOfferResponse.getData().iterator();
        outer:
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            JuspayModeOffer next = it.next();
            if (next.getMode().equalsIgnoreCase("wallet")) {
                Iterator<JuspayModeOffer> methodIterator = next.getMethods().iterator();
                while (true) {
                    if (methodIterator.hasNext()) {
                        JuspayModeOffer methodOffer = methodIterator.next();
                        if (methodOffer.getMethod().equalsIgnoreCase(walletCode)) {
                            walletCode = methodOffer.getTitle();
                            break outer;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return walletCode;
    }

    /**
     * Drops sodexo rows when the switch is off, shows the more control past two rows, and keeps
     * the list hidden until cards or wallets have arrived; then the adapter is attached and the
     * page is scrolled to the top.
     */
    private void updateRecommendMode() {
        if (!WelriRixPreference.getFeatureSwitch().isSodexoEnable()) {
            removeForSodexo(this.recommendedModes);
        }
        boolean showMore = true;
        if (this.recommendedModes.size() <= 2) {
            showMore = false;
        }
        this.recommendAdapter.showMore = showMore;
        this.recommendedRecyclerView.setVisibility(View.GONE);
        this.textTitleRecommendMode.setVisibility(View.GONE);
        // Hidden while both allCardList and walletList are null; once either exists, the list
        // shows if it has rows.
        if (!(this.allCardList == null && this.walletList == null)) {
            if (this.recommendedModes.size() > 0) {
                this.recommendedRecyclerView.setVisibility(View.VISIBLE);
                this.textTitleRecommendMode.setVisibility(View.VISIBLE);
            }
            this.recommendedRecyclerView.setAdapter(this.recommendAdapter);
        }
        // The scroll to the top is posted to the handler, so it runs after the current pass.
        this.handler.post(new Runnable() {
            public void run() {
                JuspayPaymentActivity.this.scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Rebuilds the card rows: earlier recycle rows are removed so repeated replies do not
     * duplicate them, then one row per sodexo card and one per saved card is added, and the other
     * list's card and sodexo rows get the full card lists.
     */
    private void handleSavedCards() {
        if (this.allCardList != null && this.recommendedModes != null && this.otherModes != null) {
            removeAllRecycleMode();
            if (StringUtils.isNotEmpty(this.sodexoCard)) {
                for (Card next : this.sodexoCard) {
                    PaymentMode paymentMode = new PaymentMode(JuspayUtility.getTitleForCard(next), "sodexo", "sodexo", "", "", 0, true, true);
                    paymentMode.recycle = true;
                    paymentMode.cards = new ArrayList<>();
                    paymentMode.cards.add(next);
                    this.recommendedModes.add(paymentMode);
                }
            }
            for (Card card : this.allCardList) {
                PaymentMode paymentMode = new PaymentMode(JuspayUtility.getTitleForCard(card), "card", "card", "", "", 0, true, true);
                paymentMode.recycle = true;
                paymentMode.cards = new ArrayList<>();
                paymentMode.cards.add(card);
                this.recommendedModes.add(paymentMode);
            }
            updateRecommendMode();
            for (PaymentMode otherMode : this.otherModes) {
                if (otherMode.mode.equalsIgnoreCase("card")) {
                    otherMode.cards.clear();
                    otherMode.cards.addAll(this.allCardList);
                }
                if (otherMode.mode.equalsIgnoreCase("sodexo")) {
                    otherMode.cards.clear();
                    if (StringUtils.isNotEmpty(this.sodexoCard)) {
                        otherMode.cards.addAll(this.sodexoCard);
                    }
                }
            }
            this.otherMethodAdapter.notifyDataSetChanged();
            this.recommendAdapter.notifyDataSetChanged();
            // A payment coupon tied to a card may need the card view now that the cards are known.
            checkRecommendPaymentMode();
        }
    }

    private void removeAllRecycleMode() {
        ArrayList<PaymentMode> arrayList = new ArrayList<>();
        for (PaymentMode next : this.recommendedModes) {
            if (next.recycle) {
                arrayList.add(next);
            }
        }
        this.recommendedModes.removeAll(arrayList);
    }

    /**
     * Runs only once cards are known. With a payment coupon and a card token, a saved card with
     * that reference fills the coupon card view; otherwise stored full card details fill it; with
     * neither, the coupon is removed. Without a token the mode list shows.
     */
    private void checkRecommendPaymentMode() {
        Card card = null;
        if (this.allCardList != null) {
            if (this.paymentSummaryResponse != null && this.paymentSummaryResponse.data != null && this.paymentSummaryResponse.data.isPaymentCoupon() && StringUtils.isNotEmpty(this.paymentSummaryResponse.data.getCard_token())) {
                String card_token = this.paymentSummaryResponse.data.getCard_token();
                if (StringUtils.isNotEmpty(card_token)) {
                    Iterator<Card> it = this.allCardList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Card next = it.next();
                        if (next.getCardReference().equalsIgnoreCase(card_token)) {
                            card = next;
                            break;
                        }
                    }
                    if (card != null) {
                        showCouponCardPayment(true);
                        showRecommendedCardReference(card);
                        return;
                    }
                    FullCardInfo fullCardInfo = WelriRixPreference.getFullCardInfo();
                    // No stored card number means the coupon's card cannot be offered, so the
                    // coupon is removed from the cart with a toast.
                    if (fullCardInfo == null || !StringUtils.isNotEmpty(fullCardInfo.cardNumber)) {
                        showCouponCardPayment(false);
                        showToast("Removed Coupon from cart");
                        removeCouponUserID(true);
                        return;
                    }
                    showCouponCardPayment(true);
                    this.recommendCardReferenceView.setFullCardInfo(fullCardInfo, WelriRixPreference.getCardNumber(), WelriRixPreference.getCardBin());
                    showRecommendedCardToken(card_token, WelriRixPreference.getCardNumber(), WelriRixPreference.getCardBin());
                    return;
                }
                showCouponCardPayment(false);
                return;
            }
        }
        if (this.allCardList != null && this.paymentSummaryResponse != null) {
            showCouponCardPayment(false);
        }
    }

    private void showRecommendedCardReference(Card card) {
        this.recommendCardReferenceView.setCard(card);
    }

    private void showRecommendedCardToken(String cardToken, String cardNumber, CardBin cardBin) {
        this.recommendCardReferenceView.setCardInfo(cardToken, cardNumber, cardBin);
    }

    /**
     * Flag 1 builds the mode lists; flag 0 shows the server's message in the error dialog; other
     * flags do nothing. A failed request or a parse error shows the generic error dialog.
     */
    private void fetchPaymentModes() {
        String url;
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            public void onResponseReceived(String response) {
            }

            public void onResponseFailed(VolleyError volleyError) {
                showError(getString(R.string.something_went_wrong));
            }

            public void onResponseLoaded(String response) {
                try {
                    if (!isFinishing()) {
                        juspayPaymentOfferResponse = new Gson().fromJson(response, JuspayPaymentOfferResponse.class);
                        if (juspayPaymentOfferResponse.getFlag() == 1) {
                            processPaymentModes(juspayPaymentOfferResponse);
                        } else if (juspayPaymentOfferResponse.getFlag() == 0) {
                            showError(juspayPaymentOfferResponse.getResult());
                        }
                    }
                } catch (Exception unused) {
                    JuspayPaymentActivity.this.showError(getString(R.string.something_went_wrong));
                }
            }
        };
        // The mode-list endpoint depends on the gateway switch.
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            url = "https://api.store.example/v1/payment/getpaymentdata?sodexo=1&upi=1&simpl=1";
        } else {
            url = "https://api.store.example/v2/juspay/list/sodexo";
        }
        makeNetworkRequest(listener, url, Request.Method.GET, "");
    }

    /**
     * Requests SIMPL eligibility once for each SIMPL method found under a pay-later offer.
     */
    private void checkWalletEligibility(JuspayPaymentOfferResponse offerResponse) {
        if (!(offerResponse == null || offerResponse.getData() == null)) {
            for (JuspayModeOffer next : offerResponse.getData()) {
                if ("paylater".equalsIgnoreCase(next.getMode())) {
                    Iterator<JuspayModeOffer> it = next.getMethods().iterator();
                    while (it.hasNext()) {
                        if (it.next().getMethod().equalsIgnoreCase("SIMPL")) {
                            checkSimplEligibility();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the full amount as text, not the amount after the wallet; 500 becomes "500.0".
     */
    private void checkSimplEligibility() {
        this.hyperSDKService.eligibiityWallet("SIMPL", this.amount + "");
    }

    /**
     * Error dialog under DIALOG_PAYMENT_ERROR: its Go Back button dismisses it and closes the
     * screen.
     */
    private void showError(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", message);
        bundle.putBoolean("welriRixAlertHasNegativeButton", false);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.DIALOG_PAYMENT_ERROR);
        bundle.putString("welriRixAlertPositiveMessage", "Go Back");
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.setCancelable(false);
        welriRixAlertDialog.show();
    }

    /**
     * Cancel by request code: cart-summary retry dismisses and goes back; both coupon codes
     * dismiss and uncheck the wallet; slot and payment-error codes dismiss and close the screen;
     * payment-back only dismisses; other codes do nothing.
     */
    public void onNegativeChoiceSelected(Dialog dialog, int i, Bundle bundle) {
        if (i == AppConstants.REFRESH_CART_SUMMARY) {
            dialog.dismiss();
            onBackPressed();
        } else if (i != AppConstants.INVALID_COUPON_CODE && i != AppConstants.INVALID_COUPON_CODE_LOCAL) {
            if (i != AppConstants.INVALID_SLOT_CODE) {
                if (i == AppConstants.DIALOG_PAYMENT_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                } else if (i != AppConstants.DIALOG_PAYMENT_ERROR) {
                    return;
                }
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                finish();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (this.useWallet) {
                this.checkBoxWalletSelect.setChecked(false);
            }
        }
    }

    /**
     * Positive by request code: cart-summary retry goes back; out-of-stock returns to the cart
     * with 300; coupon, wallet-limit and SSL codes dismiss and remove the coupon; payment-back
     * hides the WebView and aborts the order; slot and payment-error dismiss and close.
     */
    public void onPositiveChoiceSelected(Dialog dialog, int i, Bundle bundle) {
        if (i != AppConstants.REFRESH_CART_SUMMARY) {
            if (i != AppConstants.OUT_OF_STOCK_CODE) {
                if (!(i == AppConstants.INVALID_COUPON_CODE || i == AppConstants.INVALID_COUPON_CODE_LOCAL || i == AppConstants.CANT_USE_WALLET || i == AppConstants.SSL_REQUEST_CODE)) {
                    if (i == AppConstants.DIALOG_PAYMENT_BACK) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        this.webView.setVisibility(View.GONE);
                        abortOrder(getOrderId(), "User Abort Payment", "On Dialog button Click");
                        return;
                    } else if (i != AppConstants.INVALID_SLOT_CODE && i != AppConstants.DIALOG_PAYMENT_ERROR) {
                        return;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        finish();
                        return;
                    }
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                removeCouponUserID(true);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY", "cart");
                intent.putExtra("STATE", 300);
                setResult(300, intent);
                finish();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            onBackPressed();
        }
    }

    /**
     * Closing by request code: out-of-stock returns to the cart with 300; coupon codes dismiss and
     * uncheck the wallet; slot, wallet-limit, payment-back and SSL codes only dismiss; other codes
     * do nothing.
     */
    public void onDialogClosed(Dialog dialog, int i, Bundle bundle) {
        if (i != AppConstants.OUT_OF_STOCK_CODE) {
            if (!(i == AppConstants.INVALID_COUPON_CODE || i == AppConstants.INVALID_COUPON_CODE_LOCAL)) {
                if ((i == AppConstants.INVALID_SLOT_CODE || i == AppConstants.CANT_USE_WALLET || i == AppConstants.DIALOG_PAYMENT_BACK || i == AppConstants.SSL_REQUEST_CODE) && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (this.useWallet) {
                this.checkBoxWalletSelect.setChecked(false);
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent();
            intent.putExtra("ACTIVITY", "cart");
            intent.putExtra("STATE", 300);
            setResult(300, intent);
            finish();
        }
    }

    /**
     * Turns offers into rows. Recommended methods of wallet, pay-later and card offers become
     * their own rows; a recommended offer with no recommended method becomes one parent row and is
     * marked consumed. Every unconsumed offer goes to the other list, except card and upi, which
     * show their own layouts.
     */
    private void processPaymentModes(JuspayPaymentOfferResponse offerResponse) {
        // COD-only keeps just the cod offer, the last one if several exist, and hides Turbo UPI.
        if (this.onlyCOD) {
            JuspayModeOffer codOffer = null;
            for (JuspayModeOffer juspayModeOffer : offerResponse.getData()) {
                if ("cod".equalsIgnoreCase(juspayModeOffer.getMode())) {
                    codOffer = juspayModeOffer;
                }
            }
            offerResponse.getData().clear();
            offerResponse.getData().add(codOffer);
            this.turboUPILinkedAccountView.setViewVisibility(View.GONE);
        } else if (this.onlyOnline) {
            // Online-only drops the cod and sodexo offers.
            ArrayList<JuspayModeOffer> arrayList = new ArrayList<>();
            for (JuspayModeOffer juspayModeOffer : offerResponse.getData()) {
                if (!"cod".equalsIgnoreCase(juspayModeOffer.getMode()) && !"sodexo".equalsIgnoreCase(juspayModeOffer.getMode())) {
                    arrayList.add(juspayModeOffer);
                }
            }
            offerResponse.getData().clear();
            offerResponse.getData().addAll(arrayList);
        }
        // COD is marked off first and switched back on only when a cod row is built in either
        // list.
        WelriRixPreference.setCODEnable(false);
        this.recommendedModes = new ArrayList<>();
        for (JuspayModeOffer modeOffer : offerResponse.getData()) {
            boolean addedAsMethod = false;
            if ((modeOffer.getMode().equalsIgnoreCase("wallet") || modeOffer.getMode().equalsIgnoreCase("paylater") || modeOffer.getMode().equalsIgnoreCase("card")) && StringUtils.isNotEmpty(modeOffer.getMethods())) {
                for (JuspayModeOffer methodOffer : modeOffer.getMethods()) {
                    // A parent with recommended methods is not consumed, so it also appears under
                    // the other modes with all its methods.
                    if (methodOffer.isIsRecommended()) {
                        this.recommendedModes.add(new PaymentMode(methodOffer.getTitle(), modeOffer.getMode(), methodOffer.getMethod(), methodOffer.getOfferText(), methodOffer.getImage(), methodOffer.getSort(), true, methodOffer.isIsRecommended(), methodOffer.getStatus(), methodOffer.getStatus_message()));
                        addedAsMethod = true;
                    }
                }
            }
            if (!addedAsMethod && modeOffer.isIsRecommended()) {
                modeOffer.isConsumed(true);
                PaymentMode paymentMode = new PaymentMode(modeOffer.getTitle(), modeOffer.getMode(), modeOffer.getOfferText(), modeOffer.getSort(), false, modeOffer.isIsRecommended(), modeOffer.getHelp_text(), modeOffer.getStatus(), modeOffer.getStatus_message());
                paymentMode.methods = new ArrayList<>();
                if (StringUtils.isNotEmpty(modeOffer.getMethods())) {
                    for (JuspayModeOffer methodOffer : modeOffer.getMethods()) {
                        paymentMode.methods.add(new PaymentMode(methodOffer.getTitle(), modeOffer.getMode(), methodOffer.getMethod(), methodOffer.getOfferText(), methodOffer.getImage(), methodOffer.getSort(), true, methodOffer.isIsRecommended(), methodOffer.getStatus(), methodOffer.getStatus_message()));
                    }
                }
                if ("cod".equalsIgnoreCase(paymentMode.mode)) {
                    WelriRixPreference.setCODEnable(true);
                }
                this.recommendedModes.add(paymentMode);
            }
        }
        // Sorted by PaymentMode's own ordering before the adapter gets the list.
        Collections.sort(this.recommendedModes);
        this.recommendAdapter.setPaymentMode(this.recommendedModes);
        updateRecommendMode();
        this.otherModes = new ArrayList<>();
        for (JuspayModeOffer modeOffer : offerResponse.getData()) {
            if (!modeOffer.isConsumed()) {
                PaymentMode paymentMode = new PaymentMode(modeOffer.getTitle(), modeOffer.getMode(), modeOffer.getOfferText(), modeOffer.getSort(), false, modeOffer.isIsRecommended(), modeOffer.getHelp_text(), modeOffer.getStatus(), modeOffer.getStatus_message());
                paymentMode.methods = new ArrayList<>();
                if (StringUtils.isNotEmpty(modeOffer.getMethods())) {
                    for (JuspayModeOffer methodOffer : modeOffer.getMethods()) {
                        paymentMode.methods.add(new PaymentMode(methodOffer.getTitle(), modeOffer.getMode(), methodOffer.getMethod(), methodOffer.getOfferText(), methodOffer.getImage(), methodOffer.getSort(), true, methodOffer.isIsRecommended(), methodOffer.getStatus(), methodOffer.getStatus_message()));
                    }
                }
                if ("cod".equalsIgnoreCase(paymentMode.mode)) {
                    WelriRixPreference.setCODEnable(true);
                }
                // Card offers show the add-card layout and upi offers the UPI app list instead of
                // a row.
                if ("card".equalsIgnoreCase(paymentMode.mode)) {
                    findViewById(R.id.add_card_layout).setVisibility(View.VISIBLE);
                } else if ("upi".equalsIgnoreCase(paymentMode.mode)) {
                    findViewById(R.id.upi_layout).setVisibility(View.VISIBLE);
                    initUPIView();
                } else {
                    this.otherModes.add(paymentMode);
                }
            }
        }
        Collections.sort(this.otherModes);
        if (!WelriRixPreference.getFeatureSwitch().isSodexoEnable()) {
            removeForSodexo(this.otherModes);
        }
        this.otherMethodAdapter.setPaymentMode(this.otherModes);
        this.otherMethodAdapter.notifyDataSetChanged();
        // Wallets or cards that arrived before the modes are merged in now.
        handleWalletList();
        // Wallets loaded before the modes found no pay-later mode to check then: it is checked now.
        if (walletList != null) {
            checkWalletEligibility(offerResponse);
        }
        handleSavedCards();
    }

    /**
     * Sodexo rows are collected first and removed together so the list is not changed while it is
     * being iterated.
     */
    private void removeForSodexo(ArrayList<PaymentMode> arrayList) {
        ArrayList<PaymentMode> sodexoModes = new ArrayList<>();
        for (PaymentMode next : arrayList) {
            if (next.mode.equalsIgnoreCase("sodexo")) {
                sodexoModes.add(next);
            }
        }
        arrayList.removeAll(sodexoModes);
    }



	/**
	 * Permission results go to both SDKs; Turbo UPI resumes its pending step.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (razorpay != null)
		{
			razorpay.upiTurbo.onPermissionsRequestResult();
		}
		if (hyperSDKService != null)
		{
			hyperSDKService.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		MyLog.d("API-TURBO-Permission", "onRequestPermissionsResult");
	}

	/**
	 * Row tap, ignored within two seconds of the last accepted tap. Method rows pay directly or
	 * open a chooser for that one method; parent rows open the chooser screen for their mode.
	 */
	@Override
	public void onClick(PaymentMode paymentMode)
	{
		if (!isModeEanble()) return;
		// Stored in the shared bundle so the card and wallet screens opened below see the current
		// payable amount.
		bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
		if (paymentMode.isMethod)
		{
			if (paymentMode.mode.equalsIgnoreCase("wallet"))
			{
				// Without a linked wallet the wallet list screen opens for this method; with one,
				// the first wallet is paid through the Hyper SDK under the juspay tag.
				if (StringUtils.isEmpty(paymentMode.wallets))
				{
					Bundle dataBundle = new Bundle();
					dataBundle.putParcelable("payment_mode", paymentMode);
					dataBundle.putString("wallet_type", paymentMode.method);
					dataBundle.putDouble("AMOUNT", getPayableAmount(useWallet));
					startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_WALLET_LIST, dataBundle), AppConstants.RequestCodes.SELECT_WALLET);
				}

				else
				{
					Wallet wallet = paymentMode.wallets.get(0);
					// Wallet paths get 10000, or 19000 when the wallet box is checked and pays
					// only part.
					if (processPaymentType(wallet.getWallet(), 10000, 19000))
					{
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), wallet);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},paymentMode.mode,wallet.getWallet(), "juspay");
					}
				}

			}

			else if (paymentMode.mode.equalsIgnoreCase("paylater"))
			{
				// Pay-later rows pay with their first linked wallet if present, otherwise by the
				// method name.
				if (StringUtils.isNotEmpty(paymentMode.wallets))
				{
					Wallet wallet = paymentMode.wallets.get(0);
					if (processPaymentType(wallet.getWallet(), 10000, 19000))
					{
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), wallet);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},"paylater",wallet.getWallet(), "juspay");
					}
				}
				else
				{
					if (processPaymentType(paymentMode.method, 10000, 19000))
					{
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), paymentMode.method);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},paymentMode.mode,paymentMode.method,"juspay");
					}
				}

			}

			else if (paymentMode.mode.equalsIgnoreCase("card"))
			{
				// The intent is built before the card flags are added, but putExtras below copies
				// the whole bundle again, so the screen receives them.
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_CARD_LIST, bundle);
				bundle.putBoolean("show_add_card", false);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("use_wallet", useWallet);
				bundle.putBoolean("sodexo", false);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, AppConstants.RequestCodes.SELECT_CARD);
			}

			else if (paymentMode.mode.equalsIgnoreCase("sodexo"))
			{
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_CARD_LIST, bundle);
				bundle.putBoolean("show_add_card", false);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("use_wallet", useWallet);
				bundle.putBoolean("sodexo", true);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, AppConstants.RequestCodes.SELECT_CARD);
			}

		}

		else
		{
			// A local bundle shadows the field here, so these screens get only the keys added
			// below.
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_secondary", secondary == 1);
			switch (paymentMode.mode.toLowerCase())
			{
			// The summary is loaded again with the wallet choice to get the amount payable by
			// sodexo before the card list opens; a failed request only hides the loader.
			case "sodexo":
			{
				UtilityMethods.showLoader(this);
				String summaryUrl = "https://api.grocer.example/v9/payment/summary/sodexo?is_wallet_used=" + (checkBoxWalletSelect.isChecked() ? 1 : 0);
				makeNetworkRequest(new OnNetworkResponseListener()
				{
					@Override
					public void onResponseLoaded(String response)
					{
						UtilityMethods.hideLoader();
						PaymentSummaryResponse summaryResponse = new Gson().fromJson(response, PaymentSummaryResponse.class);
						Intent sodexoCardIntent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.JUSPAY_CARD_LIST, bundle);
						bundle.putBoolean("show_add_card", true);
						if (StringUtils.isEmpty(paymentMode.cards))
						{
							bundle.putBoolean("add_new_card", true);
						}

						else
						{
							bundle.putBoolean("add_new_card", false);
							bundle.putParcelableArrayList("cards", paymentMode.cards);
						}
						// Shipping is added to the Sodexo amount only when the cart has food items alone
						if (summaryResponse.data.non_food_item_count == 0)
						{
							// Example: sodexo_amount 400 and shipping_amount 30 give 430 for a
							// food-only cart; with non-food items the payable stays 400.
							double sodexoAmount = UtilityMethods.parseDouble(summaryResponse.data.sodexo_amount);
							double shippingAmount = UtilityMethods.parseDouble(summaryResponse.data.shipping_amount);
							bundle.putString("payable_amount", UtilityMethods.twoDecimal(sodexoAmount + shippingAmount));
						}

						else
						{
							bundle.putString("payable_amount", UtilityMethods.twoDecimal(summaryResponse.data.sodexo_amount));
						}
						bundle.putString("wallet_balance", String.valueOf(walletAmount));
						bundle.putBoolean("sodexo", true);
						bundle.putBoolean("use_wallet", useWallet);
						sodexoCardIntent.putExtras(bundle);
						startActivityForResult(sodexoCardIntent, AppConstants.RequestCodes.SELECT_CARD);
					}

					@Override
					public void onResponseFailed(VolleyError error)
					{
						UtilityMethods.hideLoader();
					}

					@Override
					public void onResponseReceived(String response)
					{
					}
				}, summaryUrl, Request.Method.GET, "");
				break;
			}
			case "card":
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_CARD_LIST, bundle);
				bundle.putBoolean("show_add_card", true);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("sodexo", false);
				bundle.putBoolean("use_wallet", useWallet);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, AppConstants.RequestCodes.SELECT_CARD);
				break;
			case "nb":
				bundle.putParcelable("payment_mode", paymentMode);
				startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.PAYMENT_BANK_LIST, bundle), AppConstants.RequestCodes.SELECT_BANK);
				break;
			case "wallet":
				bundle.putParcelableArrayList("wallets", paymentMode.methods);
				bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
				startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_WALLET_LIST, bundle), AppConstants.RequestCodes.SELECT_WALLET);
				break;
			case "upi":
				bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
				startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_UPI, bundle), AppConstants.RequestCodes.SELECT_UPI_INTENT);
				break;
			// Opens the pay-later list only when at least one method's eligibility has been
			// checked; before that the tap does nothing.
			case "paylater":
				if (isEligibilityChecked(paymentMode.methods))
				{
					bundle.putParcelableArrayList("paylaters", paymentMode.methods);
					bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
					startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_PAYLATER_LIST, bundle), AppConstants.RequestCodes.SELECT_PAYLATER);
				}
				break;
			// With free delivery, COD within its limit and a non-secondary order, a prompt first
			// offers the delivery choice: one action opens the COD confirmation, the other scrolls
			// up to the recommended modes.
			case "cod":
				if (paymentSummaryResponse.data.getFreeDeliveryModel() != null && paymentSummaryResponse.data.getFreeDeliveryModel().getIsFreeDelivery() && !getIsCODExceed()&& secondary != 1)
				{
					askForFreeDelivery(new Runnable()
					{
						@Override
						public void run()
						{
							showCODConfirmScreen();
						}
					}, new Runnable()
					{
						@Override
						public void run()
						{
							handler.post(() -> scrollView.smoothScrollTo(0, (int) findViewById(R.id.text_title_recommend_mode).getY()));
						}
					});
				}

				else showCODConfirmScreen();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * COD confirmation shows the COD payable amount; its RESULT_OK places the COD order.
	 */
	private void showCODConfirmScreen()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_secondary", secondary == 1);
		bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableCODAmount(useWallet)));
		startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_COD, bundle), AppConstants.RequestCodes.SELECT_COD);
	}

	/**
	 * Pays with the card chosen on a card screen: a saved card by its reference, or new card
	 * details, using the sodexo mode when the sodexo flag is set.
	 */
	private void handleSelectedCard(Bundle dataBundle)
	{
		final boolean isSodexo = dataBundle.getBoolean("sodexo", false);
		if (dataBundle.containsKey("selected_card"))
		{
			final Card card = dataBundle.getParcelable("selected_card");

			if (processPaymentType("Card", 11000, 15000))
			{
				checkoutBean.card_token = card.getCardReference();
				// The card reference is also sent as ssid.
				checkoutBean.ssid = card.getCardReference();
				checkoutBean.coupon_payment_method = card.getCardType();
				if ("juspay".equalsIgnoreCase(card.getPg()))
				{
					checkoutBean.setPayment_method("juspay");
				}
				// The gateway tag passed on is juspay for Juspay cards and razorpay otherwise;
				// startCheckout writes it into checkoutBean, so getOrderId and abortOrder follow
				// the card's gateway.
				String pg_method = "juspay".equalsIgnoreCase(card.getPg()) ? "juspay" : "razorpay";
				startCheckout(new CheckoutListener()
				{
					@Override
					public void onSuccess(CheckoutResponse response)
					{
						if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000)
						{
							// Juspay cards go through juspayPayment whichever gateway is the
							// default.
							if ("juspay".equalsIgnoreCase(card.getPg()))
							{
								juspayPayment.doSavedCardPayment(response, card);
							}
							else
							{
								defaultPaymentGateway.doSavedCardPayment(response, card);
							}
						}

						else
						{
							postSuccessFailureAPI(true);
							paymentSuccess = true;
						}
					}

					@Override
					public void onError(Exception exception)
					{

					}
				},isSodexo ?"sodexo":"card",!isSodexo ?card.getCardIssuer()+"/"+card.getCardBrand():"sodexo",pg_method);
			}
		}

		else if (dataBundle.containsKey("card_number"))
		{
			String user_name = dataBundle.getString("name");
			String card_system = dataBundle.getString("card_system", "");
			String card_number = dataBundle.getString("card_number");
			String exp_month = dataBundle.getString("expiry_month");
			String exp_year = dataBundle.getString("expiry_year");
			String cvv = dataBundle.getString("cvv");
			// card_save tells the gateway whether to keep the new card.
			boolean isCardSave = dataBundle.getBoolean("card_save");
			if (processPaymentType("Card", 11000, 15000))
			{
				checkoutBean.card_token = "";
				checkoutBean.coupon_payment_method = "";
				String gateway = getPaymentGatewayName();
				// New sodexo cards are sent to Juspay when the Juspay sodexo switch is on.
				if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable() && isSodexo)
				{
					gateway = "juspay";
				}
				startCheckout(new CheckoutListener()
				{
					@Override
					public void onSuccess(CheckoutResponse response)
					{
						if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000)
						{
							if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable() && isSodexo)
							{
								juspayPayment.doNewCardPayment(response, user_name, card_system, card_number, exp_month, exp_year, cvv, isCardSave);
							}

							else
							{
								defaultPaymentGateway.doNewCardPayment(response, user_name, card_system, card_number, exp_month, exp_year, cvv, isCardSave);
							}
						}

						else
						{
							postSuccessFailureAPI(true);
							paymentSuccess = true;
						}
					}

					@Override
					public void onError(Exception exception)
					{

					}
				},isSodexo ?"sodexo":"card",isSodexo ?"sodexo":card_system,gateway);
			}
		}
	}

	/**
	 * True if any method is checked, through its first wallet or its own flag. Example: two
	 * methods with one checked give true; an empty list gives false.
	 */
	private boolean isEligibilityChecked(ArrayList<PaymentMode> methods)
	{
		boolean paylaterChecked = false;
		for (PaymentMode payLaterMode : methods)
		{
			if (StringUtils.isNotEmpty(payLaterMode.wallets))
			{
				Wallet wallet = payLaterMode.wallets.get(0);
				if (wallet.isEligibleChecked()) paylaterChecked = true;
			}

			else
			{
				if(payLaterMode.eligibleChecked) paylaterChecked = true;
			}

		}
		return paylaterChecked;
	}

	// Ignores repeated taps on payment modes for two seconds
	private boolean isModeEanble()
	{
		// The first tap returns true and closes the gate, which reopens 2000 ms later; taps in
		// between return false.
		if (pgMode)
		{
			pgMode = false;
			handler.postDelayed(() -> pgMode = true, 2000);
			return true;
		}
		return false;
	}

	/**
	 * Sends the order to the server: it writes the gateway tag and mode fields into checkoutBean,
	 * records the place-order event, times the call and shows the loader, and the reply's flag
	 * picks the next step.
	 */
	public void startCheckout(final CheckoutListener checkoutListener, String juspay_mode, String juspay_method, String payment_method)
	{
		checkoutBean.setPayment_method(payment_method);
		// Event label example: mode upi, method upi and gateway juspay give "upi :upi:juspay"; an
		// empty method or gateway drops its part.
		JuspayPaymentEvents.sendPlaceOrder(this, UtilityMethods.twoDecimal(amount), juspay_mode + " " + (StringUtils.isNotEmpty(juspay_method) ? ":" + juspay_method : "") + (StringUtils.isNotEmpty(payment_method) ? ":" + payment_method : ""), checkoutBean, mPaymentEventModel, paymentSummaryResponse, layoutWalletUse.getVisibility() == View.VISIBLE && checkBoxWalletSelect.isChecked() && useWallet,isPickup);
		final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
		userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.CHECKOUT);
		UtilityMethods.showLoader(this);
		checkoutBean.setTotalAmount(UtilityMethods.twoDecimal(amount));
		// The UTM source is sent only when one is stored; campaign and medium are sent as stored.
		if (StringUtils.isNotEmpty(WelriRixPreference.getOrderUTMSource())) checkoutBean.utm_source = WelriRixPreference.getOrderUTMSource();
		checkoutBean.juspay_customer = WelriRixPreference.getJuspayCustomerId();
		checkoutBean.utm_campaign = WelriRixPreference.getOrderUTMCampaign();
		checkoutBean.utm_medium = WelriRixPreference.getOrderUTMMedium();
		checkoutBean.juspay_mode = juspay_mode;
		checkoutBean.juspay_method = juspay_method;

		checkoutBean.is_secondary_atc = secondary;
		checkoutBean.primary_atc_increment_id = primary_id;

		// Serialised after every field is set, so the body carries this call's values.
		String body = new Gson().toJson(checkoutBean, CheckoutBean.class);
		OnNetworkResponseListener responseListener = new OnNetworkResponseListener()
		{
			@Override
			public void onResponseLoaded(String response)
			{
				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, response);
				checkoutResponse = new Gson().fromJson(response, CheckoutResponse.class);
				PaymentEvents.CTCheckout(JuspayPaymentActivity.this,response);
				// Flag 1 is success; 0 checkout failure, 2 duplicate order, 3 out of stock, 4 and
				// 5 invalid coupon, 6 invalid slot; any other flag only hides the loader.
				switch (checkoutResponse.getFlag())
				{
				case 0:
					UtilityMethods.hideLoader();
					checkoutFail(checkoutResponse.getResult());
					break;
				case 1:
					UtilityMethods.hideLoader();
					sendECommerceCheckoutEvent(6);
					// The listener runs before the cached summary is cleared.
					if (checkoutListener != null) checkoutListener.onSuccess(checkoutResponse);
					WelriRixPreference.setPaymentSummary(null);
					break;
				case 2:
					UtilityMethods.hideLoader();
					duplicateOrderFlow(checkoutResponse.getResult(), "Duplicate Order");
					break;
				case 3:
					UtilityMethods.hideLoader();
					outOfStockFlow(checkoutResponse.getResult());
					break;
				case 4:
					UtilityMethods.hideLoader();
					invalidCouponDialog(checkoutResponse.getResult(), AppConstants.INVALID_COUPON_CODE);
					break;
				case 5:
					UtilityMethods.hideLoader();
					invalidCouponDialog(checkoutResponse.getResult(), AppConstants.INVALID_COUPON_CODE);
					break;
				case 6:
					UtilityMethods.hideLoader();
					invalidSlotsDialog(checkoutResponse.getResult());
					break;
				default:
					UtilityMethods.hideLoader();
					break;
				}
			}

			@Override
			public void onResponseFailed(VolleyError error)
			{
				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, error.toString());
				UtilityMethods.hideLoader();
				// Only failures with a message send the failure event.
				if (error != null && error.getMessage() != null) paymentFailure("Checkout API. " + error.getMessage(), "");
				if (checkoutListener != null) checkoutListener.onError(error);
			}

			@Override
			public void onResponseReceived(String response)
			{
			}
		};
		WelriRixPreference.getFeatureSwitch().isRazorPayEnabled();
		makeNetworkRequest(responseListener, "https://api.grocer.example/v6/order/checkout", Request.Method.POST, body);

		MyLog.d("API-TURBO", "Checkout request sent");

	}

    /**
     * Results from child screens and SDKs: Turbo UPI steps answer activeAction, mode screens start
     * the matching checkout, and unknown codes go to both SDKs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The onboarding screen's OK pays with the account stored by the STATUS step.
            case AppConstants.RequestCodes.TURBO_MY_ONBOARDING_BANK_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    UpiAccount upiAccount = Constants.GlobalVariables.turboUPI.myOnBoardingAccount;
                    if (upiAccount != null) {
                        makeNPCIUPIPayment(upiAccount);
                    }
                }
                break;
            case AppConstants.RequestCodes.REQUEST_PHONE_SMS_PERMISSION:
                if (resultCode == RESULT_OK) {
                    if (activeAction != null) {
                        MyLog.d("API-TURBO-Permission", "onActivityResult success");
                        activeAction.requestPermission();
                    }
                }
                break;
            // SELECT_SIM1 and SELECT_SIM2 select index 0 and 1 of the stored SIM list; a cancelled
            // picker only records an event.
            case AppConstants.RequestCodes.REQUEST_SELECT_SIM:
                HashMap<String, Object> sim = new HashMap<>();
                if (resultCode == RESULT_OK && data != null) {
                    sim.put("Event Name", "Turbo select sim");
                    if (data.getBooleanExtra("SELECT_SIM1", false)) {
                        activeAction.selectedSim(Constants.GlobalVariables.turboUPI.simList.get(0));
                        sim.put("Sim number", Constants.GlobalVariables.turboUPI.simList.get(0).getNumber());
                    } else if (data.getBooleanExtra("SELECT_SIM2", false)) {
                        activeAction.selectedSim(Constants.GlobalVariables.turboUPI.simList.get(1));
                        sim.put("Sim number", Constants.GlobalVariables.turboUPI.simList.get(1).getNumber());
                    }
                } else {
                    sim.put("Event Name", "Turbo select sim error");
                    sim.put("Error Message", "Aborted sim selection");
                }
                UtilityMethods.postCleverTapCustomEvent(this, sim);

                break;
            // The returned bank_code is matched case-insensitively against the stored banks' ids.
            case AppConstants.RequestCodes.REQUEST_SELECT_UPI_BANK:
                if (resultCode == RESULT_OK && data != null && activeAction != null) {
                    String bankCode = data.getStringExtra("bank_code");
                    if (Constants.GlobalVariables.turboUPI.allBanks.getBanks() != null) {
                        for (Bank bank : Constants.GlobalVariables.turboUPI.allBanks.getBanks()) {
                            if (bank != null && bank.getId() != null) {
                                if (bank.getId().equalsIgnoreCase(bankCode)) {
                                    activeAction.selectedBank(bank);
                                    HashMap<String, Object> bankSelect = new HashMap<>();
                                    bankSelect.put("Event Name", "Turbo bank select");
                                    bankSelect.put("Bank name", bank.getName());
                                    UtilityMethods.postCleverTapCustomEvent(this, bankSelect);
                                }
                            }
                        }
                    }
                } else {
                    HashMap<String, Object> bankSelect = new HashMap<>();
                    bankSelect.put("Event Name", "Turbo bank select error");
                    bankSelect.put("Error Message", "Aborted bank selection");
                    UtilityMethods.postCleverTapCustomEvent(this, bankSelect);
                }

                break;
            // A valid index picks the account from the stored list and passes it to the current
            // step; -1 does nothing.
            case AppConstants.RequestCodes.REQUEST_SELECT_BANK_ACCOUNT:
                if (resultCode == RESULT_OK && data != null) {
                    int index = data.getIntExtra("SELECTED_INDEX", -1);
                    if (index > -1) {
                        Constants.GlobalVariables.turboUPI.mySelectedBankAccount = Constants.GlobalVariables.turboUPI.myBankAccounts.get(index);
                        BankAccount mySelectedBankAccount = Constants.GlobalVariables.turboUPI.mySelectedBankAccount;
                        activeAction.selectedBankAccount(mySelectedBankAccount);
                        HashMap<String, Object> accountSelect = new HashMap<>();
                        accountSelect.put("Event Name", "Turbo account select");
                        accountSelect.put(
                          "Account name",
                          mySelectedBankAccount.getBank().getName() + ":" + mySelectedBankAccount.getAccountNumber()
                        );
                        UtilityMethods.postCleverTapCustomEvent(this, accountSelect);
                    }
                } else {
                    HashMap<String, Object> accountSelect = new HashMap<>();
                    accountSelect.put("Event Name", "Turbo account error");
                    accountSelect.put("Error Message", "Aborted account selection");
                    UtilityMethods.postCleverTapCustomEvent(this, accountSelect);
                }

                break;

            // The card number and expiry from the detail screen set up the UPI PIN on the current
            // step.
            case AppConstants.RequestCodes.REQUEST_DEBIT_CARD_DETAIL:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String number = bundle.getString("card_number");
                    String expMonth = bundle.getString("expiry_month");
                    String expYear = bundle.getString("expiry_year");
                    com.razorpay.upi.Card card = new com.razorpay.upi.Card(expMonth, expYear, number);
                    activeAction.setupUpiPin(card);
                    HashMap<String, Object> upiReady = new HashMap<>();
                    upiReady.put("Event Name", "Turbo setup pin");
                    UtilityMethods.postCleverTapCustomEvent(this, upiReady);
                } else {
                    HashMap<String, Object> upiReady = new HashMap<>();
                    upiReady.put("Event Name", "Turbo setup pin error");
                    upiReady.put("Error Message", "Aborted setup upi pin");
                    UtilityMethods.postCleverTapCustomEvent(this, upiReady);

                }

                break;

            // Sodexo with non-food items goes to verification with a summary, reloaded for a saved
            // card; sodexo with a balance above 0 but below sodexo_amount goes to the low-balance
            // screen; anything else pays at once.
            case AppConstants.RequestCodes.SELECT_CARD:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // is_pickup travels to the verification and low-balance screens.
                        bundle.putBoolean("is_pickup",isPickup);
                        boolean sodexo = bundle.getBoolean("sodexo", false);
                        Card selectedCard = null;
                        if (bundle.containsKey("selected_card")) {
                            selectedCard = bundle.getParcelable("selected_card");
                        }
                        if (sodexo && paymentSummaryResponse.data.non_food_item_count > 0) {
                            if (selectedCard != null) {
                                UtilityMethods.showLoader(this);
                                boolean isWalletUsed = checkBoxWalletSelect.isChecked();
                                // This local ssid holds the wallet flag, 1 or 0; the card
                                // reference is sent as the separate ssid parameter.
                                int ssid = isWalletUsed ? 1 : 0;
                                String jUrl = "https://api.store.example/v9/payment/summary/sodexo?is_wallet_used=" + ssid
                                        + "&ssid=" + selectedCard.getCardReference();
                                makeNetworkRequest(new OnNetworkResponseListener() {
                                    @Override
                                    public void onResponseReceived(String jsonResponse) {

                                    }

                                    @Override
                                    public void onResponseFailed(VolleyError error) {
                                        UtilityMethods.hideLoader();
                                    }

                                    @Override
                                    public void onResponseLoaded(String jsonResponse) {
                                        UtilityMethods.hideLoader();
                                        PaymentSummaryResponse paymentSummaryResponse = new Gson().fromJson(jsonResponse, PaymentSummaryResponse.class);
                                        bundle.putParcelable("payment_summary", paymentSummaryResponse);
                                        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.SODEXO_VERIFICATION, bundle);
                                        startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SODEXO_VERIFICATION);
                                    }
                                }, jUrl, Request.Method.GET, "");
                            } else {
                                bundle.putParcelable("payment_summary", paymentSummaryResponse);
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.SODEXO_VERIFICATION, bundle);
                                startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SODEXO_VERIFICATION);
                            }

                        } else if (sodexo && (selectedCard != null && selectedCard.getCardBalance() > 0 && (selectedCard.getCardBalance() < UtilityMethods.parseDouble(paymentSummaryResponse.data.sodexo_amount)))) {
                            // The card balance covers only part of the amount
                            bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
                            bundle.putString("sodexo_balance", "" + selectedCard.getCardBalance());
                            // Example: balance 150 against sodexo_amount 400 opens this screen; a
                            // balance of 0 skips the check and pays directly.
                            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.SODEXO_LOW_BALANCE, bundle);
                            startActivityForResult(intent, AppConstants.RequestCodes.SODEXO_LOW_BALANCE);
                        } else {
                            handleSelectedCard(bundle);
                        }
                    }
                }
                break;

            // Both screens return card data, which is paid the same way as a direct card choice.
            case AppConstants.RequestCodes.SODEXO_LOW_BALANCE:
            case AppConstants.RequestCodes.REQUEST_SODEXO_VERIFICATION:
                if (data != null && resultCode == RESULT_OK) {
                    handleSelectedCard(data.getExtras());
                }
                break;

            case AppConstants.RequestCodes.SELECT_UPI_COLLECT:
                if (resultCode == RESULT_OK) {
                    // The entered UPI id is sent as the collect request's VPA.
                    String vpa = data.getStringExtra("upi_id");
                    if (processPaymentType("upi", 9000, 18000)) {
                        checkoutBean.card_token = "";
                        checkoutBean.coupon_payment_method = "";
                        startCheckout(new CheckoutListener() {
                            @Override
                            public void onSuccess(CheckoutResponse checkoutResponse) {
                                if (paymentTypeConstant == 9000 ||
                                        paymentTypeConstant == 18000) {
                                    defaultPaymentGateway.doUPICollectPayment(checkoutResponse, vpa);
                                } else {
                                    postSuccessFailureAPI(true);
                                    paymentSuccess = true;
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                            }
                        }, "upi", "upi", getPaymentGatewayName());
                    }
                }
                break;

            case AppConstants.RequestCodes.SELECT_COD:
                if (resultCode == RESULT_OK) {
                    proceedToCOD();
                }
                break;

            // The retry screen can switch the order to COD through the confirmation screen.
            case AppConstants.RequestCodes.RETRY_MODE:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getBooleanExtra("retry_cod", false)) {
                        showCODConfirmScreen();
                    }
                }
                break;
            // Net banking uses 12000 or 16000 and clears ssid so no card reference is sent with
            // it.
            case AppConstants.RequestCodes.SELECT_BANK:
                if (data != null && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("bank_code")) {
                        String bankCode = bundle.getString("bank_code");
                        if (processPaymentType("Net Banking", 12000, 16000)) {

                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            checkoutBean.ssid = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 12000 ||
                                            paymentTypeConstant == 16000)
                                        defaultPaymentGateway.doNetBankingPayment(bankCode, checkoutResponse);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "nb", bankCode, getPaymentGatewayName());
                        }
                    }
                }

                break;
            // The pending screen has finished, so paymentSuccess is set either way. OK posts
            // success; otherwise the pending fragment shows, or, when pending orders are switched
            // off, the order is aborted.
            case AppConstants.RequestCodes.REQUEST_ORDER_STATUS:
                paymentSuccess = true;
                if (resultCode == RESULT_OK) {
                    postSuccessFailureAPI(true);
                } else {
                    if (WelriRixPreference.getRemoteConfig().getShowPendingOrder() == 1) {
                        openPendingFragment(checkoutResponse);
                    } else {
                        abortOrder(getOrderId(), "Payment Fail", "Request From Waiting Screen");
                    }
                }
                break;
            // Removing the coupon records a payment-method change event first.
            case AppConstants.RequestCodes.REMOVE_COUPON:
                if (resultCode == RESULT_OK) {
                    PaymentEvents.CTPaymentMethodChange(this, amount + "", "", paymentSummaryResponse.data.coupon_code);
                    removeCouponUserID(true);
                }
                break;

            case AppConstants.RequestCodes.SELECT_PAYLATER:
                if (data != null && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("wallet")) {
                        Wallet wallet = bundle.getParcelable("wallet");
                        if (processPaymentType(wallet.getWallet(), 10000, 19000)) {
                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 10000 ||
                                            paymentTypeConstant == 19000)
                                        makeWalletPayment(checkoutResponse.getOrderID(), wallet);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "paylater", wallet.getWallet(), "juspay");
                        }
                    } else if (bundle != null && bundle.containsKey("wallet_name")) {
                        String walletName = bundle.getString("wallet_name");
                        if (processPaymentType(walletName, 10000, 19000)) {
                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 10000 ||
                                            paymentTypeConstant == 19000)
                                        makeWalletPayment(checkoutResponse.getOrderID(), walletName);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "paylater", walletName, "juspay");
                        }
                    }
                }
                break;


            case AppConstants.RequestCodes.SELECT_UPI_INTENT:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    UPIAppInfo upiAppInfo = bundle.getParcelable("upi_method");
                    if (StringUtils.isEmpty(upiAppInfo.getPackageName())) {
                        // no UPI app chosen: ask for a UPI id instead
                        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.JUSPAY_UPI_COLLECT);
                        startActivityForResult(intent, AppConstants.RequestCodes.SELECT_UPI_COLLECT);
                    } else {
                        // UPI apps use 9000 or 18000 and pay by intent with the chosen app.
                        if (processPaymentType(upiAppInfo.getName(), 9000, 18000)) {
                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 9000 ||
                                            paymentTypeConstant == 18000)
                                        defaultPaymentGateway.doUPIIntentPayment(checkoutResponse, upiAppInfo);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "upi", upiAppInfo.getName(), getPaymentGatewayName());
                        }
                    }
                }
                break;

            case AppConstants.RequestCodes.SELECT_WALLET:
                if (data != null && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("wallet")) {
                        Wallet wallet = bundle.getParcelable("wallet");
                        if (processPaymentType(wallet.getWallet(), 10000, 19000)) {
                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 10000 ||
                                            paymentTypeConstant == 19000)
                                        makeWalletPayment(checkoutResponse.getOrderID(), wallet);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "wallet", wallet.getWallet(), "juspay");
                        }
                    } else if (bundle != null && bundle.containsKey("wallet_name")) {
                        String walletName = bundle.getString("wallet_name");
                        if (processPaymentType(walletName, 10000, 19000)) {
                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            startCheckout(new CheckoutListener() {
                                @Override
                                public void onSuccess(CheckoutResponse checkoutResponse) {
                                    if (paymentTypeConstant == 10000 ||
                                            paymentTypeConstant == 19000)
                                        makeWalletPayment(checkoutResponse.getOrderID(), walletName);
                                    else {
                                        postSuccessFailureAPI(true);
                                        paymentSuccess = true;
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                }
                            }, "wallet", walletName, "juspay");
                        }
                    }
                }
                break;

            // Codes not handled above, such as the SDKs' own requests, are forwarded to both SDKs.
            default:
                if (razorpay != null)
                    razorpay.onActivityResult(requestCode, resultCode, data);

                if (hyperSDKService != null)
                    hyperSDKService.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void askForFreeDelivery(Runnable noMoreDelivery, Runnable procced) {
        new CODConfirmAlertDialog(this, noMoreDelivery, procced).show();
    }

    /**
     * Pays with a Turbo UPI account after checkout; the loader is shown again because
     * startCheckout hid it before calling back.
     */
    private void makeNPCIUPIPayment(final UpiAccount upiAccount) {
        if (processPaymentType(
          "UPI NPCI",
          9000,
          18000
        )) {
            checkoutBean.card_token = "";
            checkoutBean.coupon_payment_method = "";

            startCheckout(new CheckoutListener() {
                @Override
                public void onSuccess(CheckoutResponse checkoutResponse) {
                    if (paymentTypeConstant == 9000 ||
                      paymentTypeConstant == 18000) {
                        UtilityMethods.showLoader(JuspayPaymentActivity.this);
                        defaultPaymentGateway.doUPINPCIPayment(upiAccount, checkoutResponse);
                        HashMap<String, Object> upiPayment = new HashMap<>();
                        upiPayment.put("Event Name", "Turbo upi payment");
                        upiPayment.put("Upi account", upiAccount.getBankName());
                        UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, upiPayment);
                    } else {
                        postSuccessFailureAPI(true);
                        paymentSuccess = true;
                    }
                }

                @Override
                public void onError(Exception exception) {
                    UtilityMethods.hideLoader();
                }
            }, "NPCI UPI", upiAccount.getBankName(), getPaymentGatewayName());
        }
    }


    /**
     * COD places the order without a gateway: on flag 1 the success fragment opens directly and no
     * success call is posted.
     */
    private void proceedToCOD() {
        if (processPaymentType("Cash On Delivery", 13000, 17000)) {
            checkoutBean.card_token = "";
            checkoutBean.coupon_payment_method = "";
            startCheckout(new CheckoutListener() {
                @Override
                public void onSuccess(CheckoutResponse checkoutResponse) {
                    UtilityMethods.hideLoader();
                    sendECommerceCheckoutEvent(6);
                    openSuccessFailureFragment(true, "", checkoutResponse);
                    paymentSuccess = true;
                }

                @Override
                public void onError(Exception exception) {
                    UtilityMethods.hideLoader();
                }
            }, "cashondelivery", "", "cashondelivery");
        }
    }

    /**
     * Prepares checkoutBean for a payment and returns false only when it is missing. Example:
     * amount 500, box checked, wallet 120 gives the second code and a combined type; wallet 600
     * gives 14000 and the wallet-only type; an unchecked box keeps the first code.
     */
    private boolean processPaymentType(String paymentType, int paymentType1, int paymentType2) {

        if (checkoutBean == null) {
            return false;
        }

        paymentTypeConstant = paymentType1;

        checkoutBean.setPayment_method(WelriRixPreference.getFeatureSwitch().isRazorPayEnabled() ? "razorpay" : "juspay");
        checkoutBean.setPaymentType(paymentType);
        // Wallet fields are reset first so an earlier choice does not carry into this order.
        checkoutBean.setWalletBalance("");
        checkoutBean.setIsPayingFullyByWallet("");

        // With the wallet selected, the payment is wallet-only when the wallet covers the amount
        if (amount > 0 && checkBoxWalletSelect.isChecked() && walletAmount > 0) {
            checkoutBean.setWalletBalance(UtilityMethods.twoDecimal(walletAmount));
            checkoutBean.setIsPayingFullyByWallet("customercredit");
            if (amount <= walletAmount) {
                checkoutBean.setPaymentType("WelriRix Wallet");
                paymentTypeConstant = 14000;
            } else {
                checkoutBean.setPaymentType(paymentType + " + WelriRix Wallet");
                paymentTypeConstant = paymentType2;
            }
        }
        return true;
    }

    /**
     * Builds the result bundle and shows the success or failure fragment. A blank cashback falls
     * back to the checkout's youSave. The quote id and UTM source are cleared afterwards, ending
     * this cart.
     */
    private void openSuccessFailureFragment(boolean isSuccess, String cashback, CheckoutResponse checkoutResponse) {

        String quoteID = WelriRixPreference.getQuoteId();
        String nameUser = WelriRixPreference.getFirstName();

        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", checkoutResponse.getSubTotal());
        bundle.putString("fname", nameUser);
        bundle.putInt("paymentType", this.paymentTypeConstant);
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

        // Referral tracking takes the amount cut to an int; 499.9 becomes 499.
        if (WelriRixPreference.isReferEarnActive()) {
            InviteReferralHelper.tracking(this, "sale", checkoutResponse.getOrderID(), (int) amount, null, null);
        }

        UtilityMethods.hideLoader();

        // The analytics calls are wrapped so an error there still shows the success fragment.
        if (isSuccess) {
            try {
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
            // commitAllowingStateLoss lets the fragment be committed from network or SDK callbacks
            // after the activity's state is saved.
            fragmentTransaction.replace(R.id.llc_payment, fragment);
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

        WelriRixPreference.setQuoteId(null);
        WelriRixPreference.setOrderUTMSource(null);
    }

    /**
     * Same bundle as the result fragment but without products; shows the pending fragment and
     * clears the quote id and UTM source.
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

    /**
     * Token, wallet and named-wallet payments go straight to the Hyper SDK with the checkout order
     * id.
     */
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
     * Rechecks the order before failing it: a charged order posts success, anything else runs
     * AbortRunnable. The Razorpay branch queries the given id, the Juspay branch the checkout
     * order id; errorMessage is only logged.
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
                    // AbortRunnable receives the checkout order id, errorCode as its message, and
                    // the status text from the lookup.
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
     * Retry flow: report the failure, send the failure event, recreate the cart, reload the
     * summary, then open the retry screen; it stays closed while a gateway page is visible or the
     * activity is not running.
     */
    private void showRetryForPayment(String orderID, String errorCode, String errorMessage) {
        failureAPI(orderID, () -> {
            paymentFailure(errorCode, errorMessage);
            postReorderAPI(orderID, () -> fetchPaymentSummary(() -> {
                UtilityMethods.hideLoader();
                if (webView.getVisibility() == View.VISIBLE || !isRunning) {
                    return;
                }
                bundle.putDouble("payable_amount", getPayableAmount(useWallet));
                FreeDeliveryModel freeDeliveryModel = paymentSummaryResponse.data.getFreeDeliveryModel();
                // The retry screen gets the free-delivery COD label under the same limit checks as
                // the mode list.
                if (freeDeliveryModel != null && freeDeliveryModel.getIsFreeDelivery() && !getIsCODExceed()) {
                    bundle.putString("COD_LABEL", WelriRixPreference.getFeatureSwitch().getFree_delivery_cod_label());
                } else {
                    bundle.putString("COD_LABEL", "");
                }

                Intent intent = ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.JUSPAY_RETRY, bundle);
                startActivityForResult(intent, AppConstants.RequestCodes.RETRY_MODE);
                MyLog.d("API-RETRY-SCREEN", orderID + " - " + errorCode + " - " + errorMessage);
            }, true));
        });
    }

    /**
     * Posts the failed order id; the runnable runs on a reply or a failure, so the flow continues
     * either way.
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
        Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Recreates the cart from the failed order, adding the coupon's card token when known. Flag 1
     * stores the new quote id and continues; other flags go home with a toast; a failed request
     * only hides the loader.
     */
    private void postReorderAPI(String orderID, final Runnable runnable) {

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
                    if (flag == 1) {
                        String id = inputJson.getString("QuoteId");
                        WelriRixPreference.setQuoteId(id);
                        checkoutBean.setQuote_id(id);

                        // Secondary orders call setSecondary before continuing.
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
                UtilityMethods.hideLoader();
            }
        };

        makeNetworkRequest(networkResponseListener, "https://api.shop.example/v2/order/recreate", Request.Method.POST, orderData);
    }

    /**
     * Tells the server the order was paid or failed and opens the result fragment with the
     * returned cashback; a non-JSON reply shows nothing, and a failed request only hides the
     * loader.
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

    /**
     * juspay orders use the checkout order id, others the Razorpay order id; a checkout reply must
     * exist.
     */
    private String getOrderId() {
        return "juspay".equalsIgnoreCase(checkoutBean.getPayment_method()) ? checkoutResponse.getOrderID() : checkoutResponse.getRazorpayOrderId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_card_layout:
                // Add card is ignored while the adapter's rows are disabled, as when the wallet
                // covers the order.
                if (!recommendAdapter.isEnableChild()) {
                    break;
                }
                Intent intent1 = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_CARD_LIST, bundle);
                bundle.putBoolean("show_add_card", false);
                bundle.putBoolean("add_new_card", true);
                bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
                bundle.putString("wallet_balance", String.valueOf(walletAmount));
                bundle.putBoolean("sodexo", false);
                bundle.putBoolean("use_wallet", useWallet);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, AppConstants.RequestCodes.SELECT_CARD);
                break;
            // Go back skips this class's onBackPressed and closes the screen.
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
                // Toggles the summary widget and turns its arrow.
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
                    startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.JUSPAY_UPI_COLLECT), AppConstants.RequestCodes.SELECT_UPI_COLLECT);
                }
                break;
            case R.id.layout_other_payment_mode:
                startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.JUSPAY_REMOVE_COUPON, bundle), AppConstants.RequestCodes.REMOVE_COUPON);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the leave-page sheet, with the savings line only when savings are above 0.
     */
    private void showAnimation() {
        findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
        TextView saveAmount = (TextView) findViewById(R.id.save_amount);
        saveAmount.setVisibility(View.GONE);
        findViewById(R.id.title_text).setVisibility(View.GONE);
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

    /**
     * A running Hyper SDK is terminated on destroy; Razorpay is reset only when the activity is
     * not finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hyperSDKService != null) {
            hyperSDKService.terminateHyperService(this);
        }
        if (!isFinishing() && razorpay != null) {
            razorpay.reset();
        }
    }

    /**
     * Lists installed UPI apps, narrowed to the supported package list; if none match, every app
     * shows and the divider is hidden.
     */
    private void initUPIView() {
        recyclerView = (RecyclerView) findViewById(R.id.upi_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.layout_upi).setOnClickListener(this);

        List<UPIAppInfo> upiAppInfoList = fetchAllUpiApps();
        ArrayList<UPIAppInfo> supportedApps = new ArrayList<>();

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

    /**
     * Tapping an app with no package opens the UPI id screen; otherwise a UPI checkout runs and
     * pays by intent with that app.
     */
    private void setUPIList(List<UPIAppInfo> dataSet) {
        upiAppAdapter.setDataSet(dataSet, new UPIAppAdapter.OnUpiAppSelectListener() {
            @Override
            public void onUpiSelect(UPIAppInfo object) {
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("upi_method", object);
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle1);
                UPIAppInfo selectedApp = bundle1.getParcelable("upi_method");

                if (StringUtils.isEmpty(object.getPackageName())) {
                    Intent intent3 = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, ActivityUtils.ACTIVITIES.JUSPAY_UPI_COLLECT);
                    startActivityForResult(intent3, AppConstants.RequestCodes.SELECT_UPI_COLLECT);
                } else {
                    if (processPaymentType(object.getName(), 9000, 18000)) {
                        checkoutBean.card_token = "";
                        checkoutBean.coupon_payment_method = "";
                        startCheckout(new CheckoutListener() {
                            @Override
                            public void onSuccess(CheckoutResponse checkoutResponse) {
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

        // Queries every activity that handles a UPI pay link with currency INR.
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
                // Apps whose details cannot be read are skipped.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA);
                upiAppInfos.add(new UPIAppInfo((String) pm.getApplicationLabel(applicationInfo), "", info.activityInfo.packageName, pm.getApplicationIcon(applicationInfo)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return upiAppInfos;
    }

    /**
     * Juspay side: the card, bank and UPI calls forward the checkout order id to hyperSDKService.
     */
    class JuspayPayments implements BasePayments {
        @Override
        public void doNetBankingPayment(String bankCode, CheckoutResponse response) {
            hyperSDKService.makeNetBankingPayment(response.getOrderID(), bankCode);
        }

        @Override
        public void doSavedCardPayment(CheckoutResponse response, Card card) {
            hyperSDKService.makeSavedCardPayment(response.getOrderID(), card);
        }

        @Override
        public void doNewCardPayment(CheckoutResponse response, String cardHolderName, String cardBrand, String cardNumber, String expiryMonth, String expiryYear, String cvv, boolean saveCard) {
            hyperSDKService.makeNewCardPayment(response.getOrderID(), cardBrand, cardNumber, expiryMonth, expiryYear, cvv, saveCard);
        }

        @Override
        public void getOrderStatus(String orderId, OrderStatusCallback orderStatusCallback) {
            // The status is compared, ignoring case, with the configured success status; the
            // answer is posted to the handler, and a failed lookup reports pending with empty
            // text.
            Order.status(orderId, new JuspayEntity.OnResponse<Order>() {
                @Override
                public void onSuccess(Order entity) {
                    handler.post(() -> {
                        if (entity.getStatus().equalsIgnoreCase(WelriRixPreference.getRemoteConfig().getPayment_status_success().toLowerCase()))
                            orderStatusCallback.onCharged();
                        else
                            orderStatusCallback.onPending(entity.getStatus());
                    });
                }

                @Override
                public void onError(Exception e) {
                    handler.post(() -> orderStatusCallback.onPending(""));
                }
            });
        }

        @Override
        public void doUPIIntentPayment(CheckoutResponse response, UPIAppInfo upiAppInfo) {
            hyperSDKService.makeUpiIntentPayment(response.getOrderID(), upiAppInfo);
        }

        @Override
        public void doUPICollectPayment(CheckoutResponse response, String collectCode) {
            hyperSDKService.makeUpiCollectPayment(response.getOrderID(), collectCode);
        }

        @Override
        public void doUPINPCIPayment(UpiAccount upiAccounts, CheckoutResponse response) {

        }
    }


    /**
     * Razorpay side: payment calls pass the Razorpay order id and final amount from checkout, plus
     * the customer's pg_cust_id where the SDK call takes one.
     */
    class RazorpayPayments implements BasePayments {

        @Override
        public void doNewCardPayment(CheckoutResponse response, String cardHolderName, String cardBrand, String cardNumber, String expiryMonth, String expiryYear, String cvv, boolean saveCard) {
            RazorpaySDKService.makeNewCardPayment(response.getRazorpayFinalAmount(),
                    response.getRazorpayOrderId(),
                    razorPayCustomer.pg_cust_id,
                    cardHolderName,
                    cardBrand,
                    cardNumber,
                    expiryMonth,
                    expiryYear,
                    cvv,
                    saveCard);
        }

        @Override
        public void doSavedCardPayment(CheckoutResponse response, Card card) {
            RazorpaySDKService
                    .makeSavedCardPayment(
                            response.getRazorpayFinalAmount(),
                            response.getRazorpayOrderId(),
                            razorPayCustomer.pg_cust_id,
                            card);
        }

        @Override
        public void doNetBankingPayment(String bankCode, CheckoutResponse response) {
            RazorpaySDKService.makeNetBankingPayment(response.getRazorpayFinalAmount(), response.getRazorpayOrderId(), bankCode);
        }


        /**
         * The status lookup is delegated to RazorpaySDKService.
         */
        @Override
        public void getOrderStatus(String orderId, OrderStatusCallback orderStatusCallback) {
          RazorpaySDKService.getOrderStatus(getApplicationContext(), orderId, orderStatusCallback);
        }

        @Override
        public void doUPIIntentPayment(CheckoutResponse response, UPIAppInfo upiAppInfo) {
            RazorpaySDKService.makeUPIIntentPayment(response.getRazorpayFinalAmount(), response.getRazorpayOrderId(), razorPayCustomer.pg_cust_id, upiAppInfo.getPackageName());
        }

        @Override
        public void doUPICollectPayment(CheckoutResponse response, String vpa) {
            RazorpaySDKService.makeUPICollectPayment(response.getRazorpayFinalAmount(), response.getRazorpayOrderId(), razorPayCustomer.pg_cust_id, vpa);
        }

        @Override
        public void doUPINPCIPayment(UpiAccount upiAccounts, CheckoutResponse response) {
            RazorpaySDKService.makeUPINPCIPayment(upiAccounts,response.getRazorpayFinalAmount(), response.getRazorpayOrderId());
        }
    }

    // Offers a retry when enabled; otherwise reports the failure, reorders and returns to the cart.
    class AbortRunnable implements Runnable {
        /**
         * message holds the error text and orderStatus the gateway status text.
         */
        public String orderId, message;
        private final String orderStatus;

        public AbortRunnable(String orderId, String message, String orderStatus) {
            this.orderId = orderId;
            this.message = message;
            this.orderStatus = orderStatus;
        }

        @Override
        public void run() {

            Bundle eventBundle = new Bundle();
            eventBundle.putString("error", message);
            UtilityMethods.postUserExperiorEvent("Payment failure", eventBundle);

            // With the retry switch on, the retry flow runs; otherwise the failure is reported,
            // the cart recreated, and the screen returns to the cart with result 300.
            if (WelriRixPreference.getFeatureSwitch().isJuspayRetry()) {
                showRetryForPayment(orderId, message, orderStatus);
            } else {
                failureAPI(orderId, () -> {
                    paymentFailure(message, orderStatus);

                    postReorderAPI(orderId, () -> {
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY", "cart");
                        intent.putExtra("STATE", 300);
                        setResult(300, intent);
                        finish();
                    });
                });
            }
        }
    }
}
