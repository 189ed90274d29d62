/*
 * Holds only compile-time constants: event name strings, category label strings, parameter key
 * strings, two absent-value markers and the numbered checkout steps. Nothing here has a method or
 * mutable state, so there is no call order to keep. The prefixes group the values: EVENT_ for
 * event names, CATEGORY_ for labels, CD_ for the cd_ keys and ECOMMERCE_STEP_ for the step
 * numbers. A value is matched elsewhere by its exact characters, including case, spaces and
 * punctuation, so a one-letter edit creates a new, unrelated string.
 */
package com.welririx.events;

/**
 * Every field is public static final and set from a literal, so each is a Java constant variable.
 * The compiler copies its value into each class that reads it, which means any class using a
 * constant must be recompiled after the value changes here or it keeps the old text. Being
 * constants, they can also serve as switch case labels.
 */
public class FirebaseConstants {

    /**
     * Short fixed marker for a missing value. Compare it with equals rather than ==: a string
     * built at run time with the same characters is a different object.
     */
    public static final String NO_VALUE = "NV";
    /**
     * A readable phrase rather than a short code, and a different string from NO_VALUE, so a
     * missing date and any other missing value stay distinguishable.
     */
    public static final String NO_DATE_AVAILABLE = "No Date Available";


    /*
     * Custom dimensions
     * */

    public static final String CD_USER_GROUP = "cd_user_group";
    /**
     * Every key in this group is lower snake case and starts with cd_. Some end in a scope word
     * (_product, _session, _user) that is part of the key itself.
     */
    public static final String CD_TIMESTAMP = "cd_timestamp";
    public static final String CD_STORE_ID_PRODUCT = "cd_store_id_product";
    public static final String CD_STORE_ID_SESSION = "cd_store_id_session";
    /**
     * CD_ORDER_MONTH_SESSION and CD_ORDER_MONTH on the next line differ only by the _session
     * suffix, so they are two separate keys and neither one fills the other.
     */
    public static final String CD_ORDER_MONTH_SESSION = "cd_order_month_session";
    public static final String CD_ORDER_MONTH = "cd_order_month";
    /**
     * Not the same string as USER_ID further down ("user_id"), so a value stored under one key is
     * never found under the other.
     */
    public static final String CD_USER_ID_USER = "cd_user_id_user";
    public static final String CD_PROMOTIONS_PRODUCT = "cd_promotions_product";
    public static final String CD_STOCK_STATUS_PRODUCT = "cd_stock_status_product";

    /*
     * Ecommerce checkout steps
     * */

    public static final long CHECKOUT_CART_STEP = 1L;
    /**
     * The seven steps run 1 through 7 with no gaps, so a step's number is its position in the
     * sequence. For example, PROCEED_TO_PAYMENT is 5, directly after ADDRESS_SUCCESS at 4. Adding
     * a step between two others means renumbering every later one.
     */
    public static final int ECOMMERCE_STEP_ONE_VIEW_CART = 1;
    public static final int ECOMMERCE_STEP_TWO_LOGIN_SUCCESS = 2;
    public static final int ECOMMERCE_STEP_THREE_PROCEED_TO_CHECKOUT = 3;
    public static final int ECOMMERCE_STEP_FOUR_ADDRESS_SUCCESS = 4;
    public static final int ECOMMERCE_STEP_FIVE_PROCEED_TO_PAYMENT = 5;
    public static final int ECOMMERCE_STEP_SIX_PAY_NOW = 6;
    public static final int ECOMMERCE_STEP_SEVEN_ORDER_SUCCESS = 7;

    /*
     * Events ---Analytics
     * */

    public static final String EVENT_SIGNUP_OFFER_VIEW = "SignUpOffer";
    public static final String EVENT_HERO_BANNER = "a1cHeroBannerHomePage";
    public static final String EVENT_SPECIAL_BANNER = "a1cSpecialBannercat";
    public static final String EVENT_SPECIAL_PAGE_VIEW = "a1aSpecialDealsPageView";
    public static final String EVENT_HOT_OFFER_PAGE_VIEW = "a1aOfferPageView";
    public static final String EVENT_VIEW_ALL_PAGE_VIEW = "a1aViewAllPageView";
    public static final String EVENT_CATEGORY_VIEW = "a1aCategoryPageView";
    public static final String EVENT_CATEGORY_VIEW_L1 = "a1aCategoryListingViewl1";
    public static final String EVENT_SEARCH_RESULT_PAGE_VIEW = "a1aSearchResultPageView";
    public static final String EVENT_SEARCH_SUGGEST = "a1aSearchSuggestPageView";
    /**
     * The open and close search events differ only in their final word after the underscore, and
     * both are distinct from the page-view events above.
     */
    public static final String EVENT_SEARCH_OPEN = "a1aSearch_Open";
    public static final String EVENT_SEARCH_CLOSE = "a1aSearch_Close";


    /**
     * Snake case, unlike the camel-case add-to-cart events that follow. The two styles share no
     * prefix, so searching by prefix will not find both families.
     */
    public static final String EVENT_PRODUCT_VIEW = "a2_product_viewed";
    public static final String EVENT_LOCATION_OPEN = "a2_location_open_normal";
    public static final String EVENT_LOCATION_OPEN_ADD_TO_CART = "a2aLocationOpenaddtocart";


    /**
     * The plain add-to-cart event. The two events after it are separate names, not variants that a
     * suffix could produce from this one.
     */
    public static final String EVENT_ADD_TO_CART = "AddToCart";
    public static final String EVENT_PRE_ADD_TO_CART = "a2b_Location_Pre_Success_addtocart";
    public static final String EVENT_NO_LOCATION_ADD_TO_CART = "noLocationAddToCart";

    /**
     * Lower snake case, while the coupon events next to it use camel case or lowercase
     * run-together words.
     */
    public static final String EVENT_VIEW_CART = "view_cart";
    public static final String EVENT_COUPON_CLICK = "a4acouponclick";
    public static final String EVENT_LOGIN_COUPON_OPEN = "loginPopupCoupon";
    public static final String EVENT_COUPON_LOGIN_SUCCESS = "loginPopupCouponSuccess";

