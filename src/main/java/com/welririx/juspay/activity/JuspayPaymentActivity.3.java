package com.welririx.juspay.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.razorpay.AllBanks;
import com.razorpay.Razorpay;
import com.razorpay.UpiTurboLinkAccountListener;
import com.razorpay.UpiTurboLinkAction;
import com.razorpay.UpiTurboResultListener;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Empty;
import com.razorpay.upi.Sim;
import com.razorpay.upi.Sims;
import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.database.DatabaseHandler;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.adapter.UPIAppAdapter;
import com.welririx.juspay.dialog.TurboLoaderBottomDialogFragment;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the payment-mode screen. The Razorpay or Juspay paths are chosen by feature switch, and
 * Turbo UPI linking and payment are driven through the Razorpay SDK.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener, OnAlertDialogListener, View.OnClickListener {

    private PaymentSummaryResponse paymentSummaryResponse;
    private double amount;
    private CheckoutResponse checkoutResponse;
    /**
     * This decides where onCheckoutExpire sends the user.
     */
    private boolean paymentSuccess = false;
    private double walletAmount;
    /**
     * The wallet is applied by default when computing the payable amount.
     */
    private boolean useWallet = true;
    private RazorpayCustomer razorPayCustomer;

    private boolean juspaySodexo = false;
    private boolean juspayPaytm = false;
    /**
     * When true, the saved-card fetch is skipped.
     */
    private boolean onlyCOD;

    private List<Card> allCardList;
    private List<Card> juspayCardList;
    private List<Card> razorpayCardList;
    
    private ArrayList<PaymentMode> otherModes;
    private ArrayList<PaymentMode> recommendedModes;
    private Razorpay razorpay;
    private UpiTurboLinkAction activeAction;

    //Turbo UPI
    private TurboUPILinkedAccountView turboUPILinkedAccountView;
    /**
     * This handles user actions from the Turbo UPI account view. Linking a new account is a
     * callback-driven flow, and each SDK action opens the matching screen.
     */
    private TurboUPILinkedAccountView.TurboUpiListener turboUpiListener = new TurboUPILinkedAccountView.TurboUpiListener() {
        @Override
        public void onUPISelect(UpiAccount account) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Event Name", "Turbo upi select");
            map.put("Upi account", account.getBankName());
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
            // Selecting a linked account is logged first, then goes straight to payment with it.
            makeNPCIUPIPayment(account);
        }

        @Override
        public void onNewAccountSetupClick() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Event Name", "Turbo account setup");
            UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);

            // Linking is keyed to the phone number stored in preferences. The same number is used
            // for the linked-account fetch.
            razorpay.upiTurbo.linkNewUpiAccount(WelriRixPreference.getPhoneNo(), new UpiTurboLinkAccountListener() {
                @Override
                public void onResponse(UpiTurboLinkAction action) {
                    // activeAction is overwritten on every callback, so it always holds the latest
                    // step of the link flow.
                    activeAction = action;
                    // A loader update only refreshes the dialog when one is already visible and
                    // then stops here. Any other action, or a loader update with no visible
                    // dialog, dismisses and clears the current loader first. In that second case
                    // LOADER_DATA falls through to the switch and opens a new loader.
                    if (action.getCode() == UpiTurboLinkAction.LOADER_DATA && addPhotoBottomDialogFragment != null && addPhotoBottomDialogFragment.isVisible()) {
                        addPhotoBottomDialogFragment.updateMessage((String) action.getData());
                        return;
                    } else {
                        if (addPhotoBottomDialogFragment != null) {
                            addPhotoBottomDialogFragment.dismiss();
                            addPhotoBottomDialogFragment = null;
                        }
                    }
                    MyLog.d("api-turbo", "Action Code : " + action.name() + " Data : " + action.getData());
                    switch (action.getCode()) {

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

                        case SELECT_SIM:
                            // Error branches in this switch show a toast and log an event. They do
                            // not advance the link flow.
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo select sim error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                // Data that is missing or not a Sims object is only logged as an
                                // error, and no SIM screen opens.
                                if (action.getData() != null && action.getData() instanceof Sims) {
                                    try {
                                        Sims data = (Sims) action.getData();
                                        if (data.getSims().size() >= 1) {
                                            // The SIM list is stored in the shared turboUPI state
                                            // for the selection screen to read.
                                            Constants.GlobalVariables.turboUPI.simList = data.getSims();
                                            showSelectSimView();
                                        } else {
                                            Sim sim = (Sim) data.getSims().get(0);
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

                        case SELECT_BANK:
                            if (action.getError() != null) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo banks error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                showTurboErrorDialog(action.getError());
                            } else {
                                // The bank list is stored in the shared turboUPI state before the
                                // bank picker opens. With no error and no AllBanks data, nothing
                                // happens.
                                if (action.getData() != null && action.getData() instanceof AllBanks) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Event Name", "Turbo banks");
                                    map.put("Banks count", ((AllBanks) action.getData()).getBanks().size());
                                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                    Constants.GlobalVariables.turboUPI.allBanks = (AllBanks) action.getData();
                                    Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 230);
                                    startActivityForResult(intent, 216);
                                }
                            }
                            break;

                        case SELECT_BANK_ACCOUNT:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo account error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                if (action.getData() != null && action.getData() instanceof List) {
                                    // Only an ArrayList replaces the stored accounts. Any other
                                    // List still opens the account screen, which then sees
                                    // whatever myBankAccounts held before.
                                    if (action.getData() instanceof ArrayList) {
                                        Constants.GlobalVariables.turboUPI.myBankAccounts = (ArrayList) action.getData();
                                    }
                                    Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 231);
                                    startActivityForResult(intent, 217);
                                } else {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Event Name", "Turbo account error");
                                    map.put("Error Message", "Action data invalid");
                                    UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                                }
                            }
                            break;

                        case SETUP_UPI_PIN:
                            if (action.getError() != null) {
                                showTurboErrorDialog(action.getError());
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo setup pin error");
                                map.put("Error Message", action.getError().getErrorDescription());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            } else {
                                // This needs turboUPI.mySelectedBankAccount and its bank to be
                                // non-null. They are read here and not set in this flow.
                                Bundle bundle = new Bundle();
                                bundle.putString("bank_name", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getBank().getName());
                                bundle.putString("acc_number", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getAccountNumber());
                                bundle.putString("bank_logo", Constants.GlobalVariables.turboUPI.mySelectedBankAccount.getBank().getImageUrl());
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 232, bundle);
                                startActivityForResult(intent, 218);
                            }
                            break;

                        // On error this case returns early, so the linked-account list is not
                        // refreshed. On success or on unrecognised data, it falls through to the
                        // refresh below.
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
                                // The amount passed on follows the current useWallet choice at the
                                // moment the status arrives, not the amount from when linking
                                // started.
                                bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
                                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 233, bundle);
                                startActivityForResult(intent, 219);

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Event Name", "Turbo status");
                                map.put("Account upi", data.getBankName() + ":" + data.getAccountNumber());
                                UtilityMethods.postCleverTapCustomEvent(JuspayPaymentActivity.this, map);
                            }

                            // This refreshes the linked accounts so a newly onboarded account
                            // shows up in the view.
                            fetchTurboUpiLinkedAccount();
                            break;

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
     * This is the Turbo loader bottom sheet. It is null when none is showing and is reset on the
     * first action that is not a loader update.
     */
    TurboLoaderBottomDialogFragment addPhotoBottomDialogFragment;

    /**
     * A new dialog replaces the reference each time. Any earlier one is not dismissed here.
     */
    void showTurboLoaderData(String loaderText) {
        addPhotoBottomDialogFragment = TurboLoaderBottomDialogFragment.newInstance(loaderText);
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(), "TurboLoaderBottomDialogFragment");
    }

    private void showTurboErrorDialog(com.razorpay.upi.Error error) {
        // Code "01" is matched ignoring case, but the description must equal "Invalid token"
        // exactly for the account-mismatch message to show. Otherwise the raw description is
        // shown, and concatenation turns a null description into the text "null".
        if ("01".equalsIgnoreCase(error.getErrorCode()) && "Invalid token".equals(error.getErrorDescription())) {
            showToast("Please logged in with same account you select your SIM.");
        } else {
            showToast("" + error.getErrorDescription());
        }
    }

    private void showSelectSimView() {
        Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 229);
        startActivityForResult(intent, 215);
    }

    /**
     * true opens the app's system settings page, which is used for SHOW_PERMISSION_ERROR. false
     * opens the in-app permission screen for a result, which is used for ASK_FOR_PERMISSION.
     */
    private void showPhoneSMSPermission(boolean open_setting) {
        if (open_setting) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else {
            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 228);
            startActivityForResult(intent, 214);
        }
    }

    //Turbo UPI

    private PaymentMethodAdapter recommendAdapter;
    private PaymentMethodAdapter otherMethodAdapter;

    /**
     * Only groups whose mode is "paylater" are touched, in both lists, and names are compared
     * ignoring case. The group and each SIMPL method inside it get the same eligibility, linking,
     * dues and balance values. eligibleChecked marks that a check has run.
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
            // An adapter is refreshed only when its list actually held a paylater group.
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

    private UPIAppAdapter upiAppAdapter = new UPIAppAdapter();

    /**
     * The returned name follows the same switch that picks the service in onCreate.
     */
    private String getPaymentGatewayName() {
        return WelriRixPreference.getFeatureSwitch().isRazorPayEnabled() ? "razorpay" : "juspay";
    }

    private Bundle bundle;

    /**
     * With the wallet on, the wallet balance is taken off the order amount. For example, 500 with
     * 120 in the wallet gives 380. With the wallet off, the full 500 is payable.
     */
    double getPayableAmount(boolean useWallet) {
        double amountPayable = (useWallet) ? amount - walletAmount : amount;
        return amountPayable;
    }

    double getPayableCODAmount(boolean useWallet) {
        // Here net_payable_cod is treated as already net of the wallet. With the wallet off, the
        // wallet amount is added back. For example, a net of 380 with 120 in the wallet gives 500.
        return (useWallet) ? paymentSummaryResponse.data.net_payable_cod : (paymentSummaryResponse.data.net_payable_cod + walletAmount);
    }

    /**
     * There are three exits. A paid order goes to screen 130, clearing the stack above it. An
     * unpaid order with a checkout clears the local cart tables and goes to the same screen. With
     * no checkout at all, result 300 with "cart" is handed back to the caller.
     */
    @Override
    protected void onCheckoutExpire() {
        super.onCheckoutExpire();
        if (paymentSuccess) {
            Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 130);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (checkoutResponse != null) {
                // Any failure while clearing the cart is swallowed so that navigation away still
                // happens.
                try {
                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                    databaseHandler.deleteAllProducts();
                    databaseHandler.deleteAllProductsFromBag();
                    databaseHandler.close();
                } catch (Exception e) {
                    // clearing the cart is best effort
                }
                Intent intent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 130);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag, the arguments and the layout are set before super.onCreate. Moving them below
        // it would change what the base class sees while it initialises.
        CHECK_FOR_CHECKOUT_EXPIRE = false;
        initArguments();
        setContentView(R.layout.layout_juspay_payment);
        super.onCreate(savedInstanceState);
        WebView.setWebContentsDebuggingEnabled(true);
        initToolBar("Select Payment Mode");
        initComponent();
        fetchPaymentModes();
        fetchPaymentSummary(null,true);
        fetchBanners();
        // The same feature switch as getPaymentGatewayName picks the gateway. Turbo UPI is only
        // offered on the Razorpay path, and only when remote config also enables it.
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            // Keep this ahead of the Turbo fetch, which goes through razorpay.upiTurbo.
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
                    // Cash-on-delivery-only orders skip the saved-card fetch entirely.
                    if (!onlyCOD) {
                        RazorpaySDKService.getAllCards(JuspayPaymentActivity.this, razorpayCustomer, new JuspayEntity.OnResponse<List<Card>>() {
                            @Override
                            public void onSuccess(List<Card> list) {
                                try {
                                    razorpayCardList = list;
                                    // The merged list is rebuilt on each response. Juspay cards
                                    // come first, then Razorpay cards, and a null or empty list on
                                    // either side is skipped. A failure while merging or showing
                                    // cards is only printed, so the screen keeps working.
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

                }
            });

            // On the Razorpay path the Hyper service is started only for Sodexo, and that switch
            // turns on both the Sodexo and Paytm flags.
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
     * The progress bar is shown here and hidden in both callbacks. Entries that are not UpiAccount
     * are dropped.
     */
    private void fetchTurboUpiLinkedAccount() {
        turboUPILinkedAccountView.showProgressBar(true);
        razorpay.upiTurbo.getLinkedUpiAccounts(WelriRixPreference.getPhoneNo(), new UpiTurboResultListener() {
            @Override
            public void onSuccess(List list) {
                turboUPILinkedAccountView.showProgressBar(false);
                MyLog.d("api-turbo", "Linked Account Size : " + new Gson().toJson(list));
                // An empty list leaves the view as it was and only logs the event.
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
}
