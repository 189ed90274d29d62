package com.welririx.juspay.activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.UpiTurboLinkAction;
import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.events.PaymentEventModel;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.customview.RecommendedCardReferenceView;
import com.welririx.juspay.dialog.TurboLoaderBottomDialogFragment;
import com.welririx.juspay.listener.OrderStatusCallback;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.model.JuspayPaymentOfferResponse;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.ProductModel;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout payment screen. It lists payment modes, runs the checkout call, and passes card
 * payments to defaultPaymentGateway. Razorpay results come back through
 * paymentResultWithDataListener.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener,
        OnAlertDialogListener, View.OnClickListener {

    TurboLoaderBottomDialogFragment addPhotoBottomDialogFragment;
    private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();

    private boolean isPickup;
    private WebView webView;

    /**
     * Saved and new card payments are sent through this reference with no null check, so it must
     * be set before a card checkout can succeed.
     */
    BasePayments defaultPaymentGateway;
    private JuspayPayments juspayPayment;
    private RazorpayPayments razorpayPayment;
    private JuspayHyperSDKService hyperSDKService;
    private JuspayPaymentOfferResponse juspayPaymentOfferResponse;

    private Razorpay razorpay;
    private JSONObject timeSlotJson;
    private Bundle bundle;

    private boolean isRollingDelivery;
    private String timeslot;
    private int secondary;
    private String slotManagementId;
    private String primary_id;

    String yourSaving;
    private double amount;
    private String couponCode;

    private boolean onlyOnline;
    private boolean onlyCOD;

    private ArrayList<ProductModel> productModelList;
    private CheckoutResponse checkoutResponse;

    /**
     * This becomes true only after postSuccessFailureAPI(true) returns without throwing.
     */
    private boolean paymentSuccess = false;

    private final PaymentResultWithDataListener paymentResultWithDataListener = new PaymentResultWithDataListener() {
        @Override
        public void onPaymentSuccess(String s, PaymentData paymentData) {
            /*****************Add Clever tap event before hitting success API*********************/
            HashMap<String, Object> clevertapMap = new HashMap<>();
            clevertapMap.put("Event Name", "Razorpay payment success");
            clevertapMap.put("Data", s);
            // paymentData can be null. In that case the event is posted without a payment ID.
            if (paymentData != null) {
                clevertapMap.put("Payment data", paymentData.getPaymentId());
            }
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, clevertapMap);
            MyLog.d("API-RAZORPAY-SUCCESS", s);
            UtilityMethods.hideLoader();
            // Any exception from the success calls is swallowed, and paymentSuccess then stays
            // false.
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
            // These start empty so the order is still aborted when the response is not JSON or has
            // no code or description. If parsing fails outright, the message is just " : ".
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

            // For example, code "BAD_REQUEST_ERROR" and description "Payment failed" give
            // "BAD_REQUEST_ERROR : Payment failed".
            String error = paymentError + " : " + paymentErrorDescription;
            abortOrder(getOrderId(), error, "Razorpay Call back");
        }

    };

    private ArrayList<Wallet> walletList;

    private ArrayList<Wallet> paylaterList;

    private String address;
    private boolean pgMode = true;

    private ViewPageIndicator pagerIndicator;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private RecyclerView recommendedRecyclerView;
    private RecyclerView otherRecyclerView;
    private ArrayList<PaymentMode> recommendedModes;
    private ArrayList<PaymentMode> otherModes;
    private PaymentMethodAdapter recommendAdapter;
    private PaymentMethodAdapter otherMethodAdapter;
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
    private AddressModel billingAddress;

    private double walletAmount;
    private PaymentSummaryWidget paymentSummaryWidget;
    private NestedScrollView scrollView;
    private PaymentSummaryResponse paymentSummaryResponse;
    private TextView goBack;
    private TextView stayOnPage;
    private TextView close;

    private List<Card> juspayCardList;
    private List<Card> allCardList;
    private List<Card> sodexoCard;
    private List<Card> razorpayCardList;

    private CustomActionButton actionButton;

    private RazorpayCustomer razorPayCustomer;

    private boolean useWallet = true;

    private int paymentTypeConstant;
    private boolean juspaySodexo = false;
    private boolean juspayPaytm = false;
    private PickupStore pickupStore;
    private View progressBar;
    private UpiTurboLinkAction activeAction;

    private final RecommendedCardReferenceView.OnPayClickListener onPayClickListener = new RecommendedCardReferenceView.OnPayClickListener() {
        @Override
        public void onPayClick(Card card) {
            // An empty code or one shorter than three characters stops here with a toast, and no
            // checkout starts. Longer codes pass this check.
            if (StringUtils.isEmpty(card.getCardSecurityCode()) || card.getCardSecurityCode().length() < 3) {
                showToast(getString(R.string.validation_cvv));
            } else {
                // The bean is filled and checkout started only when processPaymentType returns
                // true.
                if (processPaymentType("Card", 11000, 15000)) {
                    // The token and payment method are written to the shared checkoutBean before
                    // startCheckout, so the checkout request carries this card.
                    checkoutBean.card_token = card.getCardReference();
                    checkoutBean.coupon_payment_method = card.getCardType();
                    String gatewayName = getPaymentGatewayName();
                    // The fourth argument joins issuer and brand with a slash, such as
                    // "BANK/VISA".
                    startCheckout(new CheckoutListener() {
                        @Override
                        public void onSuccess(CheckoutResponse checkoutResponse) {
                            // paymentTypeConstant is read when checkout returns, not when the card
                            // was tapped. Any value other than 11000 or 15000 reports success
                            // without a gateway call.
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
                            // Tokenized cards skip defaultPaymentGateway and use the order ID from
                            // the checkout response together with the token and CVV given to this
                            // callback.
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
     * Callback for startCheckout. The card flows act only on onSuccess and leave onError empty.
     */
    interface CheckoutListener {
        void onSuccess(CheckoutResponse checkoutResponse);

        void onError(Exception e);
    }

    /**
     * Gateway-neutral payment calls. Each payment method takes the CheckoutResponse from a
     * successful checkout.
     */
    interface BasePayments {

        void doNetBankingPayment(String id, CheckoutResponse checkoutResponse);

        void doNewCardPayment(CheckoutResponse checkoutResponse, String cardName, String cardBrand, String cardNumber, String expiryMonth, String expiryYear, String cvv, boolean saveCard);

        void doSavedCardPayment(CheckoutResponse checkoutResponse, Card card);

        void doUPICollectPayment(CheckoutResponse checkoutResponse, String upi);

        void doUPIIntentPayment(CheckoutResponse checkoutResponse, UPIAppInfo appInfo);

        /**
         * Unlike the other methods, this one takes the UPI account before the checkout response.
         */
        void doUPINPCIPayment(UpiAccount upiAccount, CheckoutResponse checkoutResponse);

        void getOrderStatus(String orderId, OrderStatusCallback statusCallback);
    }

}