    public static final String EVENT_REVIEW_ORDER = "a4ReviewOrder";

    /**
     * These events follow one checkout flow from login to order result. Their strings do not carry
     * the ECOMMERCE_STEP numbers, so the step number has to be supplied separately.
     */
    public static final String EVENT_CHECKOUT_LOGIN = "Checkout_Login";
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    public static final String EVENT_CART_LOGGED_IN = "cart_logged_in";
    public static final String EVENT_ADDRESS_CHECKOUT = "address_checkout";
    /**
     * Holds the same string as CATEGORY_LOGIN_LOCATION_SUCCESS, and the failure event on the next
     * line matches CATEGORY_LOGIN_LOCATION_FAILURE, so for these two the event name and the
     * category text are identical.
     */
    public static final String EVENT_LOGIN_LOCATION_SUCCESS = "a6_Checkout_login_Success";
    public static final String EVENT_LOGIN_LOCATION_FAILURE = "a6_Checkout_login_Failure";
    public static final String EVENT_ADD_ADDRESS = "address_add";
    public static final String EVENT_LOCATION_ADD_ADDRESS_SUCCESS = "a7_Checkout_Address_Success";
    public static final String EVENT_PROCEED_TO_PAYMENT = "a9ProceedToPayment";
    /**
     * Holds the same string as EVENT_CHECKOUT_PAYMENT. A receiver cannot tell the two apart, and
     * using both in one switch would not compile because of the duplicate case label.
     */
    public static final String EVENT_PAYMENT_OPTION = "Checkout_Payment";
    public static final String EVENT_PLACE_ORDER = "a10PlaceOrder";
    public static final String EVENT_PAYMENT_FAILURE = "a11OrderFailure";
    public static final String EVENT_PAYMENT_SUCCESS = "a11OrderSuccess";
    public static final String EVENT_THANK_YOU = "Order_success_Continue_Shopping";


    /**
     * The location success and error events here differ from the add-to-cart location events by
     * the AddToCart infix. EVENT_LOCATION_ERROR is all lowercase while its neighbours use camel
     * case.
     */
    public static final String EVENT_LOCATION_ADD_TO_CART_SUCCESS = "locationAddToCartSuccess";
    public static final String EVENT_LOCATION_SUCCESS = "locationSuccess";
    public static final String EVENT_LOCATION_ERROR = "locationerror";

    public static final String EVENT_LOCATION_ADD_TO_CART_ERROR = "locationAddToCartError";

    public static final String EVENT_CART_INTERACTION = "CartScreenInteraction";

    //First user events
    public static final String EVENT_ADD_TO_CART_FIRST_FIVE = "addToCartFirstFive";
    public static final String EVENT_CATEGORY_INTERACTION_FIRST_FIVE = "categoryInteractionFirstFive";

    /**
     * A run of related events: for coupons, open, success, remove, close, error and attempt each
     * get their own name; for login, result, attempt and popup each get one.
     */
    public static final String EVENT_OUT_OF_STOCK = "outOfStock";
    public static final String EVENT_REBUILD_CART = "rebuildCart";
    public static final String EVENT_COUPON_OPEN = "CouponOpen";
    public static final String EVENT_COUPON_SUCCESS = "CouponSuccess";
    public static final String EVENT_COUPON_REMOVE = "CouponRemove";
    public static final String EVENT_COUPON_CLOSE = "CouponClose";
    public static final String EVENT_COUPON_ERROR = "CouponError";
    public static final String EVENT_COUPON_ATTEMPT = "CouponAttempt";
    public static final String EVENT_LOGIN_RESULT = "LoginResult";
    public static final String EVENT_LOGIN_ATTEMPT = "LoginAttempt";
    public static final String EVENT_LOGIN_POPUP = "LoginPopup";
    /**
     * Holds a different string from EVENT_LOGIN_POPUP above, so the popup-open event and the
     * general popup event count separately.
     */
    public static final String EVENT_LOGIN_OPEN = "Login_POPUP_Open";
    public static final String EVENT_LOGOUT = "logout";

    //Location
    public static final String EVENT_LOCATION_SUCCESS_NEW_USER = "locationSuccessNewUser";
    public static final String EVENT_LOCATION_OPEN_NEW_USER = "locationOpenNewUser";
    public static final String EVENT_LOCATION_NON_SERVICEABLE_OPEN = "locationNonServiceableOpen";
    public static final String EVENT_LOCATION_NON_SERVICEABLE_OPEN_NEW_USER = "locationNonServiceableOpenNewUser";
    public static final String EVENT_LOCATION_NON_SERVICEABLE_EDIT = "locationNonServiceableEdit";

    public static final String EVENT_ADDRESS_DELETE="addressDelete";
    public static final String EVENT_ADDRESS_EDIT="addressEdit";

    /**
     * Each NewUser event in this block is its base event's string with NewUser appended; for
     * example, locationAddAddress becomes locationAddAddressNewUser.
     */
    public static final String EVENT_LOCATION_ADD_ADDRESS="locationAddAddress";
    public static final String EVENT_LOCATION_ADD_ADDRESS_NEW_USER="locationAddAddressNewUser";
    public static final String EVENT_LOCATION_ADD_ADDRESS_SAVE_CLOSE="locationAddAddressSaveClose";
    public static final String EVENT_LOCATION_ADD_ADDRESS_SAVE_CLOSE_NEW_USER="locationAddAddressSaveCloseNewUser";

    public static final String EVENT_SERVER_ERROR="serverError";

    public static final String EVENT_NEW_USER_TUTORIAL_OPEN="newUserIntroOpen";

    //Checkout
    public static final String EVENT_DELIVERY_DATE_TIME= "DeliverySchedule_2";

    public static final String EVENT_LOCATION_NOT_SERVICEABLE_POPUP= "LocationNotServiceablePopup";

    public static final String EVENT_HAMBURGER_MENU= "HamburgerMenuview";
    public static final String EVENT_REFER_AND_EARN= "ReferAndEarn";

