package com.welririx.juspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.eventbus.WalletCreateEvent;
import com.welririx.events.PaymentEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayPaymentOfferResponse;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.juspayhyper.HyperCardListResponse;
import com.welririx.juspay.model.juspayhyper.HyperCardPaymentResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletCreateResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletEligibilityResponse;
import com.welririx.juspay.model.juspayhyper.HyperWalletListResponse;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperConstants;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Payment screen driven by the Juspay HyperSDK. SDK events are dispatched by their "event" field,
 * and process results by their "requestId".
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener, OnAlertDialogListener, View.OnClickListener {

    private JuspayHyperSDKService hyperSDKService;
    private ArrayList<PaymentMode> recommendedModes;
    private ArrayList<Wallet> walletList, paylaterList;
    private List<Card> allCardList, juspayCardList, razorpayCardList;
    private List<Card> sodexoCard;
    private CheckoutBean checkoutBean;
    private CheckoutResponse checkoutResponse;
    private Bundle bundle;
    private PaymentSummaryResponse paymentSummaryResponse;

    private boolean paymentSuccess = false;
    /**
     * When true, no saved wallets or cards are fetched after initiation.
     */
    private boolean onlyCOD = false;
    private boolean juspaySodexo = false;
    private boolean juspayPaytm = false;

    private PaymentMethodAdapter recommendAdapter;
    private JuspayPaymentOfferResponse juspayPaymentOfferResponse;

    /**
     * Listener for all HyperSDK events. Loader events toggle the shared loader, "initiate_result"
     * starts the instrument fetches, and "process_result" routes by request id.
     */
    HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter = new HyperPaymentsCallbackAdapter() {
        @Override
        public void onEvent(JSONObject data, JuspayResponseHandler handler) {
            // SDK callbacks can still arrive while the activity is finishing, so they are dropped
            // here rather than showing loaders or touching lists on a closing screen.
            if (isFinishing())
                return;
            // Any exception below, including a missing JSON key or a null field, is caught at the
            // end and logged, and the rest of that event's handling is abandoned.
            try {
                MyLog.d("HYPER_SDK_EVENT", data.toString());
                String event = data.getString("event");
                if (event.equals("show_loader")) {
                    UtilityMethods.showLoader(JuspayPaymentActivity.this);

                } else if (event.equals("hide_loader")) {
                    UtilityMethods.hideLoader();

                } else if (event.equals("initiate_result")) {
                    data.optJSONObject("payload");
                    // The saved-instrument fetches run only after the customer id lookup
                    // completes. With onlyCOD nothing is fetched. With neither flag set, both
                    // wallets and cards are fetched. juspaySodexo limits the fetch to cards and
                    // juspayPaytm limits it to wallets, and both set fetches both.
                    fetchJuspayCustomerId(true, () -> {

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
                    // Defaults to an empty string so the comparisons below cannot throw and simply
                    // match no branch. Events without a payload are ignored.
                    String requestId = data.optString("requestId", "");
                    if (data.has("payload")) {
                        if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_LIST)) {
                            FeatureSwitchModel featureSwitchModel = WelriRixPreference.getFeatureSwitch();
                            HyperCardListResponse response = new Gson().fromJson(data.toString(), HyperCardListResponse.class);
                            // Both lists are rebuilt on every card-list response, so a repeated
                            // response replaces earlier cards instead of duplicating them.
                            juspayCardList = new ArrayList<>();
                            sodexoCard = new ArrayList<>();
                            for (Card card : response.payload.cards) {
                                card.setPg("juspay");
                                // In juspaySodexo mode only cards matching isSodexoCard are kept
                                // and juspayCardList stays empty. Otherwise the cards are split
                                // between the two lists.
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

                            // The merged list holds juspay cards first, then razorpayCardList,
                            // whichever of the two is non-empty.
                            allCardList = new ArrayList<>();
                            if (StringUtils.isNotEmpty(juspayCardList))
                                allCardList.addAll(juspayCardList);

                            if (StringUtils.isNotEmpty(razorpayCardList))
                                allCardList.addAll(razorpayCardList);

                            handleSavedCards();

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_ELIGIBILITY_WALLET)) {
                            HyperWalletEligibilityResponse response = new Gson().fromJson(data.toString(), HyperWalletEligibilityResponse.class);
                            // Only the first wallet and its first eligibility entry are consulted.
                            // Any missing level yields false rather than an exception.
                            boolean isEligible = response.payload != null && StringUtils.isNotEmpty(response.payload.wallets) && StringUtils.isNotEmpty(response.payload.wallets.get(0).paymentMethodsEligibility) && response.payload.wallets.get(0).paymentMethodsEligibility.get(0).isEligible;

                            double currentBalance = 0;
                            boolean isLinkingRequired = false, isPendingDues = false;
                            try {
                                // Balance is read before the error-code checks, so a null
                                // gatewayErrorCode still leaves a real balance with both flags
                                // false.
                                currentBalance = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).balance;
                                isLinkingRequired = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).gatewayErrorCode.equalsIgnoreCase("linking_required");
                                isPendingDues = response.payload.wallets.get(0).paymentMethodsEligibility.get(0).gatewayErrorCode.equalsIgnoreCase("pending_dues");

                            } catch (Exception e) {
                                // missing eligibility details keep the values read so far
                            }

                            if (StringUtils.isNotEmpty(walletList)) {
                                boolean found = false;
                                for (Wallet wallet : walletList) {
                                    if (wallet.getWallet().equalsIgnoreCase("SIMPL")) {
                                        wallet.setEligibleChecked(true);
                                        wallet.setEligible(isEligible);
                                        wallet.setLinked(!isLinkingRequired);
                                        wallet.setPendingDues(isPendingDues);
                                        // Double to text, for example 125.5 becomes "125.5" and
                                        // the default 0 becomes "0.0".
                                        wallet.setCurrentBalance(currentBalance + "");
                                        found = true;

                                        if (response.payload != null && StringUtils.isNotEmpty(response.payload.wallets) && StringUtils.isNotEmpty(response.payload.wallets.get(0).paymentMethodsEligibility)) {
                                            wallet.setCurrentBalance(response.payload.wallets.get(0).paymentMethodsEligibility.get(0).balance + "");
                                        }

                                        if (recommendedModes != null) {
                                            boolean isUpdatePayLater = false;
                                            for (PaymentMode item : recommendedModes) {
                                                // Every "paylater" mode gets the eligibility outcome
                                                // at item level, whether or not its methods include
                                                // "SIMPL".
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
                                                // The adapter is refreshed only when a pay-later
                                                // mode was actually updated.
                                                recommendAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Runs once for each matching "SIMPL" wallet, inside the
                                        // loop.
                                        handleWalletList();
                                    }
                                }

                                // updateSIMPLMode receives the result when walletList is null,
                                // empty or has no "SIMPL" entry.
                                if (!found) {
                                    updateSIMPLMode(isEligible, isLinkingRequired, isPendingDues, currentBalance);
                                }

                            } else {
                                updateSIMPLMode(isEligible, isLinkingRequired, isPendingDues, currentBalance);
                            }

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CREATE_WALLET)) {
                            HyperWalletCreateResponse response = new Gson().fromJson(data.toString(), HyperWalletCreateResponse.class);
                            // Create and link responses post the same WalletCreateEvent type, so
                            // subscribers cannot tell them apart by the event class.
                            EventBus.getDefault().post(new WalletCreateEvent(response));

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_LINK_WALLET)) {
                            HyperWalletCreateResponse response = new Gson().fromJson(data.toString(), HyperWalletCreateResponse.class);
                            EventBus.getDefault().post(new WalletCreateEvent(response));

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_WALLET_LIST)) {
                            HyperWalletListResponse response = new Gson().fromJson(data.toString(), HyperWalletListResponse.class);

                            // On an error response walletList and paylaterList keep their previous
                            // values and no eligibility check is made. UPI apps are still
                            // requested below.
                            if (!response.error) {
                                if (response.payload != null && response.payload.count > 0) {
                                    for (Wallet wallet : response.payload.list) {
                                        // Only linked wallets are refreshed, one call per wallet.
                                        if (wallet.getLinked()) {
                                            hyperSDKService.refreshWallet(wallet.getId(), wallet.getWallet());
                                        }
                                    }

                                    // paylaterList holds the entries of this list whose wallet
                                    // name is in PaymentMode.PAYLATER.
                                    walletList = response.payload.list;
                                    paylaterList = new ArrayList<>();
                                    for (Wallet wallet : walletList) {
                                        if (PaymentMode.PAYLATER.contains(wallet.getWallet())) {
                                            paylaterList.add(wallet);
                                        }
                                    }

                                } else {
                                    // Empty lists rather than null, so later isNotEmpty checks and
                                    // loops see no wallets.
                                    walletList = new ArrayList<>();
                                    paylaterList = new ArrayList<>();
                                }

                                handleWalletList();
                                // Runs after walletList is assigned and rendered, so the
                                // eligibility result has a stored list to update.
                                checkWalletEligibility(juspayPaymentOfferResponse);
                            }

                            // The UPI app lookup is chained after every wallet-list response,
                            // successful or not.
                            hyperSDKService.getUPIApps();

                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_SAVED_CARD_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_UPI_INTENT_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_UPI_COLLECT_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CARD_TOKEN_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_NET_BANKING_PAYMENT) ||
                                requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_WALLET_PAYMENT)) {

                            // All payment request ids share one response shape and one status
                            // handling.
                            HyperCardPaymentResponse response = new Gson().fromJson(data.toString(), HyperCardPaymentResponse.class);

                            if (!response.error) {
                                RemoteConfiguration configuration = WelriRixPreference.getRemoteConfig();
                                // The status is matched case-insensitively against remote-config
                                // values. paymentSuccess is set only on this branch.
                                if (configuration.getPayment_status_success().equalsIgnoreCase(response.payload.status)) {
                                    UtilityMethods.postUserExperiorEvent("Payment Success", bundle);
                                    postSuccessFailureAPI(true);
                                    paymentSuccess = true;

                                } else if (configuration.getShow_pending_payment() == 1 && configuration.getPayment_status_pending().equalsIgnoreCase(response.payload.status)) {
                                    PaymentEvents.sendCleverTapPaymentPendingEvent(JuspayPaymentActivity.this, paymentSummaryResponse.data.getPromoCode(), checkoutBean, checkoutResponse);

                                    Intent intent = new Intent(JuspayPaymentActivity.this, JuspayPendingPaymentActivity.class);
                                    intent.putExtra("order_id", getOrderId());
                                    // 171 is the request code this screen's result returns under.
                                    startActivityForResult(intent, 171);

                                } else if (configuration.getShow_pending_payment() == 1 && configuration.getPayment_status_authorizing().equalsIgnoreCase(response.payload.status)) {
                                    PaymentEvents.sendCleverTapPaymentPendingEvent(JuspayPaymentActivity.this, paymentSummaryResponse.data.getPromoCode(), checkoutBean, checkoutResponse);

                                    Intent intent = new Intent(JuspayPaymentActivity.this, JuspayPendingPaymentActivity.class);
                                    intent.putExtra("order_id", getOrderId());
                                    startActivityForResult(intent, 171);

                                } else {
                                    abortOrder(response.payload.orderId, response.errorCode + " : " + response.errorMessage, "Juspay Payment Response");
                                }

                            } else {
                                abortOrder(response.payload.orderId, response.errorCode + " : " + response.errorMessage, "Juspay Payment Response");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
