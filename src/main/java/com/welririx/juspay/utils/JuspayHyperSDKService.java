/*
 * Wraps a Juspay HyperServices instance so that one screen can prefetch and initiate the payment
 * SDK, then send it card, wallet, net-banking and UPI requests. Construction creates the SDK
 * object and immediately runs prefetch and initiate, so every later request goes to an already
 * initiated session. Each request method builds a JSON envelope with a fresh UUID requestId, the
 * hyperapi service name and an action-specific payload, records that id in a static field of
 * JuspayHyperConstants, and hands the envelope to process. Activity results, permission results
 * and back presses are forwarded to the SDK, and terminateHyperService ends the session. The
 * nested Validations class works on its own to classify card numbers by brand and check their
 * length.
 */
package com.welririx.juspay.utils;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.Wallet;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.juspay.services.HyperServices;

import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one SDK session per instance; results arrive asynchronously through the callback adapter
 * given at construction, not as return values of the request methods.
 */
public class JuspayHyperSDKService {

    /**
     * Host activity passed to HyperServices.initiate; the SDK attaches its UI and lifecycle
     * handling to it.
     */
    FragmentActivity activity;
    /**
     * Container in which the SDK may draw its own views; passed both to the HyperServices
     * constructor and to initiate.
     */
    ViewGroup viewGroup;
    /**
     * Receives every SDK event and response for this session, including the replies to each
     * process call.
     */
    HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter;

    /**
     * Static factory that only calls the constructor, so callers get a session already prefetched
     * and initiated in one call.
     */
    public static JuspayHyperSDKService initHyperService(final FragmentActivity activity, final ViewGroup viewGroup, final HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter) {
        return new JuspayHyperSDKService(activity, viewGroup, hyperPaymentsCallbackAdapter);
    }

    /**
     * Created in the constructor and never reset to null, so the null checks below guard only the
     * short window before assignment.
     */
    HyperServices hyperServices;

    /**
     * Order matters here: the SDK object must exist before initiate uses it, and initiate must run
     * before any process call, which is why all three happen in the constructor.
     */
    JuspayHyperSDKService(final FragmentActivity activity, final ViewGroup viewGroup, final HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.hyperPaymentsCallbackAdapter = hyperPaymentsCallbackAdapter;
        MyLog.d("HYPER_SDK_INITIALIZE", "Initializing Hyper SDK");
        hyperServices = new HyperServices(activity, viewGroup);
        prefetch(this.activity);
        initiatePayload();
    }

    /**
     * Terminates the SDK session and then rebinds it to the given activity; after this, request
     * methods still call process on the same object, so a new instance is needed for a fresh
     * session.
     */
    public void terminateHyperService(AppCompatActivity activity) {
        if (hyperServices != null) {
            hyperServices.terminate();
            hyperServices.resetActivity(activity);
        }
    }