    public static final String EVENT_LOCATION_ACTION= "LocationAction";

    public static final String EVENT_LOCATION_NOT_SERVICEABLE_MAP= "LocationNotServiceableMap";
    public static final String EVENT_LOCATION_NOT_SERVICEABLE_POPUP_TAP= "LocationNotServiceablePopupTap";

    /**
     * Different text from CD_USER_GROUP, so this event name cannot be used as that parameter key,
     * or the reverse.
     */
    public static final String EVENT_USER_GROUP = "userGroup";

    public static final String EVENT_APP_OPEN = "a1_app_open";
    public static final String EVENT_FCM_TOKEN = "fcm_token_refresh";

    /**
     * The two app-rating events differ only in their last word. Each has a matching
     * CATEGORY_APP_RATING_ label lower down.
     */
    public static final String EVENT_APP_RATING_SUGGESTION = "app_rating_suggestion";
    public static final String EVENT_APP_RATING_COMMENT = "app_rating_comment";

    /**
     * Opening the delivery-schedule editor uses a different naming style from the numbered submit
     * and close events that follow.
     */
    public static final String EVENT_DELIVERY_DATE_TIME_OPEN = "a8CheckoutDeliveryScheduleEdit";
    public static final String EVENT_DELIVERY_DATE_TIME_SUBMIT = "DeliverySchedule_5";
    public static final String EVENT_DELIVERY_EDIT_CLOSE = "DeliverySchedule_4";

    /**
     * EVENT_CHECKOUT_PAYMENT on the next line repeats the string held by EVENT_PAYMENT_OPTION.
     */
    public static final String EVENT_CHECKOUT_PAGE_ADDRESS = "Checkout_Page_Address";
    public static final String EVENT_CHECKOUT_PAYMENT = "Checkout_Payment";

    /**
     * The checkout events in this stretch start with a letter-and-digit prefix or are snake case;
     * two events in this stretch mix prefix and snake case.
     */
    public static final String EVENT_CHECKOUT_NOT_LOGGED_IN= "a6dCheckoutnotloggeded";
    public static final String EVENT_ADDRESS_AUTO_POPUP= "a7_Checkout_Address_Auto_Popup";

    public static final String EVENT_SQ_WALLET= "sq_wallet";

    public static final String EVENT_LOCATION_ADD_ADDRESS_FAILURE ="a7_Checkout_Address_Failure";

    public static final String EVENT_CART_CHECKOUT= "cart_checkout";

    /**
     * Camel-case impression event. Its category counterpart is CATEGORY_PRODUCT_IMPRESSION.
     */
    public static final String EVENT_PRODUCT_IMPRESSION= "productImpression";
    public static final String EVENT_CART_NOT_LOGGED_IN= "cart_not_logged_in";

    /**
     * Location popup, success-edit and serviceable-popup events.
     * EVENT_NO_LOCATION_ADD_TO_CART_IN_CART is EVENT_NO_LOCATION_ADD_TO_CART's value with InCart
     * appended.
     */
    public static final String EVENT_LOCATION_POPUP = "LocationPopup";
    public static final String EVENT_LOCATION_SUCCESS_EDIT = "locationSuccessEdit";
    public static final String EVENT_LOCATION_SERVICEABLE_POPUP = "LocationServiceablePopup";
    public static final String EVENT_NO_LOCATION_ADD_TO_CART_IN_CART = "noLocationAddToCartInCart";

    public static final String EVENT_LOCATION_CLOSE = "location_close";

    /**
     * Two snake-case location selection events between camel-case ones. The option variant inserts
     * _option before _select.
     */
    public static final String EVENT_LOCATION_SELECT = "a2_location_select";
    public static final String EVENT_LOCATION_OPTION_SELECT = "a2_location_option_select";
    public static final String EVENT_NEW_USER_INTRO_DETECT = "newUserIntroLocationOption";
    public static final String EVENT_LOCATION_ACCESS_POPUP = "LocationAccessPopup";

    /**
     * EVENT_LOCATION_CONTINUE_NEW_USER_ANYWAY below is this block's continue-anyway value with
     * NewUser appended. The quantity events in this block are snake case.
     */
    public static final String EVENT_LOCATION_SELECT_METHOD = "locationSelectMethod";
    public static final String EVENT_LOCATION_SHEET_SUCCESS = "locationSheetSuccess";
    public static final String EVENT_LOCATION_SHEET_OPEN_CLOSE = "locationSheetOpenClose";
    public static final String EVENT_QUANTITY_INCREASED = "quantity_increased";
    public static final String EVENT_QUANTITY_DECREASED = "quantity_decreased";
    public static final String EVENT_NEW_USER_LOCATION_POPUP = "NewUserLocationPopup";
    public static final String EVENT_LOCATION_CONTINUE_ANYWAY = "locationContinueAnyway";
    public static final String EVENT_LOCATION_CONTINUE_NEW_USER_ANYWAY = "locationContinueAnywayNewUser";

    /**
     * Signup and registration events. The serviceable-confirm pair again forms its new-user name
     * by appending NewUser.
     */
    public static final String EVENT_SIGNUP_STARTED = "signup_started";
    public static final String EVENT_REGISTRATION_RESULT = "RegistrationResult";
    public static final String EVENT_REGISTER_ATTEMPT = "RegisterAttempt";
    public static final String EVENT_LOGIN_SUCCESS_GLOBAL = "login_success_global";
    public static final String EVENT_LOCATION_SERVICEABLE_CONFIRM = "locationServiceableConfirm";
    public static final String EVENT_LOCATION_SERVICEABLE_CONFIRM_NEW_USER = "locationServiceableConfirmNewUser";
    /**
     * The top and bottom banner impression events differ only in their first word. Each has a
     * matching CATEGORY_CT_ label.
     */
    public static final String EVENT_CT_TOP_BANNER_IMPRESSION = "topBannerImpression";
    public static final String EVENT_CT_BOTTOM_BANNER_IMPRESSION = "bottomBannerImpression";
    public static final String EVENT_CART_CHECKOUT_TAP = "cart_checkout_tap";
    public static final String EVENT_HERO_BANNER_IMPRESSION = "heroBannerImpression";
    public static final String EVENT_SPECIAL_BANNER_IMPRESSION = "specialBannerImpression";
    /**
     * Each onboarding event here has a same-suffix category label, such as
     * CATEGORY_CC_ONBOARDING_SUCCESS for the success event.
     */
    public static final String EVENT_CC_ONBOARDING_OPEN = "clubCardOnboardingOpen";
    public static final String EVENT_CC_ONBOARDING_OTP = "clubCardOnboardingOTPOpen";
    public static final String EVENT_CC_ONBOARDING_SUCCESS = "clubCardOnboardingSuccess";
    public static final String EVENT_CC_ONBOARDING_CONNECT = "clubCardOnboardingConnect";
    public static final String EVENT_CHANGE_STORE = "ChangeStore";

