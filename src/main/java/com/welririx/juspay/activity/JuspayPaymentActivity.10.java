package com.welririx.juspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.razorpay.upi.UpiAccount;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.juspay.listener.OrderStatusCallback;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.Order;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener,
        OnAlertDialogListener,
        View.OnClickListener {

    private JuspayHyperSDKService hyperSDKService;

    private Bundle bundle;
    /**
     * Must be set before any Razorpay card or UPI payment, since those read pg_cust_id from it;
     * net banking and NPCI calls do not.
     */
    private RazorpayCustomer razorPayCustomer;


    /**
     * One implementation per gateway, so callers can start any payment mode without knowing which
     * gateway serves it.
     */
    interface BasePayments {
        void doNewCardPayment(CheckoutResponse response, String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv, String cardNickName, boolean saveCard);

        void doSavedCardPayment(CheckoutResponse response, Card card);

        void doNetBankingPayment(String bankCode, CheckoutResponse checkoutResponse);

        void getOrderStatus(String orderId, OrderStatusCallback orderStatusCallback);

        void doUPIIntentPayment(CheckoutResponse response, UPIAppInfo upiAppInfo);

        void doUPICollectPayment(CheckoutResponse response, String collectCode);

        void doUPINPCIPayment(UpiAccount upiAccounts, CheckoutResponse response);
    }

    /**
     * Juspay payments are keyed only by the checkout order ID; no amount or customer ID is sent
     * from here.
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
        public void doNewCardPayment(CheckoutResponse response, String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv, String cardNickName, boolean saveCard) {
            hyperSDKService.makeNewCardPayment(response.getOrderID(), cardHolderName, expiryMonth, expiryYear, cvv, cardNickName, saveCard);
        }

        @Override
        public void getOrderStatus(String orderId, OrderStatusCallback orderStatusCallback) {
            Order.status(orderId, new JuspayEntity.OnResponse<Order>() {
                @Override
                public void onSuccess(Order entity) {
                    // Results are posted through handler rather than run on the thread that
                    // delivered the SDK response.
                    handler.post(() -> {
                        // Success means a case-insensitive match with the remote-config success
                        // status; every other status, including other terminal ones, is passed to
                        // onPending as received.
                        if (entity.getStatus().equalsIgnoreCase(WelriRixPreference.getRemoteConfig().getPayment_status_success().toLowerCase()))
                            orderStatusCallback.onCharged();
                        else
                            orderStatusCallback.onPending(entity.getStatus());
                    });
                }

                @Override
                public void onError(Exception e) {
                    // A failed status lookup is reported as pending with an empty status, never as
                    // a failure, so a lookup error alone does not end the order.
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
     * Razorpay payments use the Razorpay order ID and final amount from the checkout response, not
     * the checkout order ID.
     */
    class RazorpayPayments implements BasePayments {

        @Override
        public void doNewCardPayment(CheckoutResponse response, String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv, String cardNickName, boolean saveCard) {
            RazorpaySDKService.makeNewCardPayment(response.getRazorpayFinalAmount(),
                    response.getRazorpayOrderId(),
                    razorPayCustomer.pg_cust_id,
                    cardNumber,
                    cardHolderName,
                    expiryMonth,
                    expiryYear,
                    cvv,
                    cardNickName,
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


        @Override
        public void getOrderStatus(String orderId, OrderStatusCallback orderStatusCallback) {
          // The application context is passed, so the status lookup holds no reference to this
          // activity.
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

    /**
     * Receives either the checkout response or the exception from a checkout call.
     */
    interface CheckoutListener {
        public void onSuccess(CheckoutResponse checkoutResponse);

        public void onError(Exception exception);
    }

    // Offers a retry when enabled; otherwise reports the failure, reorders and returns to the cart.
    class AbortRunnable implements Runnable {
        public String orderId, message;
        private final String orderStatus;

        public AbortRunnable(String orderId, String message, String orderStatus) {
            this.orderId = orderId;
            this.message = message;
            this.orderStatus = orderStatus;
        }

        @Override
        public void run() {

            // The failure event is logged before the branch, so it is recorded whether or not a
            // retry is offered.
            Bundle eventBundle = new Bundle();
            eventBundle.putString("error", message);
            UtilityMethods.postUserExperiorEvent("Payment failure", eventBundle);

            if (WelriRixPreference.getFeatureSwitch().isJuspayRetry()) {
                showRetryForPayment(orderId, message, orderStatus);
            } else {
                // The steps are nested so they run in order: the failure call finishes, then the
                // failure is shown, then the reorder finishes, and only then is the result set and
                // the screen closed.
                failureAPI(orderId, () -> {
                    paymentFailure(message, orderStatus);

                    postReorderAPI(orderId, () -> {
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY", "cart");
                        // The same value 300 is used for the STATE extra and the result code.
                        intent.putExtra("STATE", 300);
                        setResult(300, intent);
                        finish();
                    });
                });
            }
        }
    }

}