    /**
     * Builds a minimal payload holding only the client id and service name and passes it to the
     * static HyperServices.preFetch, which needs no instance and so can run before initiate.
     */
    public void prefetch(Context context) {
        JSONObject prefetchPayload = new JSONObject();
        JSONObject prefetchPayloadData = new JSONObject();
        try {
            prefetchPayloadData.put("clientId", "YOUR_JUSPAY_CLIENT_ID");
            prefetchPayload.put("payload", prefetchPayloadData);
            prefetchPayload.put("service", "in.juspay.hyperapi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HyperServices.preFetch(context, prefetchPayload);
    }

    /**
     * Sends the initiate action that opens the SDK session; merchant and client ids, the customer
     * id from preferences and the environment are fixed here and are not repeated in later
     * payloads.
     */
    public void initiatePayload() {

        JSONObject initiatePayload = new JSONObject();
        JSONObject initiatePayloadData = new JSONObject();
        try {
            // A new UUID is written to the shared static before use, so each call replaces the id
            // recorded for the previous initiate request.
            JuspayHyperConstants.REQUEST_INITIATE = UUID.randomUUID().toString();
            initiatePayload.put("requestId", JuspayHyperConstants.REQUEST_INITIATE);
            initiatePayload.put("service", "in.juspay.hyperapi");
            initiatePayloadData.put("action", "initiate");
            initiatePayloadData.put("merchantId", "YOUR_JUSPAY_MERCHANT_ID");
            initiatePayloadData.put("x-merchantid", "YOUR_JUSPAY_MERCHANT_ID");
            initiatePayloadData.put("clientId", "YOUR_JUSPAY_CLIENT_ID");
            initiatePayloadData.put("showLoader", false);
            // The customer id is read from preferences at the moment of the call, so it must be
            // stored before this instance is built.
            initiatePayloadData.put("customerId", WelriRixPreference.getJuspayCustomerId());
            initiatePayloadData.put("environment", "prod");
            initiatePayload.put("payload", initiatePayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d("HYPER_SDK_INITIATE", initiatePayload.toString());
        if (hyperServices != null) {
            // Unlike the other requests, initiate goes through hyperServices.initiate rather than
            // process, and it also registers the callback adapter for the session.
            hyperServices.initiate(activity, viewGroup, initiatePayload, hyperPaymentsCallbackAdapter);
        }
    }

    /**
     * Requests the customer's saved cards; the list comes back through the callback adapter tagged
     * with the id stored in REQUEST_CARD_LIST.
     */
    public void fetchSavedCards() {
        JSONObject savedPayload = new JSONObject();
        JSONObject savedPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_CARD_LIST = UUID.randomUUID().toString();
            savedPayload.put("requestId", JuspayHyperConstants.REQUEST_CARD_LIST);
            savedPayload.put("service", "in.juspay.hyperapi");
            savedPayloadData.put("action", "cardList");
            savedPayloadData.put("showLoader", false);
            // The client auth token is read from preferences on each call, so a token refreshed
            // between requests is picked up without rebuilding this object.
            savedPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            savedPayload.put("payload", savedPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(savedPayload);
    }

    /**
     * Asks the SDK to refresh balances of all linked wallets; the reply carries the id held in
     * REQUEST_WALLET_LIST.
     */
    public void fetchWallets() {
        JSONObject walletPayload = new JSONObject();
        JSONObject walletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_WALLET_LIST = UUID.randomUUID().toString();
            walletPayload.put("requestId", JuspayHyperConstants.REQUEST_WALLET_LIST);
            walletPayload.put("service", "in.juspay.hyperapi");
            walletPayloadData.put("action", "refreshWalletBalances");
            walletPayloadData.put("showLoader", false);
            walletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            walletPayload.put("payload", walletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(walletPayload);
    }

    /**
     * Uses the upiTxn action with getAvailableApps set to true, which asks for the UPI apps on the
     * device instead of starting a payment.
     */
    public void getUPIApps() {
        JSONObject upiPayload = new JSONObject();
        JSONObject upiPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_UPI_APPS = UUID.randomUUID().toString();
            upiPayload.put("requestId", JuspayHyperConstants.REQUEST_UPI_APPS);
            upiPayload.put("service", "in.juspay.hyperapi");
            upiPayloadData.put("action", "upiTxn");
            upiPayloadData.put("orderId", "1787316");
            upiPayloadData.put("getAvailableApps", true);
            upiPayloadData.put("showLoader", false);
            upiPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            upiPayload.put("payload", upiPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(upiPayload);
    }

    /**
     * Refreshes a single wallet identified by both its id and name; both strings are sent
     * unchanged.
     */
    public void refreshWallet(final String walletId, final String walletName) {
        JSONObject refreshWalletPayload = new JSONObject();
        JSONObject refreshWalletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_WALLET_REFRESH = UUID.randomUUID().toString();
            refreshWalletPayload.put("requestId", JuspayHyperConstants.REQUEST_WALLET_REFRESH);
            refreshWalletPayload.put("service", "in.juspay.hyperapi");
            refreshWalletPayloadData.put("action", "refreshWallet");
            refreshWalletPayloadData.put("walletId", walletId);
            refreshWalletPayloadData.put("walletName", walletName);
            refreshWalletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            refreshWalletPayload.put("payload", refreshWalletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(refreshWalletPayload);
    }

    /**
     * Requests creation of a wallet whose name is the given token in upper case, so "paytm" is
     * sent as "PAYTM"; a null token throws NullPointerException, which the JSONException catch
     * does not handle.
     */
    public void createWallet(final String walletToken) {
        JSONObject createWalletPayload = new JSONObject();
        JSONObject createWalletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_CREATE_WALLET = UUID.randomUUID().toString();
            createWalletPayload.put("requestId", JuspayHyperConstants.REQUEST_CREATE_WALLET);
            createWalletPayload.put("service", "in.juspay.hyperapi");
            createWalletPayloadData.put("action", "createWallet");
            createWalletPayloadData.put("walletName", walletToken.toUpperCase());
            createWalletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            createWalletPayloadData.put("environment", "prod");

            createWalletPayload.put("payload", createWalletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(createWalletPayload);
    }

    /**
     * Asks whether the customer may pay the given amount with one wallet, sending the amount
     * string as given.
     */
    public void eligibiityWallet(final String walletToken, final String amount) {
        JSONObject eligibiityWalletPayload = new JSONObject();
        JSONObject eligibiityWalletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_ELIGIBILITY_WALLET = UUID.randomUUID().toString();
            eligibiityWalletPayload.put("requestId", JuspayHyperConstants.REQUEST_ELIGIBILITY_WALLET);
            eligibiityWalletPayload.put("service", "in.juspay.hyperapi");
            eligibiityWalletPayloadData.put("action", "eligibility");
            eligibiityWalletPayloadData.put("amount", amount);
            // The check list nests as data.wallets[0] = {customerId, mobile, checkType}, holding a
            // single entry for the current customer and phone number from preferences.
            JSONObject wallets = new JSONObject();
            JSONArray walletsMap = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("customerId", WelriRixPreference.getJuspayCustomerId());
            object.put("mobile", WelriRixPreference.getPhoneNo());
            JSONArray checkType = new JSONArray();
            // The wallet token is lower-cased for checkType but upper-cased for walletName below,
            // so "Paytm" yields checkType ["paytm"] and walletName "PAYTM".
            checkType.put(walletToken.toLowerCase());
            object.put("checkType", checkType);
            walletsMap.put(object);
            wallets.put("wallets", walletsMap);
            eligibiityWalletPayloadData.put("data", wallets);
            eligibiityWalletPayloadData.put("walletName", walletToken.toUpperCase());
            eligibiityWalletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            eligibiityWalletPayload.put("payload", eligibiityWalletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(eligibiityWalletPayload);
    }

    /**
     * Single path by which every request except initiate reaches the SDK; the reply arrives later
     * through the callback adapter given at construction.
     */
    private void process(final JSONObject payload) {
        // Only the request id is logged; the payload carries card data and auth tokens
        MyLog.d("HYPER_SDK_PROCESS", payload.optString("requestId"));
        if (hyperServices != null) {
            hyperServices.process(payload);
        }
    }

    /**
     * Forwards runtime permission results so the SDK can continue flows that asked for
     * permissions; the host must call this from its own onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (hyperServices != null) {
            hyperServices.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards activity results, such as the return from a UPI app, so the SDK can finish the
     * transaction it started.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (hyperServices != null) {
            hyperServices.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the SDK's answer on whether it consumed the back press, or false when there is no
     * session, so the host should handle the press itself only when this returns false.
     */
    public boolean onBackPressed() {
        boolean defaultValue = false;
        if (hyperServices != null) {
            defaultValue = hyperServices.onBackPressed();
        }
        return defaultValue;
    }

    /**
     * Deletes the saved card identified by its token; the reply carries the id in
     * REQUEST_DELETE_SAVED_CARD.
     */
    public void deleteCard(final String token) {
        JSONObject deleteCardPayload = new JSONObject();
        JSONObject deleteCardPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_DELETE_SAVED_CARD = UUID.randomUUID().toString();
            deleteCardPayload.put("requestId", JuspayHyperConstants.REQUEST_DELETE_SAVED_CARD);
            deleteCardPayload.put("service", "in.juspay.hyperapi");
            deleteCardPayloadData.put("action", "deleteCard");
            deleteCardPayloadData.put("cardToken", token);
            deleteCardPayloadData.put("showLoader", false);
            deleteCardPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            deleteCardPayload.put("payload", deleteCardPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(deleteCardPayload);
    }

    /**
     * Unlinks a wallet; note the argument order is id then name here, the reverse of linkWallet.
     */
    public void delinkWallet(String walletId, String walletToken) {
        JSONObject delinkWalletPayload = new JSONObject();
        JSONObject delinkWalletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_DLINK_WALLET = UUID.randomUUID().toString();
            delinkWalletPayload.put("requestId", JuspayHyperConstants.REQUEST_DLINK_WALLET);
            delinkWalletPayload.put("service", "in.juspay.hyperapi");
            delinkWalletPayloadData.put("action", "delinkWallet");
            delinkWalletPayloadData.put("walletId", walletId);
            delinkWalletPayloadData.put("walletName", walletToken);
            delinkWalletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            delinkWalletPayload.put("payload", delinkWalletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(delinkWalletPayload);
    }

    /**
     * Links a wallet using the one-time password the user entered; argument order is name, id,
     * otp.
     */
    public void linkWallet(String walletToken, String walletId, String otp) {
        JSONObject linkWalletPayload = new JSONObject();
        JSONObject linkWalletPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_LINK_WALLET = UUID.randomUUID().toString();
            linkWalletPayload.put("requestId", JuspayHyperConstants.REQUEST_LINK_WALLET);
            linkWalletPayload.put("service", "in.juspay.hyperapi");
            linkWalletPayloadData.put("action", "linkWallet");
            linkWalletPayloadData.put("walletId", walletId);
            linkWalletPayloadData.put("walletName", walletToken);
            linkWalletPayloadData.put("otp", otp);
            linkWalletPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            linkWalletPayload.put("payload", linkWalletPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(linkWalletPayload);
    }

    /**
     * Static helpers that use no SDK state, so they can run before or without a session.
     */
    public static final class Validations {

        /**
         * Each alternative is a prefix followed by any digits, and Pattern.matches needs the whole
         * string to match, so spaces or dashes in the number make this pattern fail.
         */
        public final static String maestroPattern = "^(5018|5081|5044|504681|5020|5038|603845|603123|6304|6759|676[1-3]|6220|504834|504817|504645)\\d*";

        /**
         * Inclusive bounds on the first six digits, scanned in order; a prefix inside any pair
         * counts as Rupay.
         */
        public static int[][] rupayRanges = {
                {508500, 508999},
                {606985, 607384},
                {607385, 607484},
                {607485, 607984},
                {608001, 608100},
                {608101, 608200},
                {608201, 608300},
                {608301, 608350},
                {608351, 608500},
                {652150, 652849},
                {652850, 653049},
                {653050, 653149}
        };

        /**
         * Returns true on the first range containing the six-digit prefix and false when no range
         * does.
         */
        public static boolean doesFallInRupayRange(final String cardNumber) {
            // Non-digits are stripped first, so "6521 5012 3456" becomes "652150123456" and the
            // prefix 652150 lies in the last-but-two range. Fewer than six digits cannot be placed
            // in a range, so such input is not Rupay.
            String digits = cardNumber.replaceAll("[^\\d]", "");
            if (digits.length() < 6) {
                return false;
            }
            String substring = digits.substring(0, 6);
            final int _6digits = UtilityMethods.parseInt(substring);
            boolean accept = false;
            for (int[] range : rupayRanges) {
                if (_6digits >= range[0] && _6digits <= range[1]) {
                    accept = true;
                    break;
                }
            }
            return accept;
        }

        /**
         * Tests brands in a fixed order and returns the first match in upper case, or null when
         * none fits; the input must be at least two characters or substring throws.
         */
        public static String getCardBrand(final String cardNumber) {
            String cardBrand = null;
            // Only the first two characters are compared, so "5412..." is MasterCard while
            // "5018..." falls through to the Maestro check.
            if (cardNumber.substring(0, 2).matches("51|52|53|54|55")) {
                cardBrand = "MasterCard".toUpperCase();
            } else if (cardNumber.startsWith("4")) {
                cardBrand = "Visa".toUpperCase();
            } else if (cardNumber.startsWith("34") || cardNumber.startsWith("37")) {
                cardBrand = "Amex".toUpperCase();
            } else if (Pattern.matches(maestroPattern, cardNumber)) {
                cardBrand = "Maestro".toUpperCase();
            } else if (Pattern.matches("^36\\d*|38\\d*|30[0-5]\\d*", cardNumber)) {
                cardBrand = "Diners".toUpperCase();
            } else if (Pattern.matches("^6011\\d*|65\\d*|64[4-9]\\d*|622\\d*", cardNumber) && !doesFallInRupayRange(cardNumber)) {
                cardBrand = "Discover".toUpperCase();
            } else if (doesFallInRupayRange(cardNumber)) {
                cardBrand = "Rupay".toUpperCase();
            } else if (cardNumber.startsWith("35")) {
                // The only brand returned without toUpperCase, though the literal is already upper
                // case.
                cardBrand = "JCB";
            }
            return cardBrand;
        }

        /**
         * Length is measured on the raw string, so any spaces count toward it and a spaced number
         * is usually rejected.
         */
        public static boolean isCardValid(final String name) {
            String brand = getCardBrand(name);
            // A null brand becomes an empty string so the equalsIgnoreCase calls below stay well
            // defined; such numbers reach the general length rule at the end.
            if (brand == null) {
                brand = "";
            }
            // Visa and MasterCard need exactly 16 characters, so a 15-character number starting
            // with 4 returns false.
            if (brand.equalsIgnoreCase("VISA") || brand.equalsIgnoreCase("MasterCard")) {
                if (name.length() == 16) {
                    return true;
                } else {
                    return false;
                }
            }
            if (brand.equalsIgnoreCase("AMEX")) {
                if (name.length() == 15) {
                    return true;
                } else {
                    return false;
                }
            } else if (brand.equalsIgnoreCase("MAESTRO")) {
                // Maestro accepts either 16 or 19 characters and nothing in between.
                if (name.length() == 16 || name.length() == 19) {
                    return true;
                } else {
                    return false;
                }
            }
            if (brand.equalsIgnoreCase("DINERS")) {
                if (name.length() == 14) {
                    return true;
                } else {
                    return false;
                }
            }
            // Rupay, Discover, JCB and unrecognised numbers only need 12 or more characters, so
            // any 12-character string with such a prefix passes.
            if (name.length() >= 12) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Pays an order with a saved card, taking the brand, token and CVV from the Card object; the
     * SDK opens the endUrls flow for authentication.
     */
    public void makeSavedCardPayment(final String mOrderId, final Card card) {
        JSONObject savedCardPaymentPayload = new JSONObject();
        JSONObject savedCardPaymentPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_SAVED_CARD_PAYMENT = UUID.randomUUID().toString();
            savedCardPaymentPayload.put("requestId", JuspayHyperConstants.REQUEST_SAVED_CARD_PAYMENT);
            savedCardPaymentPayload.put("service", "in.juspay.hyperapi");
            savedCardPaymentPayloadData.put("action", "cardTxn");
            savedCardPaymentPayloadData.put("orderId", mOrderId);
            savedCardPaymentPayloadData.put("paymentMethod", card.getCardType());
            savedCardPaymentPayloadData.put("cardToken", card.getCardToken());
            savedCardPaymentPayloadData.put("cardSecurityCode", card.getCardSecurityCode());
            // Every payment request copies END_URLS into a JSONArray in the same order; the SDK
            // uses these URLs to tell when the payment flow has finished.
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            savedCardPaymentPayloadData.put("endUrls", endUrlsArray);
            savedCardPaymentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            savedCardPaymentPayload.put("payload", savedCardPaymentPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(savedCardPaymentPayload);
    }

    /**
     * Direct wallet debit using the linked wallet's token, with the loader shown because the user
     * waits on this call.
     */
    public void makeWalletPayment(final String mOrderId, final Wallet wallet) {
        JSONObject walletPaymentPayload = new JSONObject();
        JSONObject walletPaymentPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_WALLET_PAYMENT = UUID.randomUUID().toString();
            walletPaymentPayload.put("requestId", JuspayHyperConstants.REQUEST_WALLET_PAYMENT);
            walletPaymentPayload.put("service", "in.juspay.hyperapi");
            walletPaymentPayloadData.put("action", "walletTxn");
            walletPaymentPayloadData.put("orderId", mOrderId);
            walletPaymentPayloadData.put("showLoader", true);
            walletPaymentPayloadData.put("paymentMethod", wallet.getWallet());
            walletPaymentPayloadData.put("directWalletToken", wallet.getToken());
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            walletPaymentPayloadData.put("endUrls", endUrlsArray);
            walletPaymentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            walletPaymentPayload.put("payload", walletPaymentPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(walletPaymentPayload);
    }

    /**
     * Same action as the Wallet overload but with no directWalletToken, so only the wallet name
     * picks the payment method.
     */
    public void makeWalletPayment(final String mOrderId, final String payementMethod) {
        JSONObject homeWalletPaymentPayload = new JSONObject();
        JSONObject homeWalletPaymentPayloadData = new JSONObject();
        try {
            // Both wallet payment overloads write the same static id, so the latest wallet payment
            // of either kind is the one recorded.
            JuspayHyperConstants.REQUEST_WALLET_PAYMENT = UUID.randomUUID().toString();
            homeWalletPaymentPayload.put("requestId", JuspayHyperConstants.REQUEST_WALLET_PAYMENT);
            homeWalletPaymentPayload.put("service", "in.juspay.hyperapi");
            homeWalletPaymentPayloadData.put("action", "walletTxn");
            homeWalletPaymentPayloadData.put("orderId", mOrderId);
            homeWalletPaymentPayloadData.put("showLoader", true);
            homeWalletPaymentPayloadData.put("paymentMethod", payementMethod);
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            homeWalletPaymentPayloadData.put("endUrls", endUrlsArray);
            homeWalletPaymentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            homeWalletPaymentPayload.put("payload", homeWalletPaymentPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(homeWalletPaymentPayload);
    }

    /**
     * Starts a net-banking payment for the bank code given as paymentMethod; no loader flag is
     * set.
     */
    public void makeNetBankingPayment(final String mOrderId, final String payementMethod) {
        JSONObject netBankingPayload = new JSONObject();
        JSONObject netBankingPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_NET_BANKING_PAYMENT = UUID.randomUUID().toString();
            netBankingPayload.put("requestId", JuspayHyperConstants.REQUEST_NET_BANKING_PAYMENT);
            netBankingPayload.put("service", "in.juspay.hyperapi");
            netBankingPayloadData.put("action", "nbTxn");
            netBankingPayloadData.put("orderId", mOrderId);
            netBankingPayloadData.put("paymentMethod", payementMethod);
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            netBankingPayloadData.put("endUrls", endUrlsArray);
            netBankingPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            netBankingPayload.put("payload", netBankingPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(netBankingPayload);
    }

    /**
     * Pays with a saved card token and CVV alone; unlike makeSavedCardPayment it sends no
     * paymentMethod.
     */
    public void makeCardTokenPayment(final String mOrderId, final String cardToken, final String cardCVV) {
        JSONObject savedCardWithTokenPaymentPayload = new JSONObject();
        JSONObject savedCardWithTokenPaymentPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_CARD_TOKEN_PAYMENT = UUID.randomUUID().toString();
            savedCardWithTokenPaymentPayload.put("requestId", JuspayHyperConstants.REQUEST_CARD_TOKEN_PAYMENT);
            savedCardWithTokenPaymentPayload.put("service", "in.juspay.hyperapi");
            savedCardWithTokenPaymentPayloadData.put("action", "cardTxn");
            savedCardWithTokenPaymentPayloadData.put("orderId", mOrderId);
            savedCardWithTokenPaymentPayloadData.put("cardToken", cardToken);
            savedCardWithTokenPaymentPayloadData.put("cardSecurityCode", cardCVV);
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            savedCardWithTokenPaymentPayloadData.put("endUrls", endUrlsArray);
            savedCardWithTokenPaymentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            savedCardWithTokenPaymentPayload.put("payload", savedCardWithTokenPaymentPayloadData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(savedCardWithTokenPaymentPayload);
    }

    /**
     * Pays with full card details typed by the user; saveCard is sent as saveToLocker, asking the
     * SDK to store the card for later token payments.
     */
    public void makeNewCardPayment(final String mOrderId, final String cardType, final String cardNumber, final String cardExpMonth,
                                   final String cardExpYear, final String cardCvv, boolean saveCard) {

        JSONObject newCardPaymentPayload = new JSONObject();
        JSONObject newCardPaymentPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_CARD_PAYMENT = UUID.randomUUID().toString();
            newCardPaymentPayload.put("requestId", JuspayHyperConstants.REQUEST_CARD_PAYMENT);
            newCardPaymentPayload.put("service", "in.juspay.hyperapi");
            newCardPaymentPayloadData.put("action", "cardTxn");
            newCardPaymentPayloadData.put("orderId", mOrderId);
            newCardPaymentPayloadData.put("paymentMethod", cardType);
            newCardPaymentPayloadData.put("cardNumber", cardNumber);
            newCardPaymentPayloadData.put("cardExpMonth", cardExpMonth);
            newCardPaymentPayloadData.put("cardExpYear", cardExpYear);
            newCardPaymentPayloadData.put("cardSecurityCode", cardCvv);
            newCardPaymentPayloadData.put("saveToLocker", saveCard);
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            newCardPaymentPayloadData.put("endUrls", endUrlsArray);
            newCardPaymentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            newCardPaymentPayload.put("payload", newCardPaymentPayloadData);
        } catch (final JSONException ignored) {
            ignored.printStackTrace();
        }
        process(newCardPaymentPayload);
    }

    /**
     * Starts a UPI intent flow that opens the app whose package name came from the getUPIApps
     * reply; the merchant VPA is fixed here.
     */
    public void makeUpiIntentPayment(final String mOrderId, final UPIAppInfo upiAppInfo) {
        JSONObject upiIntentPayload = new JSONObject();
        JSONObject upiIntentPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_UPI_INTENT_PAYMENT = UUID.randomUUID().toString();
            upiIntentPayload.put("requestId", JuspayHyperConstants.REQUEST_UPI_INTENT_PAYMENT);
            upiIntentPayload.put("service", "in.juspay.hyperapi");
            upiIntentPayloadData.put("action", "upiTxn");
            upiIntentPayloadData.put("orderId", mOrderId);
            upiIntentPayloadData.put("upiSdkPresent", true);
            upiIntentPayloadData.put("showLoader", true);
            upiIntentPayloadData.put("vpa", "merchant.pay@bank.example");
            upiIntentPayloadData.put("merchant_vpa", "merchant.pay@bank.example");
            upiIntentPayloadData.put("payWithApp", upiAppInfo.getPackageName());
            upiIntentPayloadData.put("displayNote", "UPI Intent");
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            upiIntentPayloadData.put("endUrls", endUrlsArray);
            upiIntentPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            upiIntentPayload.put("payload", upiIntentPayloadData);
        } catch (final JSONException ignored) {
            ignored.printStackTrace();
        }
        process(upiIntentPayload);
    }

    /**
     * Starts a UPI collect request sent to the customer's VPA, which the customer then approves in
     * their own UPI app.
     */
    public void makeUpiCollectPayment(final String mOrderId, final String custVpa) {
        JSONObject upiCollectPayload = new JSONObject();
        JSONObject upiCollectPayloadData = new JSONObject();
        try {
            JuspayHyperConstants.REQUEST_UPI_COLLECT_PAYMENT = UUID.randomUUID().toString();
            upiCollectPayload.put("requestId", JuspayHyperConstants.REQUEST_UPI_COLLECT_PAYMENT);
            upiCollectPayload.put("service", "in.juspay.hyperapi");
            upiCollectPayloadData.put("action", "upiTxn");
            upiCollectPayloadData.put("orderId", mOrderId);
            upiCollectPayloadData.put("upiSdkPresent", true);
            upiCollectPayloadData.put("showLoader", true);
            upiCollectPayloadData.put("custVpa", custVpa);
            upiCollectPayloadData.put("displayNote", "UPI Collect");
            JSONArray endUrlsArray = new JSONArray();
            for (final String eachEndUrl : JuspayHyperConstants.END_URLS) {
                endUrlsArray.put(eachEndUrl);
            }
            upiCollectPayloadData.put("endUrls", endUrlsArray);
            upiCollectPayloadData.put("clientAuthToken", WelriRixPreference.getJuspayAuthToken());
            upiCollectPayload.put("payload", upiCollectPayloadData);
        } catch (final JSONException ignored) {
            ignored.printStackTrace();
        }
        process(upiCollectPayload);
    }
}