    /**
     * Unlike the other event names, these three contain spaces and a hyphen. Anything that rejects
     * such characters in event names would need these values changed, and every reader would then
     * need recompiling.
     */
    public static final String EVENT_CATEGORY_SIGNUP_OFFER =  "Signup offer POPUP View";
    public static final String EVENT_CATEGORY_SIGNUP_OFFER_POPUP_CLICK =  "Signup offer popup click";
    public static final String EVENT_CATEGORY_SIGNUP_SUCCESSFUL_CREDIT =  "Successful - Signup successful Credited";


    /**
     * Parameter key in snake case. SCREEN_NAME_LOCATION below is a value to place under it, not
     * another key.
     */
    public static final String SCREEN_NAME = "screen_name";

    public static final String SCREEN_NAME_LOCATION = "Location Page";

    /**
     * The three parameter keys share the event_ prefix and differ only in their last word.
     */
    public static final String EVENT_ACTION = "event_action";
    public static final String EVENT_LABEL = "event_label";
    public static final String EVENT_VALUE = "event_value";

    /**
     * Plain snake-case key for the user id. It is distinct from CD_USER_ID_USER.
     */
    public static final String USER_ID = "user_id";


    /*
     * Events Category
     * */
    public static final String CATEGORY_LOGIN_POPUP_METHOD = "Login_Method";

    public static final String CATEGORY_LOGIN_POPUP_MODE_CHANGE = "Login_Method";
    /**
     * Equals CATEGORY_SIGNUP_STARTED_OTP below, so the login-popup OTP and signup-started OTP
     * categories are the same text.
     */
    public static final String CATEGORY_LOGIN_POPUP_OTP = "Login_OTP";
    public static final String CATEGORY_LOGIN_POPUP_REGISTER = "Register user";
    public static final String CATEGORY_LOGIN_POPUP_REGISTER_SOCIAL = "Login_Social_Register_Create Account";
    public static final String CATEGORY_LOGIN_POPUP_PASSWORD = "Login without password";
    public static final String CATEGORY_LOGIN_POPUP_METHOD_EXISTING = "Login_Method_Existing_Actions";
    public static final String CATEGORY_LOGIN_POPUP_SUCCESS = "Login_POPUP_Success";

    /**
     * Each signup-started category is Login_ followed by a method name. CATEGORY_LOGIN_SUCCESS at
     * the end of the group uses a digit-prefixed form instead.
     */
    public static final String CATEGORY_SIGNUP_STARTED_GOOGLE = "Login_Google";
    public static final String CATEGORY_SIGNUP_STARTED_FB = "Login_FB";
    public static final String CATEGORY_SIGNUP_STARTED_PASSWORD = "Login_Password";
    public static final String CATEGORY_SIGNUP_STARTED_OTP = "Login_OTP";
    public static final String CATEGORY_LOGIN_SUCCESS = "6_Checkout_login_success";

    /**
     * Add-to-cart categories, one per screen source, each formed as 2_Addtocart_ followed by the
     * source; for example, "2_Addtocart_" + "home" gives "2_Addtocart_home". The source words use
     * different case from the quantity categories further down ("vm" here, "Vm" there), so one
     * source token cannot build both families.
     */
    public static final String CATEGORY_ADD_TO_CART_AUTO_SUGGEST_SEARCH = "2_Addtocart_autosuggest";
    public static final String CATEGORY_ADD_TO_CART_HOME = "2_Addtocart_home";
    public static final String CATEGORY_ADD_TO_CART_CATEGORY = "2_Addtocart_category";
    public static final String CATEGORY_ADD_TO_CART_CATEGORY_L1 = "2_Addtocart_category_l1";
    public static final String CATEGORY_ADD_TO_CART_OFFER = "2_Addtocart_offer";
    public static final String CATEGORY_ADD_TO_CART_SPECIAL = "2_Addtocart_SpecialDeals";
    public static final String CATEGORY_ADD_TO_CART_VM = "2_Addtocart_vm";
    public static final String CATEGORY_ADD_TO_CART_SEARCH = "2_Addtocart_search";
    public static final String CATEGORY_ADD_TO_CART_OTHER = "2_Addtocart_other";
    /**
     * Lacks the CATEGORY_ prefix but belongs to the same 2_Addtocart_ family as the labels above
     * it.
     */
    public static final String RECO_ADD_TO_CART = "2_Addtocart_Recommendation";

    /**
     * The two login-popup coupon categories share the 4e_Login_POPUP stem. The success one appends
     * _success.
     */
    public static final String CATEGORY_LOGIN_COUPON_OPEN = "4e_Login_POPUP";
    public static final String CATEGORY_COUPON_LOGIN_SUCCESS = "4e_Login_POPUP_success";


    /**
     * The checkout categories here carry a leading step-like digit in their text. It is part of
     * the label and is not read from the ECOMMERCE_STEP constants.
     */
    public static final String CATEGORY_VIEW_CART = "4_View Cart";

    public static final String CATEGORY_REVIEW_ORDER = "4_Review_Order";
    public static final String CATEGORY_LOCATION_SUCCESS = "Location Success";
    public static final String CATEGORY_LOGIN_POPUP_FAILED = "Login_POPUP_Failure";

