/*
 * Shows the user's saved payment methods (cards from two gateways, linked wallets and Turbo UPI
 * accounts) and lets them delete a card or delink a wallet. onCreate starts separate fetches
 * chosen by remote config and feature switches. Each result fills its own list, shows or hides its
 * section, and sets a flag that checkForNoModes reads to decide on the empty state. Every delete
 * or delink first goes through a confirmation dialog whose bundle carries the token and gateway.
 * The positive choice sends the request to the Hyper SDK or to a backend POST and then refetches
 * that list. The Razorpay instance is torn down before it is recreated, and again on back press
 * and destroy.
 */
package com.welririx.userProfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.UpiTurboResultListener;
import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.adapter.TurboUPIManageAccountAdapter;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.RazorPaySavedCardData;
import com.welririx.juspay.model.RazorPaySavedCardResponse;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.juspayhyper.HyperBaseResponse;
import com.welririx.juspay.model.juspayhyper.HyperCardListResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletListResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayHyperConstants;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userProfile.adapter.SavedCardsAdapter;
import com.welririx.userProfile.adapter.WalletAdapter;
import com.welririx.userProfile.listener.OnPaymentModeClickListener;
import com.welririx.userProfile.listener.OncardClickListener;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModesActivity extends NewBaseActivity implements OncardClickListener, OnPaymentModeClickListener, OnAlertDialogListener {

    /**
     * These request codes go into the alert dialog bundle and come back in the dialog callbacks,
     * where they separate wallet from card confirmations. RAZOR_TURBO_UPI_ACTION is the
     * activity-result code, and ADD_TURBO_UPI_ACCOUNT_REQUEST picks the screen that
     * ActivityUtils.getIntentFor builds.
     */
    private static final int DELETE_WALLET_REQUEST = 208;
    private static final int DELETE_CARD_REQUEST = 209;
    private static final int RAZOR_TURBO_UPI_ACTION = 220;
    private static final int ADD_TURBO_UPI_ACCOUNT_REQUEST = 234;

    private Context context;
    private RecyclerView recyclerViewSavedCard, recyclerViewLinkedWallet, recyclerViewTurboUPI;
    /**
     * Each gateway's callback fills its own card list independently. allCards is rebuilt from both
     * in handleCardListUpdate and is the list the saved-cards adapter shows.
     */
    private List<Card> juspayCardList = new ArrayList<>();
    private List<Card> razorpayCardList = new ArrayList<>();
    private List<Card> allCards = new ArrayList<>();
    private LinearLayout llLinkedWallet, llSavedUPI, llSaveCards, llNoCardFound;
    private ProgressBar pbCircular;
    private Button btBackToHome;
    private SavedCardsAdapter savedCardsAdapter;
    /**
     * Stays null until the first successful wallet list response, and is replaced by a new list on
     * each later one.
     */
    private ArrayList<Wallet> walletList;
    private WalletAdapter walletAdapter;
    private OncardClickListener oncardClickListener;
    private JuspayHyperSDKService hyperSDKService;
    private boolean onlySodexo;
    private Razorpay razorpay;
    private TurboUPIManageAccountAdapter turboUPIAdapter;
    /**
     * Set once the matching source has answered, so the empty state cannot appear while fetches
     * are pending. cardFetched and walletFetched are set only from Hyper SDK responses, and
     * turboUPIFetched matters only when Turbo UPI is enabled.
     */
    private boolean cardFetched, walletFetched, turboUPIFetched;
    private WebView webview;

    @Override
    public void onBackPressed() {
        // The Razorpay SDK sees the back press and Turbo UPI is released before the base class
        // handles it.
        destroyRazorpay();
        super.onBackPressed();
    }

    /**
     * Unlike destroyTurboUpi, this also forwards the back press to the SDK, and it clears the
     * field only when an instance exists.
     */
    private void destroyRazorpay() {

        if (razorpay != null) {
            razorpay.onBackPressed();
            if (razorpay.upiTurbo != null) {
                razorpay.upiTurbo.destroy();
            }
            razorpay = null;
        }
    }

    /**
     * Runs before every new Razorpay instance and in onDestroy, so each Turbo UPI fetch starts
     * from a fresh SDK object and the old session is released.
     */
    private void destroyTurboUpi() {
        if (razorpay != null && razorpay.upiTurbo != null) {
            razorpay.upiTurbo.destroy();
        }
        razorpay = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every permission result to the Turbo UPI component of the live Razorpay
        // instance, whatever the request code.
        if (razorpay != null) {
            razorpay.upiTurbo.onPermissionsRequestResult();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the account screen returns OK, the linked accounts are fetched again, which also
        // rebuilds the Razorpay instance.
        if (requestCode == RAZOR_TURBO_UPI_ACTION && resultCode == RESULT_OK) {
            fetchTurboUPIAccount();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment_modes);
        initToolBar(getResources().getString(R.string.manage_payments));
        // The adapters receive this activity as their click listener, so row taps land in
        // onSavedCardClick and onWalletClick.
        context = this;
        oncardClickListener = this;
        findId();
        setListner();
        // The Turbo UPI fetch depends only on remote config, not on which card gateway is active.
        if (WelriRixPreference.getRemoteConfig().isTurboUpiEnabled()) {
            fetchTurboUPIAccount();
        }
        // With Razorpay enabled, saved cards come from the Razorpay customer through the backend,
        // and the Hyper SDK starts only if the second switch is also on. Otherwise the Hyper SDK
        // alone supplies both cards and wallets.
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            fetchRazorpayCustomer(new RazorpayCustomerCallback() {
                @Override
                public void onSuccess(RazorpayCustomer rpCustomer) {
                    fetchRazorpaySavedCard(rpCustomer);
                }

                @Override
                public void onFailure() {

                }
            });
            if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable()) {
                // initHyperService is passed as the continuation, so the Hyper SDK starts only
                // when fetchJuspayCustomerId runs this Runnable.
                fetchJuspayCustomerId(true, new Runnable() {
                    @Override
                    public void run() {
                        initHyperService();
                    }
                });
            }
        } else {
            fetchJuspayCustomerId(true, new Runnable() {
                @Override
                public void run() {
                    initHyperService();
                }
            });
        }
    }

    /**
     * A single list is reused across fetches and shared with the adapter built in
     * setTurboUPIAccountAdapter.
     */
    ArrayList<UpiAccount> turboUPIAccounts = new ArrayList<>();
    private void fetchTurboUPIAccount() {
        // Each fetch creates a new Razorpay bound to the page's WebView, so the previous instance
        // is destroyed first.
        destroyTurboUpi();
        razorpay = new Razorpay(this, WelriRixPreference.getRemoteConfig().getRazorPayKey());
        RazorpaySDKService.initRazorpay(razorpay, paymentDataListener, webview);
        // Accounts are looked up by the stored phone number. The result is a raw list, so only
        // UpiAccount elements are kept; for example, three entries of which two are UpiAccount
        // give two rows.
        razorpay.upiTurbo.getLinkedUpiAccounts(WelriRixPreference.getPhoneNo(), new UpiTurboResultListener() {
            @Override
            public void onSuccess(List list) {
                MyLog.d("api-turbo", "Linked Account Size : " + list.size());
                turboUPIAccounts.clear();
                if (list.size() > 0) {
                    for (Object o : list) {
                        if (o instanceof UpiAccount)
                            turboUPIAccounts.add((UpiAccount) o);
                    }
                }
                // The flag is set before checkForNoModes so the empty check can pass in this same
                // callback.
                turboUPIFetched = true;
                checkForNoModes();
                if (StringUtils.isNotEmpty(turboUPIAccounts)) {
                    llSavedUPI.setVisibility(View.VISIBLE);
                    setTurboUPIAccountAdapter();
                } else {
                    llSavedUPI.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(com.razorpay.upi.Error error) {
                // On error the section is left as it is. The flag still lets a later card or
                // wallet callback treat Turbo UPI as answered.
                turboUPIFetched = true;
                MyLog.d("api-turbo", "Linked Account Error : " + error.getErrorDescription());
            }
        });
    }

    /**
     * Posts the gateway customer id and rebuilds razorpayCardList from the reply. A JSONException
     * while building the body is only printed.
     */
    private void fetchRazorpaySavedCard(RazorpayCustomer rpCustomer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pg_cust_id", rpCustomer.pg_cust_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String s) {
                try {
                    // The list is cleared first so a refetch after a deletion replaces the old
                    // cards instead of appending. If parsing throws, handleCardListUpdate is
                    // skipped and allCards keeps its previous contents.
                    razorpayCardList.clear();
                    RazorPaySavedCardResponse razorPaySavedCardResponse = new Gson().fromJson(s, RazorPaySavedCardResponse.class);
                    if (razorPaySavedCardResponse.getSavedCardData() != null) {
                        for (RazorPaySavedCardData videoList : razorPaySavedCardResponse.getSavedCardData()) {
                            razorpayCardList.add(new Card(videoList));
                        }
                    }
                    handleCardListUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        }, "https://api.grocer.example/v1/payment/getcustomersavedcards", Request.Method.POST, jsonObject.toString());

    }

    /**
     * Either gateway can answer first, so each answer re-merges both lists. Hyper SDK cards come
     * first; for example, two Hyper SDK cards and one Razorpay card give positions 0 and 1 for the
     * Hyper SDK and 2 for Razorpay.
     */
    private void handleCardListUpdate() {
        allCards.clear();
        if (juspayCardList != null) {
            allCards.addAll(juspayCardList);
        }
        if (razorpayCardList != null) {
            allCards.addAll(razorpayCardList);
        }
        if (StringUtils.isNotEmpty(allCards)) {
            setAdapter();
            llSaveCards.setVisibility(View.VISIBLE);
        } else {
            llSaveCards.setVisibility(View.GONE);
        }
        checkForNoModes();
    }

    private void initHyperService() {
        // The loader is hidden later by a hide_loader event, by a failed delete or delink, or when
        // a wallet list result arrives.
        showLoader();
        hyperSDKService = JuspayHyperSDKService.initHyperService(this, (ViewGroup) findViewById(R.id.layout_content), hyperPaymentsCallbackAdapter);
    }

    /**
     * Events are told apart by the "event" field, and process_result is further split by
     * requestId. initiate_result requests both lists. A card list triggers another wallet fetch. A
     * successful delink refetches wallets, and a successful card delete refetches cards. Any
     * exception is swallowed, so a malformed event is dropped silently.
     */
    private final HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter = new HyperPaymentsCallbackAdapter() {

        @Override
        public void onEvent(JSONObject jsonObject, JuspayResponseHandler juspayResponseHandler) {
            try {
                MyLog.d("HYPER_SDK_EVENT", jsonObject.toString());
                String event = jsonObject.getString("event");
                if (event.equals("show_loader")) {
                    showLoader();
                } else if (event.equals("hide_loader")) {
                    hideLoader();
                } else if (event.equals("initiate_result")) {
                    jsonObject.optJSONObject("payload");
                    // Both lists are requested as soon as initiation completes.
                    hyperSDKService.fetchSavedCards();
                    hyperSDKService.fetchWallets();
                } else if (event.equals("process_result")) {
                    String requestId = jsonObject.optString("requestId", "");
                    if (jsonObject.has("payload")) {
                        if (JuspayHyperConstants.REQUEST_CARD_LIST.equalsIgnoreCase(requestId)) {
                            cardFetched = true;
                            // The whole event JSON is parsed, and the cards sit under
                            // payload.cards. Each card is tagged "juspay" so that
                            // onPositiveChoiceSelected sends its deletion to the Hyper SDK instead
                            // of the backend.
                            HyperCardListResponse pgResp = new Gson().fromJson(jsonObject.toString(), HyperCardListResponse.class);
                            if (pgResp != null && pgResp.payload != null && pgResp.payload.cards != null) {
                                for (Card card :
                                        pgResp.payload.cards) {
                                    card.setPg("juspay");
                                }
                            }
                            // The list is cleared even when no cards come back, so deleting the
                            // last card empties the section.
                            juspayCardList.clear();
                            if (pgResp != null && pgResp.payload != null && pgResp.payload.cards != null) {
                                juspayCardList.addAll(pgResp.payload.cards);
                            }
                            handleCardListUpdate();
                            // Wallets are refetched after every card list. This is what hides the
                            // loader after a card delete: delete, then fetchSavedCards, then card
                            // list, then fetchWallets, then wallet list, then hideLoader.
                            hyperSDKService.fetchWallets();
                        } else if (JuspayHyperConstants.REQUEST_DLINK_WALLET.equalsIgnoreCase(requestId)) {
                            HyperBaseResponse baseResp = new Gson().fromJson(jsonObject.toString(), HyperBaseResponse.class);
                            // On success the wallet list handler hides the loader; on error it is
                            // hidden here because no further response will come.
                            if (!baseResp.error) {
                                hyperSDKService.fetchWallets();
                            } else {
                                hideLoader();
                            }
                        } else if (JuspayHyperConstants.REQUEST_DELETE_SAVED_CARD.equalsIgnoreCase(requestId)) {
                            HyperBaseResponse baseResp = new Gson().fromJson(jsonObject.toString(), HyperBaseResponse.class);
                            if (!baseResp.error) {
                                // The loader is shown again before the refetch; it is hidden only
                                // at the end of the chain through the wallet list.
                                showLoader();
                                hyperSDKService.fetchSavedCards();
                            } else {
                                hideLoader();
                            }

                        } else if (JuspayHyperConstants.REQUEST_WALLET_LIST.equalsIgnoreCase(requestId)) {
                            // The flag is set even for an error response, and in that case
                            // walletList and the section stay as they were. Only linked wallets
                            // are kept; for example, four returned with one linked give a single
                            // row.
                            walletFetched = true;
                            HyperWalletListResponse walletListResponse = new Gson().fromJson(jsonObject.toString(), HyperWalletListResponse.class);
                            if (!walletListResponse.error && walletListResponse.payload != null) {
                                walletList = new ArrayList<>();
                                for (Wallet w : walletListResponse.payload.list) {
                                    if (w.getLinked()) {
                                        walletList.add(w);
                                    }
                                }
                                if (walletList.size() > 0) {
                                    setWalletAdapter();
                                    llLinkedWallet.setVisibility(View.VISIBLE);
                                } else {
                                    llLinkedWallet.setVisibility(View.GONE);
                                }
                            }
                            hideLoader();
                            checkForNoModes();
                        }

                    }
                }
            } catch (Exception ignored) {}
        }

    };

    /**
     * The adapter is recreated over allCards on every update. When card saving is switched off the
     * notice is shown, and its text is replaced only if a message is configured; otherwise the
     * layout's own text stays.
     */
    private void setAdapter() {
        savedCardsAdapter = new SavedCardsAdapter(context, allCards, oncardClickListener);
        recyclerViewSavedCard.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSavedCard.setAdapter(savedCardsAdapter);

        View layoutCardMessage = findViewById(R.id.layout_card_message);
        if (!WelriRixPreference.getFeatureSwitch().isSaveCardEnable()) {
            layoutCardMessage.setVisibility(View.VISIBLE);
            TextView textCardMessage = findViewById(R.id.text_card_message);
            if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getCardMessage())) {
                textCardMessage.setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getCardMessage()));
            }
        }
    }

    /**
     * Rebuilt for each new walletList, since that field is replaced rather than changed in place.
     */
    private void setWalletAdapter() {
        walletAdapter = new WalletAdapter(context, walletList, oncardClickListener);
        recyclerViewLinkedWallet.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLinkedWallet.setAdapter(walletAdapter);
    }

    /**
     * The adapter wraps the shared turboUPIAccounts list, and row actions go to turboUPIListener.
     */
    private void setTurboUPIAccountAdapter() {
        turboUPIAdapter = new TurboUPIManageAccountAdapter(turboUPIAccounts);
        turboUPIAdapter.setClickListener(turboUPIListener);
        recyclerViewTurboUPI.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewTurboUPI.setAdapter(turboUPIAdapter);
    }

    @Override
    public void onPaymentClickListener(boolean isChecked, boolean backPress, String label) {
    }

    /**
     * Shows the empty state only when every source has answered with nothing. For example, an
     * empty card list, four wallets none linked and Turbo UPI disabled turn it on. This method
     * only ever shows the layout.
     */
    private void checkForNoModes() {
        if (cardFetched && walletFetched && isTurboUPIEmpty() && StringUtils.isEmpty(allCards) && StringUtils.isEmpty(walletList)) {
            llNoCardFound.setVisibility(View.VISIBLE);
        }
    }

    // Counts as empty when Turbo UPI is disabled, otherwise only once accounts have been fetched and none exist
    private boolean isTurboUPIEmpty() {
        if (WelriRixPreference.getRemoteConfig().isTurboUpiEnabled()) {
            return turboUPIFetched && StringUtils.isEmpty(turboUPIAccounts);
        }
        return true;
    }

    /**
     * All section views are looked up here, before any fetch starts, because every callback writes
     * to them.
     */
    private void findId() {
        llLinkedWallet = findViewById(R.id.ll_linked_wallet);
        llSaveCards = findViewById(R.id.ll_save_cards);
        llSavedUPI = findViewById(R.id.ll_saved_upi);
        recyclerViewLinkedWallet = findViewById(R.id.recycler_view_linked_wallet);
        recyclerViewSavedCard = findViewById(R.id.recycler_view_saved_cards);
        recyclerViewTurboUPI = findViewById(R.id.recycler_view_saved_upi);
        llNoCardFound = findViewById(R.id.ll_no_card_found);
        pbCircular = findViewById(R.id.pb_circular);
        btBackToHome = findViewById(R.id.bt_back_to_home);
        webview = findViewById(R.id.webview);
    }

    /**
     * This button calls finish() directly rather than onBackPressed, so destroyRazorpay is
     * skipped; onDestroy still releases Turbo UPI.
     */
    private void setListner() {
        btBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The bundle carries the card token and gateway tag through the dialog, to be read back in
     * onPositiveChoiceSelected.
     */
    @Override
    public void onSavedCardClick(int pos, Card card) {
        Bundle bundleS = new Bundle();
        bundleS.putString("welriRixAlertHeaderMessage", "Delete Card");
        bundleS.putString("welriRixAlertMessage", "Are you sure want to delete the card");
        bundleS.putBoolean("welriRixAlertHasNegativeButton", true);
        bundleS.putInt("welriRixAlertRequestCode", DELETE_CARD_REQUEST);
        bundleS.putInt("addressPosition", pos);
        bundleS.putString("welriRixAlertNegativeMessage", "Cancel");
        bundleS.putString("welriRixAlertPositiveMessage", "Sure");
        bundleS.putString("token_id", card.getCardToken());
        bundleS.putString("pg", card.getPg());
        bundleS.putBoolean("isWallet", false);
        bundleS.putString("walletName", "");
        WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundleS);
        alertDialog.show();
    }

    @Override
    public void onWalletClick(int pos, Wallet w) {
        Bundle bundleS = new Bundle();
        bundleS.putString("welriRixAlertHeaderMessage", "Delink " + w.getWallet());
        bundleS.putString("welriRixAlertMessage", "Are you sure want to delete the linked wallet");
        bundleS.putBoolean("welriRixAlertHasNegativeButton", true);
        bundleS.putInt("welriRixAlertRequestCode", DELETE_WALLET_REQUEST);
        bundleS.putString("welriRixAlertNegativeMessage", "Cancel");
        bundleS.putString("welriRixAlertPositiveMessage", "Sure");
        bundleS.putString("token_id", w.getId());
        bundleS.putBoolean("isWallet", true);
        bundleS.putString("walletName", w.getWallet());
        WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundleS);
        alertDialog.show();
    }

    public void showLoader() {
        UtilityMethods.showLoader(this, true);
    }

    public void hideLoader() {
        UtilityMethods.hideLoader();
    }

    /**
     * Both request codes only dismiss the dialog; nothing is deleted.
     */
    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle userData) {
        switch (requestCode) {
            case DELETE_WALLET_REQUEST:
                dialog.dismiss();
                break;
            case DELETE_CARD_REQUEST:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Passed to RazorpaySDKService.initRazorpay for every new instance; both callbacks do nothing
     * here.
     */
    private PaymentResultWithDataListener paymentDataListener = new PaymentResultWithDataListener() {
        @Override
        public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

        }

        @Override
        public void onPaymentError(int code, String response, PaymentData paymentData) {

        }
    };

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle userData) {
        switch (requestCode) {
            case DELETE_WALLET_REQUEST:
                dialog.dismiss();
                showLoader();
                String token_id = userData.getString("token_id");
                String walletName = userData.getString("walletName");
                hyperSDKService.delinkWallet(token_id, walletName);
                break;
            case DELETE_CARD_REQUEST:
                dialog.dismiss();
                String tokenId = userData.getString("token_id");
                String pg = userData.getString("pg");
                if (pg.equalsIgnoreCase("juspay")) {
                    showLoader();
                    hyperSDKService.deleteCard(tokenId);
                } else {
                    deleteRazorpayCard(tokenId);
                }
                break;
        }
    }

    /**
     * Uses the customer stored in preferences. After a successful response the Razorpay cards are
     * fetched again; on failure only the loader is hidden and the list stays unchanged.
     */
    private void deleteRazorpayCard(String tokenId) {
        UtilityMethods.showLoader(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pg_cust_id", WelriRixPreference.getRazorpayCustomer().pg_cust_id);
            jsonObject.put("pg_token", tokenId);
        } catch (JSONException e) {
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                fetchRazorpaySavedCard(WelriRixPreference.getRazorpayCustomer());
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocer.example/v1/payment/deletesavedcard", Request.Method.POST, jsonObject.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Hyper SDK is terminated only if it was started, which depends on the feature
        // switches read in onCreate.
        if (hyperSDKService != null)
            hyperSDKService.terminateHyperService(this);
        destroyTurboUpi();
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle userData) {
        switch (requestCode) {
            case DELETE_WALLET_REQUEST:
                dialog.dismiss();
                break;
            case DELETE_CARD_REQUEST:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Only a row selection does anything. It opens the account screen with RAZOR_TURBO_UPI_ACTION,
     * so an OK result refetches the accounts in onActivityResult.
     */
    private TurboUPILinkedAccountView.TurboUpiListener turboUPIListener = new TurboUPILinkedAccountView.TurboUpiListener() {
        @Override
        public void onResetUPIPin(UpiAccount upiAccount) {

        }

        @Override
        public void onUPISelect(UpiAccount account) {
            Bundle bundle = new Bundle();
            // The id is the account number joined to the bank name, lowercased; for example,
            // "XX12" with "Bank" gives "xx12bank".
            bundle.putString("selected_account_id", (account.getAccountNumber() + account.getBankName()).toLowerCase());
            bundle.putString("bank_name", account.getBankName());
            bundle.putString("acc_number", account.getAccountNumber());
            bundle.putString("bank_logo", account.getBankLogoURL());
            Intent intent = ActivityUtils.getIntentFor(PaymentModesActivity.this, ADD_TURBO_UPI_ACCOUNT_REQUEST, bundle);
            startActivityForResult(intent, RAZOR_TURBO_UPI_ACTION);
        }

        @Override
        public void onNewAccountSetupClick() {
        }

        @Override
        public void onRemoveAccountSetupClick(UpiAccount upiAccount) {
        }

        @Override
        public void onDeLinkAccount(UpiAccount upiAccount) {

        }
    };
}
