package com.welririx.juspay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.customview.RecommendedCardReferenceView;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.model.JuspayModeOffer;
import com.welririx.juspay.model.JuspayPaymentOfferResponse;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Payment screen that builds the recommended and other payment modes, wallets and saved cards,
 * and handles the alert dialog callbacks.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener, OnAlertDialogListener, View.OnClickListener {

    private JuspayPaymentOfferResponse juspayPaymentOfferResponse;
    private ArrayList<PaymentMode> recommendedModes;
    private ArrayList<PaymentMode> otherModes;
    private ArrayList<Wallet> walletList;
    private List<Card> allCardList;
    private List<Card> sodexoCard;
    private TextView textTitleRecommendMode;
    private RecyclerView recommendedRecyclerView;
    private PaymentMethodAdapter recommendAdapter;
    private PaymentMethodAdapter otherMethodAdapter;
    private RecommendedCardReferenceView recommendCardReferenceView;
    private boolean onlyOnline;
    private boolean onlyCOD;
    private double amount;
    private PaymentSummaryResponse paymentSummaryResponse;
    private JuspayHyperSDKService hyperSDKService;
    private NestedScrollView scrollView;
    private boolean useWallet = true;
    private CheckBox checkBoxWalletSelect;
    private WebView webView;
    private TurboUPILinkedAccountView turboUPILinkedAccountView;

    private void handleWalletList() {
        // Does nothing until walletList is non-empty and both mode lists exist.
        // processPaymentModes calls this after building the lists, so wallets loaded earlier are
        // applied then.
        if (!isFinishing()&&StringUtils.isNotEmpty(this.walletList)&& this.recommendedModes != null && this.otherModes != null) {
            for (Wallet wallet : walletList) {
                // Wallets that are neither linked nor eligible leave every mode untouched.
                if (wallet.getLinked() || wallet.isEligible()) {
                    boolean addedToRecommended = false;
                   for (PaymentMode paymentMode : this.recommendedModes) {
                        if (paymentMode.isMethod) {
                            if (paymentMode.method.equalsIgnoreCase(wallet.getWallet())) {
                                if (paymentMode.wallets == null) {
                                    paymentMode.wallets = new ArrayList<>();
                                }
                                paymentMode.wallets.add(wallet);
                                addedToRecommended = true;
                            }
                        } else if ((paymentMode.mode.equalsIgnoreCase("wallet") || paymentMode.mode.equalsIgnoreCase("paylater")) && StringUtils.isNotEmpty(paymentMode.methods)) {
                            for (PaymentMode paymentMode1 : paymentMode.methods) {
                                if (wallet.getWallet().equalsIgnoreCase(paymentMode1.method)) {
                                    paymentMode1.wallets.clear();
                                    paymentMode1.wallets.add(wallet);
                                }
                            }
                        }
                    }
                    if (!addedToRecommended) {
                        String titleForWalletMethod = getTitleForWalletMethod(wallet.getWallet());
                        // Each synthetic entry goes in at index 0, after the sort in
                        // processPaymentModes, so it stays first. Several unmatched wallets end up
                        // in reverse order: wallets A then B give [B, A, ...].
                        PaymentMode paymentMode2 = new PaymentMode(titleForWalletMethod, "wallet", wallet.getWallet(), "", "", 0, true, true);
                        paymentMode2.wallets = new ArrayList<>();
                        paymentMode2.wallets.add(wallet);
                        this.recommendedModes.add(0, paymentMode2);
                    }
                }
            }
            updateRecommendMode();
            // This pass over other modes only attaches wallets to matching entries. It never adds
            // entries for unmatched wallets.
            for (Wallet wallet2 : walletList) {
                if (wallet2.getLinked() || wallet2.isEligible()) {
                    for (PaymentMode paymentMode3 : this.otherModes) {
                        if (paymentMode3.isMethod) {
                            if (paymentMode3.method.equalsIgnoreCase(wallet2.getWallet())) {
                                if (paymentMode3.wallets == null) {
                                    paymentMode3.wallets = new ArrayList<>();
                                }
                                paymentMode3.wallets.add(wallet2);
                            }
                        } else if ((paymentMode3.mode.equalsIgnoreCase("wallet") || paymentMode3.mode.equalsIgnoreCase("paylater")) && StringUtils.isNotEmpty(paymentMode3.methods)) {
                            for (PaymentMode paymentMode4 : paymentMode3.methods) {
                                if (wallet2.getWallet().equalsIgnoreCase(paymentMode4.method)) {
                                    paymentMode4.wallets.clear();
                                    paymentMode4.wallets.add(wallet2);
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
    private String getTitleForWalletMethod(String str) {
        Iterator<JuspayModeOffer> it = this.juspayPaymentOfferResponse.getData().iterator();
        // The labeled break leaves both loops on the first match.
        outer:
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            JuspayModeOffer next = it.next();
            if (next.getMode().equalsIgnoreCase("wallet")) {
                Iterator<JuspayModeOffer> it2 = next.getMethods().iterator();
                while (true) {
                    if (it2.hasNext()) {
                        JuspayModeOffer next2 = it2.next();
                        if (next2.getMethod().equalsIgnoreCase(str)) {
                            str = next2.getTitle();
                            break outer;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return str;
    }

    private void updateRecommendMode() {
        if (!WelriRixPreference.getFeatureSwitch().isSodexoEnable()) {
            removeForSodexo(this.recommendedModes);
        }
        PaymentMethodAdapter paymentMethodAdapter = this.recommendAdapter;
        boolean z = true;
        // "Show more" needs more than two entries: three gives true, two gives false. Sodexo
        // entries are already removed when the switch is off.
        if (this.recommendedModes.size() <= 2) {
            z = false;
        }
        paymentMethodAdapter.showMore = z;
        this.recommendedRecyclerView.setVisibility(View.GONE);
        this.textTitleRecommendMode.setVisibility(View.GONE);
        // Both views are hidden first. They are shown only once saved cards or wallets have loaded
        // and at least one recommended entry exists.
        if (!(this.allCardList == null && this.walletList == null)) {
            if (this.recommendedModes.size() > 0) {
                this.recommendedRecyclerView.setVisibility(View.VISIBLE);
                this.textTitleRecommendMode.setVisibility(View.VISIBLE);
            }
            this.recommendedRecyclerView.setAdapter(this.recommendAdapter);
        }
        // Posted rather than run directly, so the scroll to the top comes after the visibility and
        // adapter changes above.
        this.handler.post(new Runnable() {
            public void run() {
                JuspayPaymentActivity.this.scrollView.scrollTo(0, 0);
            }
        });
    }

    private void handleSavedCards() {
        if (this.allCardList != null && this.recommendedModes != null && this.otherModes != null) {
            // Earlier card and sodexo entries are dropped first so that repeated calls rebuild the
            // card entries instead of stacking copies.
            removeAllRecycleMode();
            if (StringUtils.isNotEmpty(this.sodexoCard)) {
                // Sodexo cards are appended before regular cards, both at the end of the
                // recommended list.
                for (Card next : this.sodexoCard) {
                    PaymentMode paymentMode = new PaymentMode(JuspayUtility.getTitleForCard(next), "sodexo", "sodexo", "", "", 0, true, true);
                    paymentMode.recycle = true;
                    paymentMode.cards = new ArrayList<>();
                    paymentMode.cards.add(next);
                    this.recommendedModes.add(paymentMode);
                }
            }
            for (Card next2 : this.allCardList) {
                PaymentMode paymentMode2 = new PaymentMode(JuspayUtility.getTitleForCard(next2), "card", "card", "", "", 0, true, true);
                paymentMode2.recycle = true;
                paymentMode2.cards = new ArrayList<>();
                paymentMode2.cards.add(next2);
                this.recommendedModes.add(paymentMode2);
            }
            updateRecommendMode();
            for (PaymentMode next3 : this.otherModes) {
                if (next3.mode.equalsIgnoreCase("card")) {
                    next3.cards.clear();
                    next3.cards.addAll(this.allCardList);
                }
                // The sodexo method list is cleared even when there are no sodexo cards, so stale
                // ones do not remain.
                if (next3.mode.equalsIgnoreCase("sodexo")) {
                    next3.cards.clear();
                    if (StringUtils.isNotEmpty(this.sodexoCard)) {
                        next3.cards.addAll(this.sodexoCard);
                    }
                }
            }
            this.otherMethodAdapter.notifyDataSetChanged();
            this.recommendAdapter.notifyDataSetChanged();
            // Runs after the card lists are rebuilt, so the token lookup sees the current cards.
            checkRecommendPaymentMode();
        }
    }

    /**
     * Same collect-then-remove pattern, limited to entries built from cards.
     */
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
     * Works only after saved cards are loaded. A payment coupon tied to a card token is shown
     * against the saved card whose reference matches, ignoring case. Failing that, the full card
     * info stored in preferences is used. If neither exists, the coupon is removed.
     */
    private void checkRecommendPaymentMode() {
        Card card = null;
        if (this.allCardList != null) {
            PaymentSummaryResponse paymentSummaryResponse2 = this.paymentSummaryResponse;
            if (paymentSummaryResponse2 != null && paymentSummaryResponse2.data != null && this.paymentSummaryResponse.data.isPaymentCoupon() && StringUtils.isNotEmpty(this.paymentSummaryResponse.data.getCard_token())) {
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
        // Without a payment coupon or card token, the coupon card section is hidden, but only once
        // both the card list and the summary exist.
        if (this.allCardList != null && this.paymentSummaryResponse != null) {
            showCouponCardPayment(false);
        }
    }

    private void showRecommendedCardReference(Card card) {
        this.recommendCardReferenceView.setCard(card);
    }

    private void showRecommendedCardToken(String str, String str2, CardBin cardBin) {
        this.recommendCardReferenceView.setCardInfo(str, str2, cardBin);
    }

    private void fetchPaymentModes() {
        String url;
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            public void onResponseReceived(String str) {
            }

            public void onResponseFailed(VolleyError volleyError) {
                JuspayPaymentActivity juspayPaymentActivity = JuspayPaymentActivity.this;
                juspayPaymentActivity.showError(juspayPaymentActivity.getString(R.string.something_went_wrong));
            }

            public void onResponseLoaded(String str) {
                try {
                    // Skipped when the activity is finishing, so no views are touched after it
                    // goes away.
                    if (!isFinishing()) {
                        juspayPaymentOfferResponse = (JuspayPaymentOfferResponse) new Gson().fromJson(str, JuspayPaymentOfferResponse.class);
                        // Flag 1 builds the modes and flag 0 shows the server's message. Any other
                        // flag leaves the screen unchanged.
                        if (juspayPaymentOfferResponse.getFlag() == 1) {
                            JuspayPaymentActivity juspayPaymentActivity = JuspayPaymentActivity.this;
                            juspayPaymentActivity.processPaymentModes(juspayPaymentActivity.juspayPaymentOfferResponse);
                        } else if (juspayPaymentOfferResponse.getFlag() == 0) {
                            JuspayPaymentActivity juspayPaymentActivity2 = JuspayPaymentActivity.this;
                            juspayPaymentActivity2.showError(juspayPaymentActivity2.juspayPaymentOfferResponse.getResult());
                        }
                    }
                } catch (Exception unused) {
                }
            }
        };
        // The feature switch picks the endpoint. Both responses are parsed into the same
        // JuspayPaymentOfferResponse.
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            url = "https://api.store.example/v1/payment/getpaymentdata?sodexo=1&upi=1&simpl=1";
        } else {
            url = "https://api.store.example/v2/juspay/list/sodexo";
        }
        makeNetworkRequest(listener, url, 0, "");
    }

    private void checkWalletEligibility(JuspayPaymentOfferResponse juspayPaymentOfferResponse2) {
        if (!(juspayPaymentOfferResponse2 == null || juspayPaymentOfferResponse2.getData() == null)) {
            for (JuspayModeOffer next : juspayPaymentOfferResponse2.getData()) {
                if ("paylater".equalsIgnoreCase(next.getMode())) {
                    Iterator<JuspayModeOffer> it = next.getMethods().iterator();
                    while (it.hasNext()) {
                        // Eligibility is requested once per SIMPL method found under a paylater
                        // mode, ignoring case.
                        if (it.next().getMethod().equalsIgnoreCase("SIMPL")) {
                            checkSimplEligibility();
                        }
                    }
                }
            }
        }
    }

    private void checkSimplEligibility() {
        // The amount is sent in Double.toString form, so 250 becomes "250.0".
        this.hyperSDKService.eligibiityWallet("SIMPL", this.amount + "");
    }

    private void showError(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", str);
        bundle.putBoolean("welriRixAlertHasNegativeButton", false);
        // Request code 1900 makes both buttons dismiss the dialog and finish. The dialog cannot be
        // cancelled, so the user must press a button.
        bundle.putInt("welriRixAlertRequestCode", 1900);
        bundle.putString("welriRixAlertPositiveMessage", "Go Back");
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
        welriRixAlertDialog.setCancelable(false);
        welriRixAlertDialog.show();
    }

    /**
     * By request code: 1450 goes back, and 1650/1655 dismiss and uncheck the wallet box when
     * useWallet is set. 1660/1900 finish only if the dialog was showing, 1800 just dismisses, and
     * other codes are ignored.
     */
    public void onNegativeChoiceSelected(Dialog dialog, int i, Bundle bundle) {
        if (i == 1450) {
            dialog.dismiss();
            onBackPressed();
        } else if (i != 1650 && i != 1655) {
            if (i != 1660) {
                if (i == 1800) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                } else if (i != 1900) {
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
     * By request code: 1450 goes back, and 1600 returns result 300 to the cart and finishes.
     * 1650/1655/1675/5800 remove the coupon, and 1800 hides the web view and aborts the order.
     * 1660/1900 finish only if the dialog was showing.
     */
    public void onPositiveChoiceSelected(Dialog dialog, int i, Bundle bundle) {
        if (i != 1450) {
            if (i != 1600) {
                if (!(i == 1650 || i == 1655 || i == 1675 || i == 5800)) {
                    if (i == 1800) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        this.webView.setVisibility(View.GONE);
                        abortOrder(getOrderId(), "User Abort Payment", "On Dialog button Click");
                        return;
                    } else if (i != 1660 && i != 1900) {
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
     * Closing a 1600 dialog returns to the cart like its positive button. 1650/1655 act like the
     * negative button, 1660/1675/1800/5800 only dismiss, and other codes, including 1900, do
     * nothing.
     */
    public void onDialogClosed(Dialog dialog, int i, Bundle bundle) {
        if (i != 1600) {
            if (!(i == 1650 || i == 1655)) {
                if ((i == 1660 || i == 1675 || i == 1800 || i == 5800) && dialog != null && dialog.isShowing()) {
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

    private void processPaymentModes(JuspayPaymentOfferResponse juspayPaymentOfferResponse2) {
        // onlyCOD wins over onlyOnline. The loop does not break, so if several cod offers exist,
        // the last one is kept.
        if (this.onlyCOD) {
            JuspayModeOffer codOffer = null;
            for (JuspayModeOffer juspayModeOffer : juspayPaymentOfferResponse2.getData()) {
                if ("cod".equalsIgnoreCase(juspayModeOffer.getMode())) {
                    codOffer = juspayModeOffer;
                }
            }
            juspayPaymentOfferResponse2.getData().clear();
            juspayPaymentOfferResponse2.getData().add(codOffer);
            this.turboUPILinkedAccountView.setViewVisibility(View.GONE);
        } else if (this.onlyOnline) {
            ArrayList<JuspayModeOffer> arrayList = new ArrayList<>();
            for (JuspayModeOffer juspayModeOffer : juspayPaymentOfferResponse2.getData()) {
                if (!"cod".equalsIgnoreCase(juspayModeOffer.getMode()) && !"sodexo".equalsIgnoreCase(juspayModeOffer.getMode())) {
                    arrayList.add(juspayModeOffer);
                }
            }
            juspayPaymentOfferResponse2.getData().clear();
            juspayPaymentOfferResponse2.getData().addAll(arrayList);
        }
        // COD is reset to disabled here. It is re-enabled only if a cod mode lands in either list
        // below.
        WelriRixPreference.setCODEnable(false);
        this.recommendedModes = new ArrayList<>();
        for (JuspayModeOffer juspayModeOffer2 : juspayPaymentOfferResponse2.getData()) {
            boolean addedAsMethod = false;
            // Recommended methods of a wallet, paylater or card mode become separate entries. The
            // parent is not marked consumed, so it still appears under other modes with all its
            // methods.
            if ((juspayModeOffer2.getMode().equalsIgnoreCase("wallet") || juspayModeOffer2.getMode().equalsIgnoreCase("paylater") || juspayModeOffer2.getMode().equalsIgnoreCase("card")) && StringUtils.isNotEmpty(juspayModeOffer2.getMethods())) {
                for (JuspayModeOffer juspayModeOffer3 : juspayModeOffer2.getMethods()) {
                    if (juspayModeOffer3.isIsRecommended()) {
                        this.recommendedModes.add(new PaymentMode(juspayModeOffer3.getTitle(), juspayModeOffer2.getMode(), juspayModeOffer3.getMethod(), juspayModeOffer3.getOfferText(), juspayModeOffer3.getImage(), juspayModeOffer3.getSort(), true, juspayModeOffer3.isIsRecommended(), juspayModeOffer3.getStatus(), juspayModeOffer3.getStatus_message()));
                        addedAsMethod = true;
                    }
                }
            }
            // A whole mode is recommended only when none of its methods were. isConsumed(true)
            // makes the other-modes pass below skip it.
            if (!addedAsMethod && juspayModeOffer2.isIsRecommended()) {
                juspayModeOffer2.isConsumed(true);
                PaymentMode paymentMode = new PaymentMode(juspayModeOffer2.getTitle(), juspayModeOffer2.getMode(), juspayModeOffer2.getOfferText(), juspayModeOffer2.getSort(), false, juspayModeOffer2.isIsRecommended(), juspayModeOffer2.getHelp_text(), juspayModeOffer2.getStatus(), juspayModeOffer2.getStatus_message());
                paymentMode.methods = new ArrayList<>();
                if (StringUtils.isNotEmpty(juspayModeOffer2.getMethods())) {
                    for (JuspayModeOffer juspayModeOffer4 : juspayModeOffer2.getMethods()) {
                        paymentMode.methods.add(new PaymentMode(juspayModeOffer4.getTitle(), juspayModeOffer2.getMode(), juspayModeOffer4.getMethod(), juspayModeOffer4.getOfferText(), juspayModeOffer4.getImage(), juspayModeOffer4.getSort(), true, juspayModeOffer4.isIsRecommended(), juspayModeOffer4.getStatus(), juspayModeOffer4.getStatus_message()));
                    }
                }
                if ("cod".equalsIgnoreCase(paymentMode.mode)) {
                    WelriRixPreference.setCODEnable(true);
                }
                this.recommendedModes.add(paymentMode);
            }
        }
        // Only the modes from the response are sorted. Wallet and card entries added later keep
        // their insertion positions.
        Collections.sort(this.recommendedModes);
        this.recommendAdapter.setPaymentMode(this.recommendedModes);
        updateRecommendMode();
        this.otherModes = new ArrayList<>();
        for (JuspayModeOffer juspayModeOffer5 : juspayPaymentOfferResponse2.getData()) {
            if (!juspayModeOffer5.isConsumed()) {
                PaymentMode paymentMode2 = new PaymentMode(juspayModeOffer5.getTitle(), juspayModeOffer5.getMode(), juspayModeOffer5.getOfferText(), juspayModeOffer5.getSort(), false, juspayModeOffer5.isIsRecommended(), juspayModeOffer5.getHelp_text(), juspayModeOffer5.getStatus(), juspayModeOffer5.getStatus_message());
                paymentMode2.methods = new ArrayList<>();
                if (StringUtils.isNotEmpty(juspayModeOffer5.getMethods())) {
                    for (JuspayModeOffer juspayModeOffer6 : juspayModeOffer5.getMethods()) {
                        paymentMode2.methods.add(new PaymentMode(juspayModeOffer6.getTitle(), juspayModeOffer5.getMode(), juspayModeOffer6.getMethod(), juspayModeOffer6.getOfferText(), juspayModeOffer6.getImage(), juspayModeOffer6.getSort(), true, juspayModeOffer6.isIsRecommended(), juspayModeOffer6.getStatus(), juspayModeOffer6.getStatus_message()));
                    }
                }
                if ("cod".equalsIgnoreCase(paymentMode2.mode)) {
                    WelriRixPreference.setCODEnable(true);
                }
                // Card and UPI modes get their own layouts and are kept out of otherModes.
                if ("card".equalsIgnoreCase(paymentMode2.mode)) {
                    findViewById(R.id.add_card_layout).setVisibility(View.VISIBLE);
                } else if ("upi".equalsIgnoreCase(paymentMode2.mode)) {
                    findViewById(R.id.upi_layout).setVisibility(View.VISIBLE);
                    initUPIView();
                } else {
                    this.otherModes.add(paymentMode2);
                }
            }
        }
        Collections.sort(this.otherModes);
        // Sodexo entries are removed after sorting when the switch is off. Removal keeps the
        // remaining order.
        if (!WelriRixPreference.getFeatureSwitch().isSodexoEnable()) {
            removeForSodexo(this.otherModes);
        }
        this.otherMethodAdapter.setPaymentMode(this.otherModes);
        this.otherMethodAdapter.notifyDataSetChanged();
        // Wallets are applied before saved cards. handleSavedCards drops only entries flagged
        // recycle, and wallet entries never carry that flag, so they survive.
        handleWalletList();
        handleSavedCards();
    }

    /**
     * Matches are collected first and removed afterwards, because removing while iterating the
     * same list would throw ConcurrentModificationException.
     */
    private void removeForSodexo(ArrayList<PaymentMode> arrayList) {
        ArrayList<PaymentMode> arrayList2 = new ArrayList<>();
        for (PaymentMode next : arrayList) {
            if (next.mode.equalsIgnoreCase("sodexo")) {
                arrayList2.add(next);
            }
        }
        arrayList.removeAll(arrayList2);
    }
}