    public static final String CATEGORY_CART_LOGGED_IN = "6_Checkout_Pre_login_success";
    public static final String CATEGORY_CART_NOT_LOGGED_IN = "6_Checkout_Not Loggedin";
    public static final String CATEGORY_CART_CHECKOUT = "5_Checkout_Proceeded to checkout";
    public static final String CATEGORY_CART_CHECKOUT_TAP = "5_Checkout_Proceed to checkout Tap";
    public static final String CATEGORY_ADDRESS_CHECKOUT = "8_Checkout_Continue to Payment";

    public static final String CATEGORY_LOGIN_LOCATION_SUCCESS = "a6_Checkout_login_Success";
    /**
     * Differs from CATEGORY_LOCATION_ADD_ADDRESS_SUCCESS only by a lower-case s in success, so the
     * two are distinct categories under a case-sensitive comparison.
     */
    public static final String CATEGORY_ADD_ADDRESS = "7_Checkout_Address_success";
    public static final String CATEGORY_LOGIN_LOCATION_FAILURE = "a6_Checkout_login_Failure";
    public static final String CATEGORY_LOCATION_ADD_ADDRESS_SUCCESS = "7_Checkout_Address_Success";
    public static final String CATEGORY_PROCEED_TO_PAYMENT = "9_ProceedToPayment";
    public static final String CATEGORY_PAYMENT_OPTION = "Payment_Option";
    /**
     * The place-order, failure and success labels contain spaces after the numeric prefix, unlike
     * the underscore style of the labels just before them.
     */
    public static final String CATEGORY_PLACE_ORDER = "10_Place Order";
    public static final String CATEGORY_PAYMENT_FAILURE = "11_Order Failure";
    public static final String CATEGORY_PAYMENT_SUCCESS = "11_Order Success";
    public static final String CATEGORY_THANK_YOU = "Thank You page";

    /**
     * The success and error labels in this pair differ only in their middle word. The open label
     * below shares the 2 prefix but carries an extra letter.
     */
    public static final String CATEGORY_LOCATION_ADD_TO_CART_SUCCESS = "2b_Location_Success_addtocart";
    public static final String CATEGORY_LOCATION_ADD_TO_CART_ERROR = "2b_Location_Error_addtocart";

    public static final String CATEGORY_LOCATION_OPEN_ADD_TO_CART = "2a_Location_Open_addtocart";


    /**
     * Page-view and banner categories, mostly starting with 1_. CATEGORY_SPECIAL_BANNER_HOME
     * instead starts with a1_.
     */
    public static final String CATEGORY_CART_INTERACTION = "Cart Page";
    public static final String CATEGORY_HOT_OFFER_PAGE_VIEW = "1_Offer Page-View";
    public static final String CATEGORY_SPECIAL_PAGE_VIEW = "1_Special Deals Page View";
    public static final String CATEGORY_CATEGORY_VIEW_L1 = "1_Category Listing View L1";
    public static final String CATEGORY_SEARCH_RESULT_PAGE_VIEW = "1_Search Result Page";
    public static final String CATEGORY_SEARCH_SUGGEST = "1_Search Suggest Page View";
    /**
     * CATEGORY_SEARCH_OPEN and CATEGORY_SEARCH_CLOSE both hold "Search", so open and close fall
     * into one category and must be told apart by another field, such as the event name.
     */
    public static final String CATEGORY_SEARCH_OPEN = "Search";
    public static final String CATEGORY_SEARCH_CLOSE = "Search";
    public static final String CATEGORY_HERO_BANNER = "1_Hero Banner Home Page";
    public static final String CATEGORY_SPECIAL_BANNER_HOME = "a1_Special Banner Home Page";
    public static final String CATEGORY_SPECIAL_BANNER_CATEGORY = "1_Special Banner Category Page";
    public static final String CATEGORY_VIEW_ALL_PAGE_VIEW = "1_View All Page View";
    public static final String CATEGORY_CATEGORY_VIEW = "1_Category Page View";

    /**
     * Coupon categories are readable phrases; only CATEGORY_COUPON_CLICK joins its words with a
     * hyphen. CATEGORY_COUPON_REAPPLY has no matching EVENT_ name in this class.
     */
    public static final String CATEGORY_COUPON_OPEN = "Coupon Open";
    public static final String CATEGORY_COUPON_CLICK = "Coupon-Click";
    public static final String CATEGORY_COUPON_SUCCESS = "Coupon Success";
    public static final String CATEGORY_COUPON_REMOVE = "Coupon Remove";
    public static final String CATEGORY_COUPON_REAPPLY = "Coupon Reapplied";
    public static final String CATEGORY_COUPON_ERROR = "Coupon Error";
    public static final String CATEGORY_COUPON_CLOSE = "Coupon Close";
    public static final String CATEGORY_COUPON_ATTEMPT = "Coupon Attempt";
    public static final String CATEGORY_HERO_BANNER_IMPRESSION = "Hero Banner Impression";
    public static final String CATEGORY_SPECIAL_BANNER_IMPRESSION = "Special Banner Impression";

    /**
     * Labels for the top and bottom banner impression events above, in title case with spaces.
     */
    public static final String CATEGORY_CT_TOP_BANNER_IMPRESSION = "Top Banner Impression";
    public static final String CATEGORY_CT_BOTTOM_BANNER_IMPRESSION = "Bottom Banner Impression";

    public static final String CATEGORY_SQ_WALLET = "SQ Wallet";

    /**
     * The product view and impression labels share the Product prefix but are separate categories.
     */
    public static final String CATEGORY_PRODUCT_VIEW = "Product View Open";
    public static final String CATEGORY_PRODUCT_IMPRESSION = "Product Impression";

    /**
     * CATEGORY_DELIVERY_EDIT uses hyphens, while the open, done and close labels after it use
     * underscores.
     */
    public static final String CATEGORY_DELIVERY_EDIT = "8_Checkout-Delivery Schedule- Edit";
    public static final String CATEGORY_DELIVERY_DATE_TIME_OPEN ="8_Checkout_Delivery_Schedule_Edit Open";
    public static final String CATEGORY_DELIVERY_DATE_TIME_SUBMIT ="8_Checkout_Delivery_Schedule_Edit Done";
    public static final String CATEGORY_DELIVERY_EDIT_CLOSE ="8_Checkout_Delivery_Schedule_Edit_close";

