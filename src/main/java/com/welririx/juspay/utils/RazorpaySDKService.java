/*
 * Drives Razorpay checkout for net banking, cards, pay-later, UPI and wallets, and fetches saved
 * cards and order status from a backend over Volley. initRazorpay stores the Razorpay instance,
 * its result listener and the WebView in static fields that every payment method reads, so it must
 * run before any payment call. Every payment method except makeUPINPCIPayment builds a flat JSON
 * payload with amount, order id, email and phone from preferences and currency INR. It then asks
 * validateFields to check the payload, and on success shows the WebView and submits it. Submit
 * results and validation errors both reach the stored PaymentResultWithDataListener.
 */
package com.welririx.juspay.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.ValidationListener;
import com.razorpay.upi.UpiAccount;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.listener.OrderStatusCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.RazorPaySavedCardData;
import com.welririx.juspay.model.RazorPaySavedCardResponse;
import com.welririx.juspay.model.RazorpayOrderResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorpaySDKService {
    String TAG = "RazorpaySDKService";
    /**
     * Shared by every payment method and set only in initRazorpay. Before that call it is null,
     * and the resulting exception is caught by each payment method's catch block, so no payment
     * starts.
     */
    private static Razorpay razorpay;
    /**
     * Receives submit results and also the BAD_REQUEST_ERROR body built in each onValidationError.
     */
    private static PaymentResultWithDataListener paymentResultWithDataListener;
    /**
     * Made visible in each onValidationSuccess just before submit, and attached to the Razorpay
     * instance during init.
     */
    private static WebView webView;

    public static void initRazorpay(Razorpay razorpay,
                                    PaymentResultWithDataListener paymentResultWithDataListener,
                                    WebView webView) {
        // Turns on JavaScript and DOM storage for the checkout page, turns off saving of form data
        // and passwords, and clears existing form data before the view is handed to Razorpay.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webView.clearFormData();

        // Attaching the view here means later submits render into this same WebView.
        razorpay.setWebView(webView);

        RazorpaySDKService.razorpay = razorpay;
        RazorpaySDKService.webView = webView;
        RazorpaySDKService.paymentResultWithDataListener = paymentResultWithDataListener;
    }

    /**
     * Builds the net-banking payload with method netbanking and the selected bank value.
     * Exceptions from building the JSON or calling validateFields are caught without logging.
     */
    public static void makeNetBankingPayment(int amount, String orderId, String selectedBank) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("method", "netbanking");
            data.put("currency", "INR");
            data.put("bank", selectedBank);

            // The WebView becomes visible and the data is submitted only after validateFields
            // accepts it. A rejected payload leaves the view hidden, nothing is sent, and the
            // listener gets the failure.
            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    // An exception from setVisibility or submit is caught and ignored, so the
                    // listener gets no callback in that case.
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    // Builds the JSON error body by hand, with code 0 and null data.
                    // JSONObject.quote escapes the description, so Bad "bank" becomes "Bad
                    // \"bank\"" and the body stays valid JSON.
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Flattens the card fields into keys such as card[number] and card[cvv], and sends save as 1
     * when isCardSaved is true and 0 otherwise. Failures while building or validating are printed
     * rather than ignored silently.
     */
    public static void makeNewCardPayment(int amount, String orderId, String customerId, String nameOnCard, String cardType, String cardNo, String expiryMonth, String expiryYear, String cvv, boolean isCardSaved) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("currency", "INR");
            data.put("method", "card");
            data.put("card[name]", nameOnCard);
            data.put("card[number]", cardNo);
            data.put("customer_id", customerId);
            data.put("card[expiry_month]", expiryMonth);
            data.put("card[expiry_year]", expiryYear);
            data.put("card[cvv]", cvv);
            data.put("save", isCardSaved ? 1 : 0);

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    // Same hand-built error body as in makeNetBankingPayment, passed with code 0
                    // and null data.
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pay-later payload with the fixed provider value shown and the customer id.
     * Failures while building or validating are printed.
     */
    public static void makeICICIPayLaterPayment(int amount, String orderId, String customerId, String selectedPayLater) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("currency", "INR");
            data.put("method", "paylater");
            data.put("provider", "icic");
            data.put("customer_id", customerId);

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an intent-flow payload: _[flow] is set to intent, and selectedUPI goes under
     * upi_app_package_name.
     */
    public static void makeUPIIntentPayment(int amount, String orderId, String customerId, String selectedUPI) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("currency", "INR");
            data.put("customer_id", customerId);
            data.put("method", "upi");
            data.put("_[flow]", "intent");
            data.put("upi_app_package_name", selectedUPI);

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Builds a collect-flow payload that sends the vpa as given, with no flow key and no format
     * check in this method.
     */
    public static void makeUPICollectPayment(int amount, String orderId, String customerId, String vpa) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("method", "upi");
            data.put("vpa", vpa);
            data.put("currency", "INR");
            data.put("customer_id", customerId);

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The upi flow is a nested JSON object rather than a flattened key, and the payload and the
     * UpiAccount are wrapped together in a map under upiAccount and payload. This method calls
     * submit directly, with no validateFields step, no change to the WebView's visibility and no
     * customer id.
     */
    public static void makeUPINPCIPayment(UpiAccount upiAccount, int amount, String orderId) {
        JSONObject data = new JSONObject();
        try {
            data.put("currency", "INR");
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("amount", amount);
            data.put("method", "upi");
            JSONObject upi = new JSONObject();
            upi.put("flow", "in_app");
            data.put("upi", upi);
            data.put("order_id", orderId);

            HashMap<String, Object> payload = new HashMap<>();
            payload.put("upiAccount", upiAccount);
            payload.put("payload", data);

            razorpay.submit(payload, paymentResultWithDataListener);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the wallet payload with method wallet and the wallet key set to the fixed value
     * shown.
     */
    public static void makeWalletPayment(int amount, String orderId, String customerId, String selectedWallet) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("method", "wallet");
            data.put("wallet", "paytm");
            data.put("currency", "INR");
            data.put("customer_id", customerId);

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The saved card's id is sent as token, together with the CVV held on the Card object; no card
     * number or expiry is included.
     */
    public static void makeSavedCardPayment(int amount, String orderId, String customerId, Card savedCard) {
        JSONObject data = new JSONObject();
        try {
            data.put("amount", amount);
            data.put("order_id", orderId);
            data.put("email", WelriRixPreference.getEmailId());
            data.put("contact", WelriRixPreference.getPhoneNo());
            data.put("customer_id", customerId);
            data.put("currency", "INR");
            data.put("method", "card");
            data.put("card[cvv]", savedCard.getCardSecurityCode());
            data.put("token", savedCard.getCardId());

            razorpay.validateFields(data, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        webView.setVisibility(View.VISIBLE);
                        razorpay.submit(data, paymentResultWithDataListener);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationError(Map<String, String> map) {
                    paymentResultWithDataListener.onPaymentError(0, "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":" + JSONObject.quote(map.get("description")) + "}}", null);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Posts a JSON body holding pg_cust_id to the saved-cards endpoint. If putting the id fails,
     * the error is printed and the request still goes out with the body built so far.
     */
    public static void getAllCards(Context context, RazorpayCustomer customer, final JuspayEntity.OnResponse<List<Card>> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("pg_cust_id", customer.pg_cust_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestHandler.getInstance(context).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                try {
                    List<Card> previousCardList = new ArrayList<>();
                    // A body without saved card data gives onSuccess an empty list. A parse
                    // failure, a null result from Gson, or a failing Card conversion throws and
                    // goes to onError instead.
                    RazorPaySavedCardResponse cardList = new Gson().fromJson(response, RazorPaySavedCardResponse.class);
                    if (cardList.getSavedCardData() != null) {
                        for (RazorPaySavedCardData razorPaySavedCardData : cardList.getSavedCardData()) {
                            previousCardList.add(new Card(razorPaySavedCardData));
                        }
                    }
                    listener.onSuccess(previousCardList);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Passes the Volley error to the listener unchanged.
                listener.onError(error);
            }
        }, "https://api.shop.example/v1/payment/getcustomersavedcards", Request.Method.POST, object.toString());
    }


    public static void getOrderStatus(Context context, String orderId, OrderStatusCallback orderStatusCallback) {
        // The order id is appended to the path as given.
        String url = "https://api.shop.example/v1/payment/getorderstatus/" + orderId;
        RequestHandler.getInstance(context).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // Every path ends in exactly one callback. onCharged runs only when flag is 1,
                // data is present and status equals paid ignoring case; any other status goes to
                // onPending with that status. A parse failure, a null result, another flag or
                // missing data go to onPending with an empty string. Example:
                // {"flag":1,"data":{"status":"created"}} calls onPending("created").
                RazorpayOrderResponse orderResponse;
                try {
                    orderResponse = new Gson().fromJson(response, RazorpayOrderResponse.class);
                } catch (Exception e) {
                    orderResponse = null;
                }
                if (orderResponse != null) {
                    if (orderResponse.flag == 1 && orderResponse.data != null) {
                        if ("paid".equalsIgnoreCase(orderResponse.data.status)) {
                            orderStatusCallback.onCharged();
                        } else {
                            orderStatusCallback.onPending(orderResponse.data.status);
                        }
                    } else {
                        orderStatusCallback.onPending("");
                    }
                } else {
                    orderStatusCallback.onPending("");
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A network failure is reported as pending with an empty status, the same as a
                // parse failure or an unexpected flag.
                orderStatusCallback.onPending("");
            }
        }, url, Request.Method.GET, null);
    }

    public interface RazorpayOrderCallBack {

    }
}
