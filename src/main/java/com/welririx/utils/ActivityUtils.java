/*
 * Turns a numeric screen id into an Intent that opens the matching screen, so callers choose
 * destinations by a constant from the nested ACTIVITIES interface rather than by class. Both
 * public getIntentFor overloads go through the private generateIntentFor switch, and the
 * three-argument form then copies an optional Bundle into the result. Two ids choose their target
 * at run time from stored preference values, and the club-card history id also calls a club-card
 * event method while its intent is built. An id with no case yields null, which callers must check
 * before starting an activity.
 */
package com.welririx.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welririx.cart.activity.OutOfStockActivity;
import com.welririx.category.activites.CategoryActivity;
import com.welririx.clubcard.activity.ClubCardPurchaseListActivity;
import com.welririx.clubcard.activity.ClubCardTransactionActivity;
import com.welririx.customersupport.activity.CSExtraImageSelectActivity;
import com.welririx.customersupport.activity.CSFAQActivity;
import com.welririx.customersupport.activity.CSFAQDetailActivity;
import com.welririx.customersupport.activity.CSFAQListActivity;
import com.welririx.customersupport.activity.CSInvoiceDetailActivity;
import com.welririx.customersupport.activity.CSNoActivity;
import com.welririx.customersupport.activity.CSOrderImageSelectActivity;
import com.welririx.customersupport.activity.CSOrderQuantitySelectActivity;
import com.welririx.customersupport.activity.CSOtherIssueActivity;
import com.welririx.customersupport.activity.CSPostOtherIssueActivity;
import com.welririx.customersupport.activity.CSPreQueryDetailActivity;
import com.welririx.customersupport.activity.CSPreQueryListActivity;
import com.welririx.customersupport.activity.CSTicketSubmitActivity;
import com.welririx.customersupport.activity.CSYesActivity;
import com.welririx.events.ClubCardEvents;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.juspay.activity.JuspayCODActivity;
import com.welririx.juspay.activity.JuspayCardListActivity;
import com.welririx.juspay.activity.JuspayPaylaterListActivity;
import com.welririx.juspay.activity.JuspayPaymentActivity;
import com.welririx.juspay.activity.JuspayPaymentDetailActivity;
import com.welririx.juspay.activity.JuspayRemoveCouponActivity;
import com.welririx.juspay.activity.JuspayRetryActivity;
import com.welririx.juspay.activity.JuspaySodexoLowBalanceActivity;
import com.welririx.juspay.activity.JuspaySodexoVerificationActivity;
import com.welririx.juspay.activity.JuspayUPIActivity;
import com.welririx.juspay.activity.JuspayUPICollectActivity;
import com.welririx.juspay.activity.JuspayWalletListActivity;
import com.welririx.juspay.activity.PaymentDebitCardDetailActivity;
import com.welririx.juspay.activity.PaymentNetBankingActivity;
import com.welririx.juspay.activity.TurboMyBankAccountsActivity;
import com.welririx.juspay.activity.TurboOnboardingAccountActivity;
import com.welririx.juspay.activity.TurboPermissionActivity;
import com.welririx.juspay.activity.TurboSIMActivity;
import com.welririx.juspay.activity.TurboUPIBankingActivity;
import com.welririx.juspay.activity.TurboUPIManageAccountActivity;
import com.welririx.multivariant.MultiVariantActivity;
import com.welririx.omnichannel.activity.NoClubCardConnectActivity;
import com.welririx.omnichannel.activity.StoreOffersActivity;
import com.welririx.omnichannel.activity.StorePageActivity;
import com.welririx.omnichannel.activity.StoreSelectionActivity;
import com.welririx.omnichannel.activity.StoreSelectionBottomSheetActivity;
import com.welririx.omnichannel.activity.VoucherDetailActivity;
import com.welririx.order.activity.DoorStepReturnDetailActivity;
import com.welririx.order.activity.OOSRefundDetailActivity;
import com.welririx.order.activity.OrderActivity;
import com.welririx.order.activity.OrderDetailActivity;
import com.welririx.order.activity.OrderTrackActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.specialdeal.activities.NewViewAllActivity;
import com.welririx.specialdeal.activities.SmartBasketActivity;
import com.welririx.sqgv.activities.SQGVHomeActivity;
import com.welririx.sqgv.activities.SQGVOtherIssueActivity;
import com.welririx.sqgv.activities.SQGVTicketSubmitActivity;
import com.welririx.sqgv.activities.SelectVoucherForRefund;
import com.welririx.userProfile.EditUserOTPReadActivity;
import com.welririx.userProfile.EditUserProfile;
import com.welririx.userProfile.ManageAddressActvity;
import com.welririx.userProfile.PaymentModesActivity;
import com.welririx.userProfile.UserProfileActivity;
import com.welririx.views.activites.AddNewCardActivity;
import com.welririx.views.activites.ChangePasswordActivity;
import com.welririx.views.activites.ChooseStoreActivity;
import com.welririx.views.activites.CouponSavedCardActivity;
import com.welririx.views.activites.CustomerServiceActivity;
import com.welririx.views.activites.PaymentWebViewActivity;
import com.welririx.views.activites.WebViewActivity;
import com.welririx.visualmerchandizing.activity.VisualMerchandizingActivity;
import com.welririx.wallet.activities.NewWalletActivity;