    /**
     * The address edit and delete labels pair with EVENT_ADDRESS_EDIT and EVENT_ADDRESS_DELETE.
     */
    public static final String CATEGORY_ADDRESS_EDIT ="Address Edit";
    public static final String CATEGORY_ADDRESS_DELETE ="Address Delete";
    public static final String CATEGORY_ADDRESS_AUTO_POPUP ="Checkout_Address_popup";
    public static final String CATEGORY_PRE_ADD_TO_CART = "2b_Location_Pre_Success_addtocart";
    /**
     * The two not-serviceable add-to-cart labels differ in wording and case ("NOT SERVICABLE" and
     * "not servicable"), so they are separate categories.
     */
    public static final String CATEGORY_NO_LOCATION_ADD_TO_CART = "2_Add to cart_NOT SERVICABLE";
    public static final String CATEGORY_NO_LOCATION_ADD_TO_CART_IN_CART = "View Cart_not servicable";

    /**
     * The new-user location labels use different suffixes (" - New User", "- New", "-new user"),
     * so a new-user label cannot be built by appending one fixed suffix to its base label.
     */
    public static final String CATEGORY_LOCATION_SUCCESS_NEW_USER = "Location Success - New User";
    public static final String CATEGORY_LOCATION_NON_SERVICEABLE_OPEN = "Location Not Servicable";
    public static final String CATEGORY_LOCATION_NON_SERVICEABLE_OPEN_NEW_USER = "Location Not Servicable- New";

    public static final String CATEGORY_USER_GROUP = "User Group";
    public static final String CATEGORY_SERVER_ERROR = "Server Error";


    /**
     * Base labels for the quantity grid further down. Each per-source label there is one of these,
     * then " - ", then the source; for example, "Item Removed" + " - " + "Vm" gives "Item Removed
     * - Vm".
     */
    public static final String CATEGORY_QUANTITY_ADD = "Quantity Increased";
    public static final String CATEGORY_QUANTITY_REMOVE = "Quantity Decreased";
    public static final String CATEGORY_QUANTITY_DELETE = "Item Removed";

    /**
     * Out-of-stock, rebuild-cart and out-of-stock-popup labels. The popup label extends the
     * out-of-stock label with a trailing word.
     */
    public static final String CATEGORY_OUT_OF_STOCK = "Out Of Stock";
    public static final String CATEGORY_REBUILD_CART = "Rebuild Cart";
    public static final String CATEGORY_OUT_OF_STOCK_POPUP = "Out Of Stock Popup";

    /**
     * The open labels for existing and new users follow different patterns, so neither can be
     * derived from the other.
     */
    public static final String CATEGORY_LOCATION_OPEN = "2_Location Open Normal";
    public static final String CATEGORY_LOCATION_OPEN_NEW_USER = "Location Select Screen- New";

    /**
     * A three-by-two grid: Open, Edit and Save for each of Checkout and My Info, all in the form
     * "Add Address - <place> - <action>".
     */
    public static final String CATEGORY_ADD_ADDRESS_CHECKOUT_OPEN = "Add Address - Checkout - Open";
    public static final String CATEGORY_ADD_ADDRESS_CHECKOUT_EDIT = "Add Address - Checkout - Edit";
    public static final String CATEGORY_ADD_ADDRESS_CHECKOUT_SAVE = "Add Address - Checkout - Save";

    public static final String CATEGORY_ADD_ADDRESS_MY_INFO_OPEN = "Add Address - My Info - Open";
    public static final String CATEGORY_ADD_ADDRESS_MY_INFO_EDIT = "Add Address - My Info - Edit";
    public static final String CATEGORY_ADD_ADDRESS_MY_INFO_SAVE = "Add Address - My Info - Save";

    /**
     * Menu, referral and logout labels. Each has an EVENT_ counterpart above with different text.
     */
    public static final String CATEGORY_REFER_AND_EARN = "Refer And Earn";
    public static final String CATEGORY_HAMBURGER_MENU = "Hamburger Menu";
    public static final String CATEGORY_LOGOUT = "Log Out";

    public static final String CATEGORY_LOCATION_ACCESS_POPUP_OPEN= "Location Access POPUP Open";
    public static final String CATEGORY_LOCATION_ACCESS_POPUP_ACTION= "Location Access Popup Action";

    /**
     * A two-by-two grid over screen (Select or Option) and user type; each new-user label is the
     * existing-user label with " New User" appended.
     */
    public static final String CATEGORY_LOCATION_SELECT_METHOD_MAP_OLD_USER = "Location Select Screen - Action";
    public static final String CATEGORY_LOCATION_SELECT_METHOD_MAP_NEW_USER = "Location Select Screen - Action New User";
    public static final String CATEGORY_LOCATION_SELECT_METHOD_EDIT_OLD_USER = "Location Option Screen - Action";
    public static final String CATEGORY_LOCATION_SELECT_METHOD_EDIT_NEW_USER = "Location Option Screen - Action New User";

    /**
     * Toast labels. The two not-serviceable ones differ only after the hyphen ("Open" or "TAP").
     */
    public static final String CATEGORY_LOCATION_SERVICEABLE_POPUP = "Location Success Toast";
    public static final String CATEGORY_LOCATION_NOT_SERVICEABLE_POPUP = "Location Not Selected Toast-Open";
    public static final String CATEGORY_LOCATION_NOT_SERVICEABLE_POPUP_TAP = "Location Not Selected Toast- TAP";

