package com.welririx.juspay.activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.Razorpay;
import com.razorpay.UpiTurboLinkAction;
import com.razorpay.upi.Bank;
import com.razorpay.upi.BankAccount;
import com.razorpay.upi.UpiAccount;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.events.PaymentEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.CODConfirmAlertDialog;
import java.util.HashMap;

/**
 * Payment screen that starts checkout for each method the user picks. It routes the result of
 * every picker screen, and sends unmatched results to Razorpay and the Juspay HyperSDK service.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements View.OnClickListener, PaymentModeClickListener , OnAlertDialogListener {

    /**
     * Starts true; used when computing the payable amount for a partial Sodexo payment.
     */
    private boolean useWallet = true;
    private CheckoutResponse checkoutResponse;
    private CheckBox checkBoxWalletSelect;
    private CheckoutBean checkoutBean;

    private boolean paymentSuccess = false;
    /* Amount present in the wallet */
    private double walletAmount;
    /**
     * Set by processPaymentType on every attempt and read by the checkout callbacks to pick
     * gateway or wallet-only success.
     */
    private int paymentTypeConstant;

    /**
     * The turbo UPI flow whose steps the picker results feed; several result cases assume it is
     * set.
     */
    private UpiTurboLinkAction activeAction;
    private double amount;
    private Bundle bundle;
    BasePayments defaultPaymentGateway;
    private JuspayHyperSDKService hyperSDKService;
    private boolean isPickup;
    private PaymentSummaryResponse paymentSummaryResponse;

    private Razorpay razorpay;

    /**
     * Callback for startCheckout. onError is empty in most flows, so a failed checkout there does
     * nothing further.
     */
    interface CheckoutListener{
        void onSuccess(CheckoutResponse checkoutResponse);
        void onError(Exception exception);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 219:
                if (resultCode == RESULT_OK) {
                    // Uses the onboarding account kept in the shared turbo state. If none is
                    // stored, nothing is paid.
                    UpiAccount upiAccount = Constants.GlobalVariables.turboUPI.myOnBoardingAccount;
                    if (upiAccount != null) {
                        makeNPCIUPIPayment(upiAccount);
                    }
                }
                break;
            case 214:
                if (resultCode == RESULT_OK) {
                    if (activeAction != null) {
                        MyLog.d("API-TURBO-Permission", "onActivityResult success");
                        activeAction.requestPermission();
                    }
                }
                break;
            case 215:
                HashMap<String, Object> sim = new HashMap<>();
                if (resultCode == RESULT_OK && data != null) {
                    sim.put("Event Name", "Turbo select sim");
                    // SIM1 is checked before SIM2. If neither extra is true, the event is still
                    // posted, with its name only.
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
                // Posted on every path, including the aborted one.
                UtilityMethods.postCleverTapCustomEvent(this, sim);

                break;
            case 216:
                // When no action is active, this case is also logged as an aborted selection.
                if (resultCode == RESULT_OK && data != null && activeAction != null) {
                    String bankCode = data.getStringExtra("bank_code");
                    if (Constants.GlobalVariables.turboUPI.allBanks.getBanks() != null) {
                        // Bank ids are compared case-insensitively. Every matching bank is passed
                        // on, not only the first one.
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
            case 217:
                if (resultCode == RESULT_OK && data != null) {
                    // -1 marks a missing extra. In that case no account is selected and no event
                    // is posted.
                    int index = data.getIntExtra("SELECTED_INDEX", -1);
                    if (index > -1) {
                        // Stored in the shared turbo state as well as passed to the action, so
                        // later steps can read the chosen account.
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

            case 218:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String number = bundle.getString("card_number");
                    String expMonth = bundle.getString("expiry_month");
                    String expYear = bundle.getString("expiry_year");
                    // The card details from the result are used to set up the UPI PIN.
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

            case 148:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The pickup flag is added to the returned bundle so every later screen
                        // and handleSelectedCard can read it.
                        bundle.putBoolean("is_pickup",isPickup);
                        boolean sodexo = bundle.getBoolean("sodexo", false);
                        Card selectedCard = null;
                        if (bundle.containsKey("selected_card")) {
                            selectedCard = bundle.getParcelable("selected_card");
                        }
                        // A Sodexo card with non-food items in the cart goes through a separate
                        // summary screen whose result comes back under 205. handleSelectedCard
                        // then runs from that branch.
                        if (sodexo && paymentSummaryResponse.data.non_food_item_count > 0) {
                            if (selectedCard != null) {
                                UtilityMethods.showLoader(this);
                                boolean isWalletUsed = checkBoxWalletSelect.isChecked();
                                // Here ssid holds the wallet flag, 1 or 0. The card reference goes
                                // in the query parameter named ssid.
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
                                        // This summary only goes into the bundle for the next
                                        // screen. The paymentSummaryResponse field keeps its
                                        // earlier value.
                                        PaymentSummaryResponse paymentSummaryResponse = new Gson().fromJson(jsonResponse, PaymentSummaryResponse.class);
                                        bundle.putParcelable("payment_summary", paymentSummaryResponse);
                                        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 219, bundle);
                                        startActivityForResult(intent, 205);
                                    }
                                }, jUrl, Request.Method.GET, "");
                            } else {
                                bundle.putParcelable("payment_summary", paymentSummaryResponse);
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 219, bundle);
                                startActivityForResult(intent, 205);
                            }

                        } else if (sodexo && (selectedCard != null && selectedCard.getCardBalance() > 0 && (selectedCard.getCardBalance() < UtilityMethods.parseDouble(paymentSummaryResponse.data.sodexo_amount)))) {
                            // The card balance covers only part of the amount
                            bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
                            bundle.putString("sodexo_balance", "" + selectedCard.getCardBalance());
                            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 220, bundle);
                            startActivityForResult(intent, 206);
                        } else {
                            // A non-Sodexo card, or a balance of zero or one that covers
                            // sodexo_amount, goes straight on.
                            handleSelectedCard(bundle);
                        }
                    }
                }
                break;

            // Both Sodexo follow-up screens end in the same card handling, using the extras they
            // return.
            case 206:
            case 205:
                if (data != null && resultCode == RESULT_OK) {
                    handleSelectedCard(data.getExtras());
                }
                break;

            case 207:
                if (resultCode == RESULT_OK) {
                    // The collect payment is started with the VPA taken from the result.
                    String vpa = data.getStringExtra("upi_id");
                    if (processPaymentType("upi", 9000, 18000)) {
                        checkoutBean.card_token = "";
                        checkoutBean.coupon_payment_method = "";
                        startCheckout(new CheckoutListener() {
                            @Override
                            public void onSuccess(CheckoutResponse checkoutResponse) {
                                // The gateway is called only for the two codes passed to
                                // processPaymentType. Under 14000 the wallet covers the whole
                                // amount, so success is posted with no gateway step. The same
                                // check recurs in every checkout callback below.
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

            case 155:
                if (resultCode == RESULT_OK) {
                    proceedToCOD();
                }
                break;

            case 156:
                if (resultCode == RESULT_OK) {
                    // Only an explicit retry_cod flag reopens the COD confirmation.
                    if (data != null && data.getBooleanExtra("retry_cod", false)) {
                        showCODConfirmScreen();
                    }
                }
                break;
            case 153:
                if (data != null && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("bank_code")) {
                        String bankCode = bundle.getString("bank_code");
                        if (processPaymentType("Net Banking", 12000, 16000)) {

                            checkoutBean.card_token = "";
                            checkoutBean.coupon_payment_method = "";
                            // Only the net-banking flow also clears ssid before checkout.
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
            case 171:
                // Set before the result is checked, so paymentSuccess is true on both the success
                // and the failure path.
                paymentSuccess = true;
                if (resultCode == RESULT_OK) {
                    postSuccessFailureAPI(true);
                } else {
                    // Only the remote config value 1 shows the pending screen; any other value
                    // aborts the order.
                    if (WelriRixPreference.getRemoteConfig().getShowPendingOrder() == 1) {
                        openPendingFragment(checkoutResponse);
                    } else {
                        abortOrder(getOrderId(), "Payment Fail", "Request From Waiting Screen");
                    }
                }
                break;
            case 173:
                if (resultCode == RESULT_OK) {
                    // The method-change event is sent before removeCouponUserID(true) runs.
                    PaymentEvents.CTPaymentMethodChange(this, amount + "", "", paymentSummaryResponse.data.coupon_code);
                    removeCouponUserID(true);
                }
                break;

            case 1495:
                if (data != null && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A Wallet parcel takes precedence over a plain wallet_name when both extras
                    // are present.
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


            case 1555:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    UPIAppInfo upiAppInfo = bundle.getParcelable("upi_method");
                    if (StringUtils.isEmpty(upiAppInfo.getPackageName())) {
                        // no UPI app chosen: ask for a UPI id instead
                        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 218);
                        startActivityForResult(intent, 207);
                    } else {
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

            case 149:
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

            default:
                // Request codes not matched above are forwarded to both SDKs, whichever are
                // present. Matched codes never reach them.
                if (razorpay != null)
                    razorpay.onActivityResult(requestCode, resultCode, data);

                if (hyperSDKService != null)
                    hyperSDKService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first Runnable goes to the dialog as the no-more-delivery action, the second as the
     * proceed action.
     */
    private void askForFreeDelivery(Runnable noMoreDelivery, Runnable procced) {
        new CODConfirmAlertDialog(this, noMoreDelivery, procced).show();
    }

    /**
     * The loader is shown before the gateway call and hidden here only on a checkout error.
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
                        // The event records the bank name of the account being paid from.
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
     * COD never calls a gateway. A successful checkout opens the success screen directly and sends
     * checkout event step 6.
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
     * Prepares checkoutBean for one attempt and decides which payment-type code the callers check.
     * It returns false only when checkoutBean is null, and callers then skip checkout.
     * paymentTypeConstant becomes paymentType1 for a gateway-only payment, paymentType2 when the
     * wallet pays part, and 14000 when the wallet pays everything.
     */
    private boolean processPaymentType(String paymentType, int paymentType1, int paymentType2) {

        if (checkoutBean == null) {
            return false;
        }

        paymentTypeConstant = paymentType1;

        // Chosen again on every attempt from the feature switch, so a changed switch takes effect
        // on the next payment.
        checkoutBean.setPayment_method(WelriRixPreference.getFeatureSwitch().isRazorPayEnabled() ? "razorpay" : "juspay");
        checkoutBean.setPaymentType(paymentType);
        // Clear the wallet fields first, because checkoutBean is reused across attempts and a
        // split from an earlier choice would otherwise carry over.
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
}