/**
 * Only static helpers; nothing is stored between calls, so a result depends on the arguments and
 * on the preference values read for the conditional ids.
 */
public class ActivityUtils {

    /**
     * Delegates with a null bundle, so the result is exactly what generateIntentFor returns, null
     * included. Example: getIntentFor(ctx, ACTIVITIES.USER_PROFILE), that is id 205, gives an
     * Intent for UserProfileActivity.
     */
    public static Intent getIntentFor(Context context, int activityID) {
        return getIntentFor(context, activityID, null);
    }

    /**
     * Builds the intent for activityID, then merges the bundle's entries into the intent's extras
     * when both are non-null.
     */
    public static Intent getIntentFor(Context context, int activityID, Bundle bundle) {
        Intent intent = generateIntentFor(context, activityID);
        // Checking the intent keeps an unmapped id from throwing here; in that case the bundle is
        // dropped and null is returned. A null bundle leaves the intent without extras.
        if(intent != null && bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Maps each supported id to an explicit Intent made from the context and a target activity
     * class. Every case returns, so none falls through to the next, and ids without a case reach
     * the final return null.
     */
    private static Intent generateIntentFor(Context context, int activityID){
        // Case labels must be compile-time constants, which the ACTIVITIES fields are because
        // interface fields are implicitly static and final; two constants with the same value used
        // here would stop the switch from compiling.
        switch (activityID) {
            // Payment-flow ids 103 to 109 each map straight to one payment screen with no
            // condition.
            case ACTIVITIES.PAYMENT:
                return new Intent(context, JuspayPaymentActivity.class);
            case ACTIVITIES.JUSPAY_CARD_LIST:
                return new Intent(context, JuspayCardListActivity.class);
            case ACTIVITIES.JUSPAY_COD:
                return new Intent(context, JuspayCODActivity.class);
            case ACTIVITIES.JUSPAY_WALLET_LIST:
                return new Intent(context, JuspayWalletListActivity.class);
            case ACTIVITIES.JUSPAY_PAYLATER_LIST:
                return new Intent(context, JuspayPaylaterListActivity.class);
            case ACTIVITIES.PAYMENT_BANK_LIST:
                return new Intent(context, PaymentNetBankingActivity.class);
            case ACTIVITIES.JUSPAY_RETRY:
                return new Intent(context, JuspayRetryActivity.class);
            case ACTIVITIES.CS_FAQ:
                // Customer-support FAQ makes a run-time choice: the FAQ screen when the feature
                // switch read from preferences reports customer support on, otherwise
                // CustomerServiceActivity.
                if (WelriRixPreference.getFeatureSwitch().isCustomer_support()) {
                    return new Intent(context, CSFAQActivity.class);
                }
                // Reached when the switch reports false; the case returns here instead of falling
                // through to CS_FAQ_LIST.
                return new Intent(context, CustomerServiceActivity.class);
            case ACTIVITIES.CS_FAQ_LIST:
                return new Intent(context, CSFAQListActivity.class);
            case ACTIVITIES.CS_FAQ_DETAIL:
                return new Intent(context, CSFAQDetailActivity.class);
            case ACTIVITIES.CS_FAQ_SATISFY_YES:
                return new Intent(context, CSYesActivity.class);
            case ACTIVITIES.CS_FAQ_SATISFY_NO:
                return new Intent(context, CSNoActivity.class);
            case ACTIVITIES.CS_PRE_QUERY_LIST:
                return new Intent(context, CSPreQueryListActivity.class);
            case ACTIVITIES.CS_PRE_QUERY_DETAIL:
                return new Intent(context, CSPreQueryDetailActivity.class);
            case ACTIVITIES.ORDER_ACTIVITY:
                return new Intent(context, OrderActivity.class);
            case ACTIVITIES.CS_PRE_QUERY_OTHER_DETAIL:
                return new Intent(context, CSOtherIssueActivity.class);
            case ACTIVITIES.CS_POST_SELECT_QUANTITY:
                return new Intent(context, CSOrderQuantitySelectActivity.class);
            case ACTIVITIES.CS_POST_UPLOAD_IMAGE:
                return new Intent(context, CSOrderImageSelectActivity.class);
            case ACTIVITIES.CS_POST_INVOICE:
                return new Intent(context, CSInvoiceDetailActivity.class);
            case ACTIVITIES.CS_POST_OTHER_ISSUE:
                return new Intent(context, CSPostOtherIssueActivity.class);
            case ACTIVITIES.CS_TICKET_SUBMIT:
                return new Intent(context, CSTicketSubmitActivity.class);
            case ACTIVITIES.CS_POST_EXTRA_UPLOAD_IMAGE:
                return new Intent(context, CSExtraImageSelectActivity.class);
            case ACTIVITIES.VIEW_ALL_ACTIVITY:
                return new Intent(context, NewViewAllActivity.class);
            // HOME_PAGE (130) opens NewMainActivity with no flags set on the intent, so the caller
            // decides how the back stack is handled.
            case ACTIVITIES.HOME_PAGE:
                return new Intent(context, NewMainActivity.class);
            case ACTIVITIES.CATEGORY:
                return new Intent(context, CategoryActivity.class);
            case ACTIVITIES.HOT_OFFER:
                return new Intent(context, NewHotOffersActivity.class);
            case ACTIVITIES.VM_PAGE:
                return new Intent(context, VisualMerchandizingActivity.class);
            case ACTIVITIES.JUSPAY_REMOVE_COUPON:
                return new Intent(context, JuspayRemoveCouponActivity.class);
            case ACTIVITIES.WALLET:
                return new Intent(context, NewWalletActivity.class);
            case ACTIVITIES.CHOOSE_STORE:
                return new Intent(context, ChooseStoreActivity.class);
            case ACTIVITIES.COUPON_SAVED_CARD:
                return new Intent(context, CouponSavedCardActivity.class);
            case ACTIVITIES.COUPON_ADD_CARD:
                return new Intent(context, AddNewCardActivity.class);
            case ACTIVITIES.CC_TRANSACTION:
                // This event call runs every time this id is resolved, even if the caller never
                // starts the returned intent, so resolving the id twice fires it twice.
                ClubCardEvents.CTClubCardOpen(context);
                // If the remote-config month-type flag is true the result is
                // ClubCardTransactionActivity; otherwise the next line gives
                // ClubCardPurchaseListActivity.
                if (WelriRixPreference.getRemoteConfig().getCCHistoryIsMonthType())
                    return new Intent(context, ClubCardTransactionActivity.class);
                return new Intent(context, ClubCardPurchaseListActivity.class);
            case ACTIVITIES.PAYMENT_DETAIL:
                return new Intent(context, JuspayPaymentDetailActivity.class);
            case ACTIVITIES.OUT_OF_STOCK:
                return new Intent(context, OutOfStockActivity.class);
            case ACTIVITIES.JUSPAY_UPI:
                return new Intent(context, JuspayUPIActivity.class);
            case ACTIVITIES.MULTI_VARIANT:
                return new Intent(context, MultiVariantActivity.class);
            case ACTIVITIES.SELECT_VOUCHER_REFUND:
                return new Intent(context, SelectVoucherForRefund.class);
            case ACTIVITIES.VOUCHER_OTHERS_QUERY:
                return new Intent(context, SQGVOtherIssueActivity.class);
            case ACTIVITIES.SQGV_TICKET_SUBMIT:
                return new Intent(context, SQGVTicketSubmitActivity.class);
            case ACTIVITIES.SQGV_HOME:
                return new Intent(context, SQGVHomeActivity.class);
            case ACTIVITIES.USER_PROFILE:
                return new Intent(context, UserProfileActivity.class);
            case ACTIVITIES.MANAGE_ADDRESS:
                return new Intent(context, ManageAddressActvity.class);
            case ACTIVITIES.PAYMENT_MODES:
                return new Intent(context, PaymentModesActivity.class);
            case ACTIVITIES.CHANGE_PASSWORD:
                return new Intent(context, ChangePasswordActivity.class);
            case ACTIVITIES.EDIT_USER_DETAIL:
                return new Intent(context, EditUserProfile.class);
            case ACTIVITIES.EDIT_USER_VERIFY_OTP:
                return new Intent(context, EditUserOTPReadActivity.class);
            case ACTIVITIES.SMART_BASKET_VIEW_ALL_ACTIVITY:
                return new Intent(context, SmartBasketActivity.class);
            case ACTIVITIES.STORE_LANDING_PAGE:
                return new Intent(context, StorePageActivity.class);
            case ACTIVITIES.STORE_OFFERS_PAGE:
                return new Intent(context, StoreOffersActivity.class);
            case ACTIVITIES.VOUCHER_DETAIL:
                return new Intent(context, VoucherDetailActivity.class);
            case ACTIVITIES.NO_CC:
                return new Intent(context, NoClubCardConnectActivity.class);
            case ACTIVITIES.STORE_SELECTION_PAGE:
                return new Intent(context, StoreSelectionActivity.class);
            case ACTIVITIES.STORE_SELECTION_PAGE_BOTTOM_SHEET:
                return new Intent(context, StoreSelectionBottomSheetActivity.class);
            case ACTIVITIES.JUSPAY_UPI_COLLECT:
                return new Intent(context, JuspayUPICollectActivity.class);
            case ACTIVITIES.SODEXO_VERIFICATION:
                return new Intent(context, JuspaySodexoVerificationActivity.class);
            case ACTIVITIES.SODEXO_LOW_BALANCE:
                return new Intent(context, JuspaySodexoLowBalanceActivity.class);
            // This method adds nothing beyond the target class, so any data these web screens read
            // has to arrive through the Bundle or extras the caller supplies.
            case ACTIVITIES.WEB_VIEW:
                return new Intent(context, WebViewActivity.class);
            case ACTIVITIES.PAYMENT_WEB_VIEW:
                return new Intent(context, PaymentWebViewActivity.class);
            case ACTIVITIES.ORDER_TRACK_VIEW:
                return new Intent(context, OrderTrackActivity.class);
            case ACTIVITIES.ORDER_DETAIL_ACTIVITY:
                return new Intent(context, OrderDetailActivity.class);
            case ACTIVITIES.REFUND_OOS_ACTIVITY:
                return new Intent(context, OOSRefundDetailActivity.class);
            case ACTIVITIES.REFUND_DOOR_STEP_ACTIVITY:
                return new Intent(context, DoorStepReturnDetailActivity.class);
            // Ids 228 to 234 cover the permission, SIM, bank-account and UPI account screens, one
            // activity per id.
            case ACTIVITIES.JUSPAY_PHONE_SMS_PERMISSION:
                return new Intent(context, TurboPermissionActivity.class);
            case ACTIVITIES.JUSPAY_SELECT_SIM:
                return new Intent(context, TurboSIMActivity.class);
            case ACTIVITIES.TURBO_UPI_BANK:
                return new Intent(context, TurboUPIBankingActivity.class);
            case ACTIVITIES.TURBO_SELECT_MY_BANK_ACCOUNT:
                return new Intent(context, TurboMyBankAccountsActivity.class);
            case ACTIVITIES.TURBO_DEBIT_CARD_DETAIL:
                return new Intent(context, PaymentDebitCardDetailActivity.class);
            case ACTIVITIES.TURBO_MY_ONBOARDING_BANK_ACCOUNT:
                return new Intent(context, TurboOnboardingAccountActivity.class);
            case ACTIVITIES.TURBO_MANAGE_UPI_ACCOUNT:
                return new Intent(context, TurboUPIManageAccountActivity.class);
        }
        // Reached for any id without a case: constants declared in ACTIVITIES but not mapped
        // above, such as SEARCH (101), ADD_EDIT_ADDRESS (135) and ORDER_TRACK_ITEMS (224), and any
        // other int.
        return null;
    }

    /**
     * Screen ids passed to getIntentFor. The values fall into a block from 100 to 142, a block
     * from 201 to 234, and the single value 1055. Each value must stay unique, and a new id opens
     * a screen only once generateIntentFor has a case for it.
     */
    public interface ACTIVITIES {
        int WALLET = 100;
        /**
         * SEARCH and UNBXD_SEARCH have no case in generateIntentFor, so getIntentFor returns null
         * for them.
         */
        int SEARCH = 101 ;
        int UNBXD_SEARCH = 102 ;
        int PAYMENT = 103;
        int JUSPAY_CARD_LIST = 104 ;
        int JUSPAY_COD = 105 ;
        int JUSPAY_WALLET_LIST = 106 ;
        int JUSPAY_PAYLATER_LIST = 107 ;
        int PAYMENT_BANK_LIST = 108 ;
        int JUSPAY_RETRY = 109 ;
        int CS_FAQ = 110 ;
        int CS_FAQ_LIST = 111 ;
        int CS_FAQ_DETAIL = 112 ;
        int CS_FAQ_SATISFY_YES = 113 ;
        int CS_FAQ_SATISFY_NO = 114 ;
        int CS_PRE_QUERY_LIST = 115 ;
        int CS_PRE_QUERY_DETAIL = 116 ;
        int ORDER_ACTIVITY = 117 ;
        int CS_PRE_QUERY_OTHER_DETAIL = 118 ;
        int CS_POST_SELECT_QUANTITY = 119 ;
        int CS_POST_UPLOAD_IMAGE = 120 ;
        int CS_POST_INVOICE = 121 ;
        /**
         * The four ids from 122 to 125 have no case either and also resolve to null.
         */
        int CS_POST_VIEW_REFUND = 122 ;
        int CS_POST_VIEW_CASHBACK = 123 ;
        int CS_POST_VIEW_PROMO_COUPON = 124 ;
        int CS_POST_DELIVERY_FEEDBACK = 125 ;
        int CS_POST_OTHER_ISSUE = 126 ;
        int CS_TICKET_SUBMIT = 127 ;
        int CS_POST_EXTRA_UPLOAD_IMAGE = 128 ;
        int VIEW_ALL_ACTIVITY = 129 ;
        int HOME_PAGE = 130 ;
        int CATEGORY = 131 ;
        int HOT_OFFER = 132 ;
        int VM_PAGE = 133 ;
        int JUSPAY_REMOVE_COUPON = 134 ;
        /**
         * No case maps this id, so it resolves to null.
         */
        int ADD_EDIT_ADDRESS = 135 ;
        int CHOOSE_STORE = 136 ;
        int COUPON_SAVED_CARD = 137 ;
        int COUPON_ADD_CARD = 138 ;
        int CC_TRANSACTION = 139 ;
        int PAYMENT_DETAIL = 140 ;
        int OUT_OF_STOCK = 141 ;
        int MULTI_VARIANT = 142 ;
        /**
         * Handled by the JUSPAY_UPI case like any other id; its value 1055 lies outside both
         * numbered blocks, so new values should avoid it.
         */
        int JUSPAY_UPI = 1055 ;
        int SELECT_VOUCHER_REFUND = 201;
        int VOUCHER_OTHERS_QUERY = 202;
        int SQGV_TICKET_SUBMIT = 203;
        int SQGV_HOME = 204;
        int USER_PROFILE = 205;
        int MANAGE_ADDRESS = 206;
        int PAYMENT_MODES = 207;
        int CHANGE_PASSWORD = 208;
        int EDIT_USER_DETAIL = 209;
        int EDIT_USER_VERIFY_OTP = 210;
        int SMART_BASKET_VIEW_ALL_ACTIVITY = 211;
        int STORE_LANDING_PAGE = 212;
        int STORE_OFFERS_PAGE = 213;
        int STORE_SELECTION_PAGE = 214;
        int VOUCHER_DETAIL = 215;
        int NO_CC = 216;
        int STORE_SELECTION_PAGE_BOTTOM_SHEET = 217;
        int JUSPAY_UPI_COLLECT = 218;
        int SODEXO_VERIFICATION = 219;
        int SODEXO_LOW_BALANCE = 220;
        int WEB_VIEW = 221;
        int PAYMENT_WEB_VIEW = 222;
        int ORDER_TRACK_VIEW = 223;
        /**
         * No case maps this id, unlike its neighbours 223 and 225.
         */
        int ORDER_TRACK_ITEMS = 224;
        int ORDER_DETAIL_ACTIVITY = 225;
        int REFUND_OOS_ACTIVITY = 226;
        int REFUND_DOOR_STEP_ACTIVITY = 227;
        int JUSPAY_PHONE_SMS_PERMISSION = 228;
        int JUSPAY_SELECT_SIM = 229;
        int TURBO_UPI_BANK = 230;
        int TURBO_SELECT_MY_BANK_ACCOUNT = 231;
        int TURBO_DEBIT_CARD_DETAIL = 232;
        int TURBO_MY_ONBOARDING_BANK_ACCOUNT = 233;
        int TURBO_MANAGE_UPI_ACCOUNT = 234;


    }
}