    /**
     * Location follow-up labels. The new-user forms append "-new user" or "-new" directly, with no
     * space before the hyphen.
     */
    public static final String CATEGORY_LOCATION_NON_SERVICEABLE_EDIT = "Location Not servicable Screen Edit";
    public static final String CATEGORY_LOCATION_ADD_ADDRESS = "Location Success-Add more info";
    public static final String CATEGORY_LOCATION_ADD_ADDRESS_NEW_USER = "Location Success-Add more info-new user";
    public static final String CATEGORY_LOCATION_ADD_ADDRESS_SAVE_CLOSE_NEW_USER = "Location-Add more details-new user";
    public static final String CATEGORY_LOCATION_SERVICEABLE_CONFIRM_NEW_USER = "Location Success-confirm LocationProceed-new user";
    public static final String CATEGORY_LOCATION_SUCCESS_EDIT = "Location Success Screen Edit";

    public static final String CATEGORY_LOCATION_CONTINUE_ANYWAY = "Location Not servicable - Continue Anyway";
    public static final String CATEGORY_LOCATION_CONTINUE_NEW_USER_ANYWAY = "Location Not servicable - Continue Anyway-New";
    public static final String CATEGORY_LOCATION_NOT_SERVICEABLE_POPUP_NEW_USER = "Location Not Selected Toast-Open-New user Skip";

    /**
     * Lower-case phrase, unlike the title-case and digit-prefixed labels near it.
     */
    public static final String CATEGORY_SHOP_FROM_ORDER ="shop from order";
    public static final String CATEGORY_CHECKOUT_NOT_LOGGED_IN= "6_Checkout_not_Logged_in";
    public static final String CATEGORY_CHECKOUT_ADDRESS_POPUP= "7_Checkout_Address_Self_Popup";
    public static final String CATEGORY_CHECKOUT_ADDRESS_ADD= "Checkout_Address_Add New";

    /**
     * Labels for EVENT_FCM_TOKEN and EVENT_APP_OPEN.
     */
    public static final String CATEGORY_FCM_TOKEN = "FCM Token Refresh";
    public static final String CATEGORY_APP_OPEN = "App Open";

    /**
     * A prefix of CATEGORY_LOCATION_POPUP's text ("Location Select Screen Open"), so a starts-with
     * test on this value also matches that label.
     */
    public static final String CATEGORY_LOCATION_SHEET_OPEN= "Location Select Screen";

    public static final String CATEGORY_NEW_USER_LOCATION_ACTION = "New User Location Popup Action";
    public static final String CATEGORY_NEW_USER_INTRO_DETECT = "Location Select Intro";
    public static final String CATEGORY_LOCATION_SELECT = "Location Select";
    public static final String CATEGORY_LOCATION_OPTION_SELECT = "Location Option Select";
    /**
     * Per-source quantity-increase labels. The eight sources (Special, Vm, Offer, Category, Home,
     * Search, Other, Category L1) appear in the same order in the Item Removed and Quantity
     * Decreased blocks that follow.
     */
    public static final String CATEGORY_QUANTITY_ADD_SPECIAL = "Quantity Increased - Special";
    public static final String CATEGORY_QUANTITY_ADD_VM = "Quantity Increased - Vm";
    public static final String CATEGORY_QUANTITY_ADD_OFFER = "Quantity Increased - Offer";
    public static final String CATEGORY_QUANTITY_ADD_CATEGORY = "Quantity Increased - Category";
    public static final String CATEGORY_QUANTITY_ADD_HOME = "Quantity Increased - Home";
    public static final String CATEGORY_QUANTITY_ADD_SEARCH = "Quantity Increased - Search";
    public static final String CATEGORY_QUANTITY_ADD_OTHER = "Quantity Increased - Other";
    public static final String CATEGORY_QUANTITY_ADD_CATEGORY_L1 = "Quantity Increased - Category L1";

    public static final String CATEGORY_QUANTITY_DELETE_SPECIAL = "Item Removed - Special";
    public static final String CATEGORY_QUANTITY_DELETE_VM = "Item Removed - Vm";
    public static final String CATEGORY_QUANTITY_DELETE_OFFER = "Item Removed - Offer";
    public static final String CATEGORY_QUANTITY_DELETE_CATEGORY = "Item Removed - Category";
    public static final String CATEGORY_QUANTITY_DELETE_HOME = "Item Removed - Home";
    public static final String CATEGORY_QUANTITY_DELETE_SEARCH = "Item Removed - Search";
    public static final String CATEGORY_QUANTITY_DELETE_OTHER = "Item Removed - Other";
    public static final String CATEGORY_QUANTITY_DELETE_CATEGORY_L1 = "Item Removed - Category L1";

    public static final String CATEGORY_QUANTITY_REMOVE_SPECIAL = "Quantity Decreased - Special";
    public static final String CATEGORY_QUANTITY_REMOVE_VM = "Quantity Decreased - Vm";
    public static final String CATEGORY_QUANTITY_REMOVE_OFFER = "Quantity Decreased - Offer";
    public static final String CATEGORY_QUANTITY_REMOVE_CATEGORY = "Quantity Decreased - Category";
    public static final String CATEGORY_QUANTITY_REMOVE_HOME = "Quantity Decreased - Home";
    public static final String CATEGORY_QUANTITY_REMOVE_SEARCH = "Quantity Decreased - Search";
    public static final String CATEGORY_QUANTITY_REMOVE_OTHER = "Quantity Decreased - Other";
    public static final String CATEGORY_QUANTITY_REMOVE_CATEGORY_L1 = "Quantity Decreased - Category L1";

