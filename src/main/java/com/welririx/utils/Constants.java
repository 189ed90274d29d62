/*
 * Holds app-wide constants in nested interfaces, whose fields are implicitly public, static and
 * final, so callers read them as Constants.Actions.FILTER and the like. The int and String values
 * are compile-time constants and are copied into the calling code when it is compiled.
 */
package com.welririx.utils;

public interface Constants {

    interface Actions {
        int OTP_SIGN_IN = 100;
        int SOCIAL_SIGN_UP = 200;
        int MANUAL_SIGN_UP = 300;
        int ON_CLICK_PROMO = 400;
        int FILTER = 500;
        int SEARCH_RESULT_KEYWORD = 700;
        int CART_COUNT = 800;
        int ORDER_DETAIL_TOOLBAR_ID = 900;
        int ORDER_UPDATE_ACTION = 1000;
        int OFFER_CLUSTER_TOGGLE = 1100;
        int SEARCH_KEYWORD = 1200;
        int ITEM_REMOVED = 1300;
    }

    interface Fragments {
        int FRAGMENT_OTP = 500;
        int FRAGMENT_PAYMENT_ADD_CARD = 400;
        int FRAGMENT_NAVIGATION_CATEGORY = 200;
        int FRAGMENT_PHONE_NO = 800;
        int FRAGMENT_MY_INFO = 800;
        int FRAGMENT_CREATE_USER = 900;
        int FRAGMENT_FORGOT_PASSWORD = 1000;
        int FRAGMENT_ORDER_DETAILS = 700;
        int FRAGMENT_ORDER_PAYMENT = 750;
        int SHOP_FROM_ORDER = 1400;
        int VIEW_REGISTRATION = 600;
        int FRAGMENT_OFFER_CLUSTER = 1500;
        int SEARCH_RESULT_COMPLETED = 1300;
        int FRAGMENT_PRODUCT_DETAIL = 1100;
        int USER_REGISTERED = 1200;
        int NEED_HELP_FRAGMENT = 1600;
    }

    interface ShareLink{
        String PAGE_NAME = "PAGENAME";
    }

    interface RuntimePermissions{
        int REQUEST_CODE_READ_SMS = 1;
    }

    interface GlobalVariables{
        String NUMBER_OTP_SENDER = "TATASQ";
        int LIMIT_OTP = 4;

        /**
         * Unlike the other fields this is not a compile-time constant: one shared
         * TurboUPIVariables object is created when GlobalVariables is first initialized. The final
         * modifier fixes only the reference, not the object's contents.
         */
        TurboUPIVariables turboUPI = new TurboUPIVariables();
    }
}