    /**
     * Labels for the login and register flow. Most are title-case phrases, though
     * CATEGORY_LOGIN_REGISTER_SCREEN_SWITCH and CATEGORY_LOGIN_SIGNUP_BACK contain a slash.
     */
    public static final String CATEGORY_NEW_USER_TUTORIAL_OPEN = "New User Intro Open";
    public static final String CATEGORY_LOCATION_CLOSE = "Location Close";
    public static final String CATEGORY_NEW_USER_LOCATION_POPUP = "New User Location Popup Open";
    public static final String CATEGORY_LOCATION_POPUP = "Location Select Screen Open";
    public static final String CATEGORY_LOCATION_ERROR = "Location Error";
    public static final String CATEGORY_LOGIN_OPEN = "Login Popup Open";
    public static final String CATEGORY_LOGIN_SCREEN_VIEW = "Login Screen View";
    public static final String CATEGORY_LOGIN_METHOD_ATTEMPT = "Login Method Attempt";
    public static final String CATEGORY_LOGIN_METHOD_SUCCESS = "Login Popup Success";
    public static final String CATEGORY_LOGIN_SUCCESS_GLOBAL = "Login Success Global";
    public static final String CATEGORY_LOGIN_REGISTER_SCREEN_SWITCH = "Login/register Screen Switch";
    public static final String CATEGORY_LOGIN_SIGNUP_BACK = "Login/Signup Back";
    public static final String CATEGORY_LOGIN_WITH_PASSWORD_OPEN = "Login with Password Screen Open";
    public static final String CATEGORY_FORGOT_PASSWORD_CLICK = "Forgot Password Click";
    public static final String CATEGORY_REGISTER_OPEN = "Register Popup Open";
    public static final String CATEGORY_REGISTER_SCREEN_VIEW = "Register Screen View";
    public static final String CATEGORY_REGISTER_METHOD_ATTEMPT = "Register Method Attempt";
    public static final String CATEGORY_REGISTER_METHOD_SUCCESS = "Register Popup Success";
    public static final String CATEGORY_ONBOARDING_METHOD = "Onboarding_Method";
    public static final String CATEGORY_SIGNUP_ADDITIONAL_SCREEN_OPEN = "Signup additional Screen open";
    public static final String CATEGORY_SIGNUP_ADDITIONAL_SCREEN_CONFIRM = "Signup additional Screen confirm";
    public static final String CATEGORY_REGISTER_ATTEMPT_FROM_LOGIN_OPEN = "Register Attempt from Login Attempt Open";
    public static final String CATEGORY_REGISTER_ATTEMPT_FROM_LOGIN_NUMBER = "Register Attempt from Login Wrong No";
    public static final String CATEGORY_WRONG_NO_CLICK = "Register Attempt from Login Wrong No Click";


    /**
     * Differs from CATEGORY_LOCATION_SHEET_OPEN by the trailing word Action.
     */
    public static final String CATEGORY_LOCATION_ACTION = "Location Select Screen Action";

    /**
     * Login OTP labels use Login_OTP_ or Login OTP, while register OTP labels use Signup_OTP.
     */
    public static final String CATEGORY_LOGIN_OTP_OPEN = "Login_OTP_open";
    public static final String CATEGORY_LOGIN_OTP_SOCIAL_PROFILE = "Login OTP social Profile";
    public static final String CATEGORY_REGISTER_OTP_OPEN = "Signup_OTP_open";

    /**
     * Three OTP screen labels: one overall, one for login and one for register.
     */
    public static final String CATEGORY_OTP_ALL_SCREEN = "OTP overall Screen";
    public static final String CATEGORY_OTP_LOGIN_SCREEN = "OTP Login Screen";
    public static final String CATEGORY_OTP_REGISTER_SCREEN = "OTP Register Screen";

    /**
     * Differs from EVENT_LOCATION_ADD_ADDRESS_FAILURE only by that event's leading a.
     */
    public static final String CATEGORY_LOCATION_ADD_ADDRESS_FAILURE = "7_Checkout_Address_Failure";
    public static final String CATEGORY_LOCATION_NOT_SERVICEABLE_MAP = "Location not servicable";
    public static final String CATEGORY_LOCATION_SERVICEABLE_POPUP_NEW = "Location Success Toast + New User";
    public static final String CATEGORY_LOCATION_ADD_ADDRESS_SAVE_CLOSE = "Location-Add more details";

    public static final String CATEGORY_LOCATION_SERVICEABLE_CONFIRM = "Location Success-confirm LocationProceed";

    /**
     * The two payment labels share the Payment_ prefix. CATEGORY_INTERNAL_WALLET below also starts
     * with Payment_method.
     */
    public static final String CATEGORY_PAYMENT_INTERACTION = "Payment_Interaction";
    public static final String CATEGORY_PAYMENT_METHOD_CHANGE = "Payment_method_change";


    /**
     * The success and reattempt labels repeat the login/signup split of the OTP open labels above.
     */
    public static final String CATEGORY_REGISTER_OTP_SUCCESS = "Signup_OTP Success";
    public static final String CATEGORY_LOGIN_OTP_SUCCESS = "Login OTP Success";
    public static final String CATEGORY_REGISTER_OTP_REATTEMPT = "Signup_OTP Reattempt";
    public static final String CATEGORY_LOGIN_OTP_REATTEMPT = "Login OTP Reattempt";

    /**
     * Holds the same text as CATEGORY_LOCATION_SUCCESS, so sheet successes and other location
     * successes share one category.
     */
    public static final String CATEGORY_LOCATION_SHEET_SUCCESS = "Location Success";
    public static final String CATEGORY_INTERNAL_WALLET = "Payment_method_Iwallet";

    /**
     * Labels for the two app-rating events above.
     */
    public static final String CATEGORY_APP_RATING_SUGGESTION = "App Rating Suggestion";
    public static final String CATEGORY_APP_RATING_COMMENT = "App Rating Comment";

    /**
     * The change-store popup and select labels have no matching pair of EVENT_ names;
     * EVENT_CHANGE_STORE is the only change-store event.
     */
    public static final String CATEGORY_CHANGE_STORE_POPUP= "Change Store Popup";
    public static final String CATEGORY_CHANGE_STORE_SELECT= "Change Store Select";

    /**
     * Each onboarding label has a matching EVENT_CC_ONBOARDING_ constant with the same suffix.
     * CATEGORY_CC_TRANSACTION_OPEN has no matching event constant in this class.
     */
    public static final String CATEGORY_CC_ONBOARDING_OPEN = "Club Card Onboarding Open";
    public static final String CATEGORY_CC_ONBOARDING_OTP = "Club Card Onboarding OTP Open";
    public static final String CATEGORY_CC_ONBOARDING_SUCCESS = "Club Card Onboarding Success";
    public static final String CATEGORY_CC_ONBOARDING_CONNECT = "Club Card Onboarding Connect";
    public static final String CATEGORY_CC_TRANSACTION_OPEN = "Clubcard Screen Open";

}
