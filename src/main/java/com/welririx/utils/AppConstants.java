/*
 * Collects the string and number constants the rest of the app reads: endpoint URLs built by
 * appending paths to BASE_URL, full URLs on other hosts, intent, bundle and preference key
 * strings, request, result and fragment codes, home-page view types, date patterns and card-number
 * regexes. No method runs here; every top-level field is declared static and final, and the nested
 * interfaces hold further groups whose fields are implicitly public, static and final. The String-
 * and primitive-typed fields are compile-time constants, so the compiler copies their values into
 * each class that reads them, and an edit here takes effect only in classes recompiled against it.
 * Integer codes are unique only inside some groups; values that repeat across groups are pointed
 * out where they occur.
 */
package com.welririx.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only static constants and nested interfaces live here, so callers write AppConstants.NAME or
 * AppConstants.Group.NAME and never need an instance. No constructor is declared, so the compiler
 * adds a public no-argument one; an instance would carry no state of its own. Reading a
 * compile-time constant such as BASE_URL from another class does not initialise this class, but
 * reading SMS_VENDOR, LAT_LNG_ANDHERI or one of the permission arrays does, because those are not
 * constant expressions.
 */
public class AppConstants {
    /**
     * Ends in a slash, and each relative endpoint below is appended to it directly, so every path
     * starts without one; a path written with a leading slash would produce a double slash after
     * the host. Editing this value moves every endpoint built from it at once, but not the URLs
     * further down that spell out a host in full, such as TOTAL_SAVING and the config, search and
     * place URLs.
     */
    public static final String BASE_URL = "https://api.grocer.example/";

    /**
     * Each endpoint carries its own version segment, so v2, v3, v4 and v5 paths sit side by side;
     * changing the version in one constant leaves all the others pointing where they did.
     */
    public static final String AUTH = BASE_URL + "v2/auth";                         // Get token
    public static final String REVERIFY = BASE_URL + "v2/auth/reverify";            // Reverify token
    public static final String CREATE_USER = BASE_URL + "v3/users/register";        // Register user
    public static final String OTP_VERIFY = BASE_URL + "v3/users/otpverify";        // Verify OTP
    public static final String LOGIN = BASE_URL + "v5/users/login";                     // User Login
    public static final String SOCIAL_REGISTER = BASE_URL + "v4/users/social";      // Social Register
    /**
     * Ends with a question mark, so the caller appends the query as name=value pairs joined by
     * ampersands and must not add a second question mark; appending a=1&b=2 gives the path
     * v2/home/location?a=1&b=2. Appending nothing leaves a bare trailing question mark, which is
     * still a well-formed URL with an empty query.
     */
    public static final String GET_LOCATION_API = BASE_URL + "v2/home/location?";
    /**
     * Holds exactly the same string as USER_DETAILS on the next line. The two are separate
     * literals, so editing one path leaves the other unchanged, and nothing in this class
     * distinguishes the two uses beyond the constant name.
     */
    public static final String LOGOUT_API = BASE_URL + "v1/users";
    public static final String USER_DETAILS = BASE_URL + "v1/users";
    public static final String EDIT_PROFILE = BASE_URL + "v1/users/profile";        // Edit user info
    public static final String CHANGE_PASSWORD_API = BASE_URL + "v1/users/changepassword";
    /**
     * Google Places Details URL, independent of BASE_URL. It ends in placeid=, so the place id is
     * appended straight after it and GOOGLE_PLACE_FIELDS is appended after the id: base + id +
     * fields. The order matters, because the leading ampersand of GOOGLE_PLACE_FIELDS only
     * separates a new parameter once the id value has been written.
     */
    public static final String GET_ADDRESS_BY_PLACE_ID = "https://maps.googleapis.com/maps/api/place/details/json?placeid=";
    /**
     * Comma-separated field mask for the Places Details request; the service returns only the
     * listed fields, so code that starts reading another field from the response needs that field
     * added to this list as well.
     */
    public static final String GOOGLE_PLACE_FIELDS = "&fields=address_component,adr_address,alt_id,formatted_address,geometry,id,name,place_id,plus_code,scope,type,vicinity";

    /**
     * The address endpoints share the v1/users prefix except ADDRESS_WITH_TIME_SLOT_API, which
     * uses v2/users; of these five, only that one ends in a question mark and expects a query
     * string appended.
     */
    public static final String ADD_ADDRESS = BASE_URL + "v1/users/addaddress";
    public static final String GET_ADDRESS = BASE_URL + "v1/users/address";
    public static final String ADDRESS_DELETE_API = BASE_URL + "v1/users/deleteaddress";
    public static final String ADDRESS_EDIT_API = BASE_URL + "v1/users/editaddress";
    public static final String ADDRESS_WITH_TIME_SLOT_API = BASE_URL + "v2/users/addresswithtimeslot?";

    public static final String USER_GROUP_API = BASE_URL + "v1/users/group";

    public static final String FORGOT_PASSWORD = BASE_URL + "v1/users/forgetpassword";
    public static final String NOTIFICATION_GET_API = BASE_URL + "v1/users/notify";
    public static final String KAPTURE_CHAT_URL = BASE_URL + "v1/users/kaptureCipher";
    /**
     * Carries the v3 segment while its neighbours on users use v1, so a shared version change has
     * to touch it separately.
     */
    public static final String ADD_CARD_REFERENCE = BASE_URL + "v3/users/card";

    // =========================feature switch==========================
    public static final String FEATURE_SWITCH_API = BASE_URL + "v1/home/feature";

    // =========================Contact us , FAQ, Terms==========================
    public static final String CONTACT_US_API = BASE_URL + "v1/home/termpage/contact-us";
    /**
     * The term-page URLs differ only in the slug after v1/home/termpage/, while FAQ_API sits one
     * level up; ABOUT_US_URL, TERMS_OF_USE_URL and PRIVACY_POLICY_URL further down are separate
     * site URLs on another host and are not derived from these.
     */
    public static final String TERMS_OF_USE_API = BASE_URL + "v1/home/termpage/terms-of-use";
    public static final String ABOUT_US_API = BASE_URL + "v1/home/termpage/about-us";
    public static final String OFFER_TERMS_API = BASE_URL + "v1/home/termpage/terms-of-offer";
    public static final String FAQ_API = BASE_URL + "v1/home/faq";
    public static final String PRIVACY_POLICY_API = BASE_URL + "v1/home/termpage/privacy-policy";

    // =========================Club card API==========================
    public static final String TRANSACTION_HISTORY_API = BASE_URL + "v1/home/clubcard";
    /**
     * TRANSACTION_HISTORY_API above and TRANSACTION_DETAIL_API below hold the identical v1 path,
     * while this one and CC_PURCHASE_HISTORY_API use v2. None refers to another, so a path change
     * has to be repeated in every constant that should follow it.
     */
    public static final String TRANSACTION_MONTH_API = BASE_URL + "v2/home/clubcardm";
    public static final String TRANSACTION_DETAIL_API = BASE_URL + "v1/home/clubcard";
    public static final String CC_PURCHASE_HISTORY_API = BASE_URL + "v2/home/clubcard";

    // =========================Product API==========================
    public static final String PRODUCT_LIST_ALL = BASE_URL + "v1/category?cat_id=";
    /**
     * The three product-detail prefixes end in a slash, so the appended value becomes the last
     * path segment; they differ only by version segment (v3, v5, v5.1), and each caller picks one
     * by name.
     */
    public static final String PRODUCT_DETAIL_API = BASE_URL + "v3/product/";
    public static final String NEW_PRODUCT_DETAIL_API = BASE_URL + "v5/product/";
    public static final String NEW_PRODUCT_DETAIL_NAME_API = BASE_URL + "v5.1/product/";
    /**
     * Ends in a slash like the product-detail prefixes, so the caller supplies the final path
     * segment.
     */
    public static final String GET_SUB_CATEGORY_BANNER = BASE_URL + "v1/category/categorybanner/";
    /**
     * Contains a literal {cat_id} token in the middle of the path, so plain concatenation cannot
     * complete it; the caller replaces the token, for example replace("{cat_id}", "42") yields
     * v5.5/categories/42/products. Leaving the braces in sends them as literal text.
     * GET_CATEGORY_BANNER further down uses the same token.
     */
    public static final String GET_SUB_CATEGORY_PRODUCT = BASE_URL + "v5.5/categories/{cat_id}/products";

    // =========================Cart API==========================
    public static final String ADD_TO_CART = BASE_URL + "v1/cart/add";
    /**
     * Cart endpoints mix versions: adding goes to v1/cart/add while fetching and updating use
     * v9/cart; none of them end in a query marker, so any parameters travel another way or need
     * their own question mark.
     */
    public static final String FETCH_CART_API = BASE_URL + "v9/cart";
    public static final String DELETE_FROM_CART_API = BASE_URL + "v9/cart/update";
    public static final String REMOVE_MAX_QTY = BASE_URL + "v1/cart/maxqtyproduct";
    /**
     * Applying and removing a coupon differ only in the last segment under v9/coupon, while
     * GET_PROMO_API and CART_BENIFIT_HIERARCHY use v2 and v4 of the same coupon path.
     */
    public static final String ADD_PROMO_API = BASE_URL + "v9/coupon/apply";
    public static final String REMOVE_PROMO_API = BASE_URL + "v9/coupon/remove";
    public static final String CART_BENIFIT_HIERARCHY = BASE_URL + "v4/coupon/promotionalcoupons";
    public static final String GET_PROMO_API = BASE_URL + "v2/coupon";
    public static final String SET_PICKUP_API = BASE_URL + "v1/cart/pickup";
    public static final String USER_SET_RESOURCE_API = BASE_URL + "v1/users/setresource";
    public static final String SET_SECONDARY_API = BASE_URL + "v2/cart/secondary";
    public static final String CART_REBUILT_API = BASE_URL + "v1/cart/rebuilt";

    public static final String SIGN_IN_BANNER_API = BASE_URL + "v1/home/signinbanner";
    public static final String STAR_BAZAAR_OTP_VERIFY = BASE_URL + "v3/home/otpverify";

    /**
     * Ends in a slash, so the appended value becomes the final path segment of the v1 view-all
     * path.
     */
    public static final String VIEW_ALL_GET_API = BASE_URL + "v1/category/viewall/";
    public static final String HOT_OFFERS_API = BASE_URL + "v1/category/hotoffers";
    /**
     * Holds the same string as GET_HOT_OFFERS in the offers block below; the two literals are
     * independent, so editing one does not change the other.
     */
    public static final String NEW_HOT_OFFERS_API = BASE_URL + "v5/offers/hot";         // New Api for hot offers
    /**
     * Both special-deal URLs end in id= and take the value directly; they differ in path, this one
     * keeping the category segment and SPECIAL_DEALS_API dropping it, so one letter in the
     * constant name selects a different path.
     */
    public static final String SPECIAL_DEAL_API = BASE_URL + "v1/category/specialdeal?id=";
    public static final String SPECIAL_DEALS_API = BASE_URL + "v1/specialdeal?id=";

    // =========================OFFERS API==========================
    public static final String GET_QUICK_GRABS = BASE_URL + "v6/home/quickgrabwidget";
    public static final String GET_BEST_PRICE = BASE_URL + "v5.4/offers/discounted";     // Best Price ever
    public static final String GET_SAVE_MAX = BASE_URL + "v5/offers/fixed";              // Save Max view all
    public static final String GET_BUY_ONE_GET_ONE = BASE_URL + "v5/offers/bogo";        // Buy one get one view all
    public static final String GET_HOT_OFFERS = BASE_URL + "v5/offers/hot";              // Hot offers view all
    public static final String GET_TOP_SELLER = BASE_URL + "v5/offers/top";              // Top seller view all
    public static final String GET_WHATS_NEW = BASE_URL + "v5/new";                      // What's new view all
    public static final String GET_SPECIAL_DEAL = BASE_URL + "v5/offers/special";        // Special deals view all
    public static final String GET_TRENDING = BASE_URL + "v5/offers/trending";           // Trending view all
    public static final String GET_BUY_MORE_SAVE_MORE = BASE_URL + "v5/offers/cart";    // Buy more save more view all
    public static final String GET_PERSONALISED_PRODUCT = BASE_URL + "v6/coupon/products";  // Personalised product for coupon
    public static final String VIEW_ALL_SMART_BASKET = BASE_URL + "v5/smartbasket";

    // =========================Payment API==========================
    public static final String WALLET_API = BASE_URL + "v2/users/credit";
    public static final String WALLET_BALANCE_API = BASE_URL + "v3/home/walletbalance";
    /**
     * A plain key string rather than a URL, unlike the payment endpoints around it, and it is not
     * built from BASE_URL.
     */
    public static final String HOT_OFFER_TYPE = "hotOfferType";
    /**
     * Ends in code=, so the voucher code is appended as the query value; a code containing spaces,
     * an ampersand or other reserved characters needs URL encoding first, or the query would split
     * at the ampersand.
     */
    public static final String FETCH_VOUCHER_DETAILS = BASE_URL + "v5/giftvoucher/coupondetail?code=";
    public static final String FETCH_PAYMENT_BANNERS = BASE_URL + "v2/juspay/banners";
    public static final String FETCH_PAYMENT_CARDS = BASE_URL + "v2/payment/cards";
    public static final String FETCH_PAYMENT_CARD_INFO = BASE_URL + "v2/payment/cardinfo";
    public static final String FETCH_PAYMENT_SUMMARY = BASE_URL + "v9/payment/summary/sodexo";
    /**
     * Same string as RAZORPAY_CHECKOUT further down; they are two independent literals.
     */
    public static final String CHECKOUT = BASE_URL + "v6/order/checkout";

    // =========================ORDER API==========================
    public static final String ORDER_STATUS = BASE_URL + "v1/payment/getorderstatus";
    /**
     * Ends with a question mark, so the caller appends name=value pairs without another question
     * mark.
     */
    public static final String ORDER_HISTORY = BASE_URL + "v3/order/history?";
    public static final String RATE_ORDER_URL = BASE_URL + "v2/order/reviewdelivery";
    /**
     * Two order-detail forms: this one takes the order id as the orderid query value,
     * ORDER_DETAIL_API_NEW takes it as the last path segment. For id 123 they give
     * v9/order/detail?orderid=123 and v4/order/detail/123.
     */
    public static final String ORDER_DETAIL_API = BASE_URL + "v9/order/detail?orderid=";
    public static final String ORDER_DETAIL_API_NEW = BASE_URL + "v4/order/detail/";
    public static final String ORDER_INVOICE_API = BASE_URL + "v1/order/invoiceemail";
    /**
     * DOWNLOAD_INVOICE takes its value as a path segment after the trailing slash, while
     * INVOICE_DETAIL, GET_INVOICE_DETAILS and GET_REFUND_DETAILS end in orderid= and take it as a
     * query value.
     */
    public static final String DOWNLOAD_INVOICE = BASE_URL + "v1/order/invoice/";
    public static final String INVOICE_DETAIL = BASE_URL + "v6/order/invoicedetails?orderid=";
    public static final String GET_INVOICE_DETAILS = BASE_URL + "v9/order/invoice?orderid=";
    public static final String GET_REFUND_DETAILS = BASE_URL + "v9/order/refund?orderid=";
    public static final String GET_ORDER_TRACK = BASE_URL + "v6/order/tracking";
    /**
     * Sits under v1/order while CHANGE_DELIVERY_SLOT in the next block uses v6/order/reschedule;
     * both are kept, and callers choose between them by name.
     */
    public static final String UPDATE_ORDER_API = BASE_URL + "v1/order/changeslot";

    // =========================Inorder,First time prompt,Pickup,Instruction active API==========================
    public static final String INSTRUCTION_API = BASE_URL + "v1/order/instruction";

    // =========================CS API==========================
    public static final String ORDER_CANCEL_REASON = BASE_URL + "v2/order/ordercancelreason";
    /**
     * Ends in a slash, so the appended value becomes the final path segment.
     */
    public static final String CANCEL_ORDER_API = BASE_URL + "v3/order/cancel/";
    public static final String LAST_PRIMARY_ORDER = BASE_URL + "v3/order/lastslot";
    public static final String CHANGE_DELIVERY_SLOT = BASE_URL + "v6/order/reschedule";
    public static final String CSQuery = BASE_URL + "v1/cs/queries";
    public static final String CSMachine = BASE_URL + "v1/cs/workflow";
    /**
     * Ends in a slash and takes the appended value as a path segment, unlike
     * CANCELLABLE_CHILD_ORDER two lines down, which ends in primary_id= and takes a query value.
     */
    public static final String VOUCHER_LAST_REFUND = BASE_URL + "v1/refund/details/";
    public static final String CANCEL_DELIVERY_REVIEW = BASE_URL + "v2/order/canceldeliveryreview";
    public static final String CANCELLABLE_CHILD_ORDER = BASE_URL + "v3/order/cancelableOrders?primary_id=";


    // =========================Instruction FIRST TIME API==========================
    public static final String GET_NEXT_TIME_SLOTS = BASE_URL + "v2/users/nextslot";

    /**
     * Ends in a slash, so the appended value becomes the final path segment.
     */
    public static final String DEAL_CLUSTER_API = BASE_URL + "v1/category/deal/";

    /**
     * Both search URLs end in q=, so the search text is appended as the query value and should be
     * URL-encoded; a query such as salt & pepper appended raw would cut the value at the
     * ampersand. The trending URL ends without any query marker.
     */
    public static final String SEARCH_PREDICT = BASE_URL + "v1/search/autosearch?q=";
    public static final String SEARCH_RESULT_API = BASE_URL + "v1/search?q=";
    public static final String SEARCH_TRENDING_API = BASE_URL + "v1/search/trending";

    // =========================VM API==========================
    public static final String STORE_PAGE_API = BASE_URL + "v5/visual/omnipage";
    public static final String VM_SEARCH_API = BASE_URL + "v1/search/visual/";
    public static final String NEW_VM_SEARCH_API = BASE_URL + "v5/visual/products?uids=";             // VM new api
    public static final String VM_SOURCE_API = BASE_URL + "v1/home/visualpage/";        // To get the source of vm

    // =========================Address Template API==========================
    public static final String ADDRESS_MODEL = "addressModel";
    /**
     * Sits with PRODUCT_MODEL_TYPE (10000) and BUNDLE_MODEL_TYPE (30000) further down, three
     * distinct multiples of 10000; ADDRESS_MODEL above is a key string, not a type number.
     */
    public static final int ADDRESS_MODEL_TYPE = 20000;

    // =========================Different Banner Types==========================
    public static final int BANNER_TYPE_HOME = 1000;
    public static final int BANNER_TYPE_CT_TOP = 2000;
    public static final int BANNER_TYPE_CT_BOTTOM = 3000;
    public static final int BANNER_TYPE_CT_MEDIUM = 4000;
    public static final int BANNER_TYPE_CT_NARROW = 5000;
    public static final int BANNER_TYPE_CT_TALL_BANNER = 6000;
    public static final int BANNER_TYPE_CATEGORY = 7000;
    public static final int BANNER_TYPE_CT_OWN_BANNER = 8000;

    // =========================Card Systems==========================
    public static final int CARD_SYSTEM_AMERICAN_EXPRESS = 3000;
    public static final int CARD_SYSTEM_VISA = 4000;
    public static final int CARD_SYSTEM_MASTER_CARD = 5000;
    public static final int CARD_SYSTEM_DISCOVER = 6000;
    public static final int CARD_SYSTEM_DINER_CLUB = 7000;
    public static final int CARD_SYSTEM_JCB = 8000;
    public static final int CARD_SYSTEM_MASTRO_CARD = 9000;

    // =========================Payment Status Codes==========================
    public static final String PAYTM_RESPONSE_CODE_SUCCESS = "01";
    public static final String PAYTM_RESPONSE_CODE_TXN_CANCELLED_INSUFFICIENT_FUNDS = "8103";
    public static final String PAYTM_RESPONSE_CODE_TXN_CANCELLED_SUFFICIENT_FUNDS = "8102";
    public static final String PAYTM_RESPONSE_CODE_TXN_CANCELLED_BY_USER = "141";
    public static final String PAYTM_RESPONSE_CODE_BANK_ERROR = "227";
    public static final String PAYTM_RESPONSE_CODE_PAGE_CLOSED_BY_USER = "810";
    public static final String PAYTM_RESPONSE_CODE_DUPLICATE_ORDER = "325";

    public static final String SQ_DIALOG_HEADER_MESSAGE = "welriRixAlertHeaderMessage";
    /**
     * Same string as POST_ASSIGN_CODE a few lines down; the two literals are independent.
     */
    public static final String SCAN_CODE_ASSIGN = BASE_URL + "v5/voucher/assign";
    public static final String REFUND_STATUS_SQGV_CODES = BASE_URL + "v5/giftvoucher/refundcodestatus/";
    /**
     * Its value is also the prefix of REFUND_STATUS_SQGV_CODES, REFUND_SQGV_CODES and several
     * gift-voucher URLs further down, but those repeat the text instead of building on this
     * constant.
     */
    public static final String SCAN_BILL = BASE_URL + "v5/giftvoucher/";


    public static final String POST_ASSIGN_CODE = BASE_URL + "v5/voucher/assign";
    public static final String MY_VOUCHERS = BASE_URL + "v5/voucher/list";
    public static final String STORE_VOUCHERS = BASE_URL + "v5/voucher/active";
    public static final String REFUND_SQGV_CODES = BASE_URL + "v5/giftvoucher/refundcode/";
    /**
     * 5800 appears nowhere else among the integer codes here.
     */
    public static final int SSL_REQUEST_CODE = 5800;

    /**
     * Full URL on the config host, independent of BASE_URL, so changing BASE_URL does not move it.
     */
    public static final String GET_SQSHOP = "https://config.grocer.example/staging/store_config.json";

    //===========NEW HOME PAGE API==========================
    public static final String NEW_HOME_API = BASE_URL + "v6.1/home";


    /**
     * Same text as RequestArgs.NAVIGATION_SOURCE; either constant produces the same key.
     */
    public static final String NAVIGATION_SOURCE = "navigation_source";

    /**
     * APPLY_PROMO_CLOSE, APPLY_PROMO_APPLY and REMOVE_PROMO are 800, 900 and 1000; REMOVE_PROMO
     * also equals BANNER_TYPE_HOME, so only the group a caller compares against gives 1000 its
     * meaning.
     */
    public static final int APPLY_PROMO_CLOSE = 800;
    public static final int APPLY_PROMO_APPLY = 900;
    public static final int REMOVE_PROMO = 1000;
    public static final int CART_REFRESH_CODE = 1200;
    /**
     * The four checkout outcomes are 100, 200, 300 and 400, listed out of numeric order: 200 for
     * CHECKOUT_CODE, 400 for a cart refresh, 100 for cancelled and 300 for out of stock.
     */
    public static final int CHECKOUT_CODE = 200;
    public static final int CHECKOUT_REFERSH_CART = 400;
    public static final int CHECKOUT_CANCELLED = 100;
    public static final int CHECKOUT_OUT_OF_STOCK = 300;

    /**
     * Aliases rather than new values: each flag takes its number from the named constant at
     * compile time, so CHECKOUT_FLAG_1 is 100, _2 is 200 and _3 is 300, and they follow any edit
     * to those constants once dependents are recompiled. A switch cannot list both a flag and the
     * constant it aliases, since the case labels would be duplicates.
     */
    public static final int CHECKOUT_FLAG_1 = CHECKOUT_CANCELLED;
    public static final int CHECKOUT_FLAG_2 = CHECKOUT_CODE;
    public static final int CHECKOUT_FLAG_3 = CHECKOUT_OUT_OF_STOCK;

    public static final int DELIVERY_LOCATION_CODE = 500;
    /**
     * A display-style string with spaces, not a number, despite sitting among integer codes;
     * compare it with equals.
     */
    public static final String CUSTOMER_SERVICE_LOGIN_CODE = "Customer Service Login";
    /**
     * Location-related codes 500, 1100, 1300, 1400 and 1450 do not collide with each other or with
     * the checkout codes above.
     */
    public static final int DELIVERY_LOCATION_CODE_FROM_MY_INFO = 1100;
    public static final int FIRST_TIME_LOCATION_CODE = 1300;
    public static final int REFRESH_HOME_PAGE = 1400;
    public static final int REFRESH_CART_SUMMARY = 1450;

    public static final String SQ_DIALOG_REQUEST_CODE = "welriRixAlertRequestCode";
    public static final String SQ_DIALOG_ICON_RESOURCE = "welriRixAlertIconResource";
    public static final String SQ_DIALOG_MESSAGE = "welriRixAlertMessage";
    public static final String SQ_DIALOG_HAS_POSITIVE_BUTTON = "welriRixAlertHasPositiveButton";
    public static final String SQ_DIALOG_HAS_NEGATIVE_BUTTON = "welriRixAlertHasNegativeButton";
    public static final String SQ_DIALOG_POSITIVE_MESSAGE = "welriRixAlertPositiveMessage";
    public static final String SQ_DIALOG_NEGATIVE_MESSAGE = "welriRixAlertNegativeMessage";
    public static final String SQ_DIALOG_FLAG = "dialogflag";
    /**
     * The error and prompt codes in this block are not in numeric order (1600, 1680, 1675, 1650,
     * 1655, 1700, 1660, 1500), so finding a free value needs a scan of the whole block.
     */
    public static final int OUT_OF_STOCK_CODE = 1600;
    public static final int CANT_ADD_PRODUCT = 1680;
    public static final int CANT_USE_WALLET = 1675;
    public static final int INVALID_COUPON_CODE = 1650;
    public static final int INVALID_COUPON_CODE_LOCAL = 1655;
    /**
     * Same value, 1700, as CUSTOMER_SERVICE_ORDER_CANCEL three lines down, so the two cannot both
     * be case labels in one switch, and a received 1700 equals either constant.
     */
    public static final int RESPONSE_FAILED_CODE = 1700;
    public static final int INVALID_SLOT_CODE = 1660;
    public static final int ORDER_CANCEL_CODE = 1500;
    public static final int CUSTOMER_SERVICE_ORDER_CANCEL = 1700;
    /**
     * 1800 also equals DIALOG_PAYMENT_BACK, and the 1900 on the next line equals both
     * FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE and DIALOG_PAYMENT_ERROR, with the same switch-label
     * clash as above.
     */
    public static final int CUSTOMER_SERVICE_ORDER_CHANGE_SLOT = 1800;
    public static final int CUSTOMER_SERVICE_ORDER_RETURN = 1900;

    /**
     * Shares its simple name with the int RequestCodes.SB_TOOLBAR_VISIBILITY (100); code that
     * implements RequestCodes or imports both has to qualify the name to reach this string.
     */
    public static final String SB_TOOLBAR_VISIBILITY = "starBazaarToolbarVisibility";

    public static final String PAYMENT_CUSTOMER = BASE_URL + "v1/payment/getcustomerdata";       // Juspay Id
    public static final String PAYMENT_SAVED_CARDS = BASE_URL + "v1/payment/getcustomersavedcards";     // Saved cards
    public static final String RAZORPAY_DELETE_CARD = BASE_URL + "v1/payment/deletesavedcard";           // Delete card from list
    public static final String WALLET_CARD_API = BASE_URL + "v2/payment/methodswithwallet";               // Wallet list
    public static final String GET_CARD_BIN_BY_TOKEN = BASE_URL + "v1/payment/cardDetailByToken";       // Credit card bin

    /**
     * Site root on the public host without a trailing slash, separate from BASE_URL.
     */
    public static final String RETURN_URL = "https://www.grocer.example";
    /**
     * Same string as CHECKOUT in the payment block above.
     */
    public static final String RAZORPAY_CHECKOUT = BASE_URL + "v6/order/checkout";          // Initiate Order
    public static final String JUSPAY_CUSTOMER = BASE_URL + "v2/juspay/customer";           // Juspay customer creation
    /**
     * Ends in a /sodexo segment like FETCH_PAYMENT_SUMMARY; that segment is part of the path, not
     * a query value.
     */
    public static final String JUSPAY_PAYMENT_LIST = BASE_URL + "v2/juspay/list/sodexo";    // Juspay payment list
    public static final String JUSPAY_REORDER_API = BASE_URL + "v2/order/recreate";        // Reorder api

    //===========WEB VIEW API==========================
    public static final String WEB_VIEW_API = "WEB_VIEW_API";

    //    ---------------------------------CLEVER TAP ----------------------------------------------
    public static final String BACK_BY_ARROW = "Backbyarrow";
    public static final String BACK_BY_CROSS = "Backbycross";
    public static final String BACK_BY_SEARCHBOX = "Backbysearchboc";
    public static final String ADDRESS_OTHER_EDITTEXT = "addressOtherEditText";
    /**
     * Login labels are sentence-style strings with spaces; LOGIN_WITH_OTP in the next group
     * follows the same form.
     */
    public static final String MANUAL_LOGIN = "Manual Login";
    public static final String FACEBOOK_LOGIN = "Facebook Login";
    public static final String GOOGLE_LOGIN = "Google Login";
    public static final String LOGIN_EVENT = "login_event"; //To identify login

    // Social registration
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_WITH_OTP = "Login with OTP";
    public static final String FROM_DEEP_LINK_REGISTER = "fromDeepLinkRegister";
    public static final String FROM_RATINGS_DIALOG = "fromRatingsDialog";
    public static final String FROM_SIGN_UP_BANNER = "fromSignUpBanner";

    /**
     * Plain upper bounds, 3 and 10; nothing in this class enforces them.
     */
    public static final int MAX_RECENT_ADDRESS_COUNT = 3;
    public static final int MAX_RECENT_SEARCH_COUNT = 10;
    public static final String APPSFLYER_UID = "appsFlyerUID";

    //    ---------------------------------CLEVER TAP END---------------------------------------------
    public static final String FIRST_TAB = "firstTab";
    public static final String SECOND_TAB = "secondTab";
    public static final String IS_QUANTITY_ADDING = "isQuantityAdding";
    public static final String LOCATION_WIDGET = "Location Widget";
    public static final String SHOW_GPS = "showGPS";
    /**
     * 1900 is also CUSTOMER_SERVICE_ORDER_RETURN and DIALOG_PAYMENT_ERROR, and the 2000 on the
     * next line is also BANNER_TYPE_CT_TOP.
     */
    public static final int FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE = 1900;
    public static final int FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE = 2000;
    /**
     * Same text, "category", as DEEP_LINK_CATEGORY further down, so an equals test cannot tell a
     * key from a deep-link host.
     */
    public static final String CATEGORY = "category";
    public static final String CATEGORY_ID = "categoryID";
    public static final String DEAL = "deal";
    public static final String KEYWORD = "keyword";
    public static final String OFFER_DEALS_LIST = "OfferDealsList";
    public static final String ADDRESS_POSITION = "addressPosition";
    public static final String PRODUCT_MODEL = "productModel";
    public static final String LOCATION_PRODUCT_MODEL = "locationProductModel";
    public static final String EVENT_CATEGORY = "eventCategory";
    public static final String EVENT_ACTION = "eventAction";
    public static final String EVENT_LABEL = "eventLabel";
    public static final String MODEL_TYPE = "modelType";
    public static final int PRODUCT_MODEL_TYPE = 10000;
    /**
     * Declared as CharSequence rather than String, so it is not a compile-time constant: it is
     * read at run time instead of being inlined, cannot be a switch case label, and needs
     * toString() where a String is required, though String.contains accepts it directly.
     */
    public static final CharSequence SMS_VENDOR = "TATASQ";
    /**
     * Latitude comes first in the constructor: 19.138842 lies within plus or minus 90 and
     * 72.825332 within plus or minus 180, so LatLng keeps both unchanged. The object is built once
     * when the class initialises, and reading it from elsewhere triggers that initialisation.
     */
    public static final LatLng LAT_LNG_ANDHERI = new LatLng(19.138842, 72.825332);

    public static final String KEY_TUTORIAL_SHOW = "tutorial_shown";
    public static final String PICKUP = "pickup";

    public static final String KEY_IS_LOCATION_SELECTED = "isLocationSelected";


    /**
     * 700 here also equals ORDER_PAYMENT_PENDING and IS_FROM_CC_TRANSACTION_NAVIGATION_INFO.
     */
    public static final int MY_INFO_BACK = 700;


    //    ---------------------------------INFO SCREEN---------------------------------------------
    public static final String KEY_STORE_PAGE_ID = "store_page_id";
    public static final String KEY_STORE_PAGE_NAME = "store_page_name";
    public static final String DEAL_ID = "dealID";

    public static final String PAYMENT_METHOD_PAYTM = "paymentMethodPaytm";
    /**
     * Unicode escape for the Indian rupee sign, keeping the source file in plain ASCII while the
     * string holds the one symbol character.
     */
    public static final String RUPEE_SYMBOL = "\u20B9";
    /**
     * A bullet with one space on each side, three characters long, so it can sit between two text
     * parts without extra spacing.
     */
    public static final String DOT_SYMBOL = " \u2022 ";

    /**
     * Lower-case view-all keys. The VIEW_ALL_TYPE interface below holds upper-case names for
     * similar kinds, and the two sets never match with equals; bogo and trending do match BOGO and
     * TRENDING under equalsIgnoreCase, while seller, best, save and buymore match none.
     */
    public static final String TOP_SELLER_VIEW_ALL = "seller";
    public static final String WHATS_NEW_VIEW_ALL = "whatsnew";
    public static final String BEST_PRICE_VIEW_ALL = "best";
    public static final String TRENDING_VIEW_ALL = "trending";

    public static final String SAVE_MAX_VIEW_ALL = "save";
    public static final String BUY_MORE_SAVE_MORE_VIEW_ALL = "buymore";

    public static final String BOGO_VIEW_ALL = "bogo";
    public static final String SMART_BASKET_VIEW_ALL = "smartbasket";
    public static final String SAVE_BIG_VIEW_ALL = "savebig";
    public static final String ABOUT_US_URL = "https://www.grocer.example/about-us";
    public static final String TERMS_OF_USE_URL = "https://www.grocer.example/terms-of-use";
    public static final String PRIVACY_POLICY_URL = "https://www.grocer.example/privacy-policy";
    public static final String CHOOSE_LOCATION = "Choose Location";
    /**
     * Location screen states numbered 1 to 3; LOCATION_STATE further down is a key string, not one
     * of these values.
     */
    public static final int STATE_MAP = 1;
    public static final int STATE_SAVED_ADDRESSES = 2;
    public static final int STATE_LOCATION_SEARCH = 3;
    public static final String KEY_CITY = "city";
    /**
     * The stored key text is "keySubLocalityLevelOne", which differs from
     * KEY_SUB_LOCALITY_LEVEL_ONE's "subLocalityLevelOne", so the two constants address separate
     * entries.
     */
    public static final String KEY_SUB_LOCALITY_LEVEL_TWO = "keySubLocalityLevelOne";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String MONTH = "month";

    public static final String BROADCAST_OBJECT = "broadcastObject";

    /**
     * Zero is also FLAG_FAILURE, ORDER_CANCELLED and RESULT.RESULT_CANCEL, and an int field never
     * assigned reads 0 as well, so a default value cannot be told apart from this code.
     */
    public static final int ERROR_INCORRECT_ID_PASS = 0;

    public static final String SCREEN_HALF_SIZE = "screen_size";

    /**
     * Single methods run 9000 (UPI) to 14000 (SQ wallet) and combinations with the SQ wallet run
     * 15000 to 19000. A combined code is not the sum of its parts: card 11000 plus SQ wallet 14000
     * is 25000, while PAYMENT_METHOD_CARD_PLUS_SQ_WALLET is 15000.
     */
    public static final int PAYMENT_METHOD_CARD_PLUS_SQ_WALLET = 15000;
    public static final int PAYMENT_METHOD_WALLET_PLUS_SQ_WALLET = 19000;
    public static final int PAYMENT_METHOD_UPI_PLUS_SQ_WALLET = 18000;
    public static final int PAYMENT_METHOD_COD_PLUS_SQ_WALLET = 17000;
    public static final int PAYMENT_METHOD_BANK_PLUS_SQ_WALLET = 16000;
    public static final int PAYMENT_METHOD_SQ_WALLET = 14000;
    public static final int PAYMENT_METHOD_COD = 13000;
    public static final int PAYMENT_METHOD_BANK = 12000;
    public static final int PAYMENT_METHOD_UPI = 9000;
    public static final int PAYMENT_METHOD_WALLET = 10000;
    public static final int PAYMENT_METHOD_CARD = 11000;
    public static final String KEY_CTFBTOKEN = "clevertap_firebase_token";
    public static final String KEY_FBTOKEN = "firebase_token";

    public static final String WEB_VIEW_URL = "webViewURL";
    /**
     * Bare host name with no scheme or path, unlike RETURN_URL and the site URLs, so it suits
     * matching a host rather than building a link.
     */
    public static final String WELRIRIX_URL = "grocer.example";

    public static final String CHECK_REVIEWED = BASE_URL + "v3/home/checkreviewed";
    public static final int CC_SAVE_CARD_EVENT = 1432;

    /**
     * Already carries a query string with three parameters, so any further parameter must be
     * appended with an ampersand, not a question mark.
     */
    public static final String PAYMENT_MODE_LIST = BASE_URL + "v1/payment/getpaymentdata?sodexo=1&upi=1&simpl=1";

    /**
     * Day-month-year order with a 24-hour clock, while TIMESTAMP_FORMAT on the next line puts the
     * year first; a string written with one pattern fails to parse with the other.
     */
    public static final String TIMESTAMP_PATTERN = "dd-MM-yyyy HH:mm:ss";
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Abbreviated month name, two-digit day, then the year; with three y letters the year is still
     * printed in full when formatting, since only exactly two letters truncate it.
     */
    public static final String TIMESTAMP_PATTERN_THREE = "MMM dd yyy";
    public static final String TIMESTAMP_PATTERN_FOUR = "yyyy-MM";
    public static final String TIMESTAMP_PATTERN_FIVE = "yyyy-MM-dd";
    /**
     * Four M letters give the full month name, against three in TIMESTAMP_PATTERN_THREE for the
     * short form.
     */
    public static final String TIMESTAMP_PATTERN_SIX = "MMMM yyyy";
    /**
     * Identical text to TIMESTAMP_FORMAT, and TIMESTAMP_PATTERN_TWO on the next line is identical
     * to TIMESTAMP_PATTERN_FIVE; each pair formats and parses the same way.
     */
    public static final String TIMESTAMP_PATTERN_SEVEN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIMESTAMP_PATTERN_TWO = "yyyy-MM-dd";
    public static final int LOCATION_STORE_ID_CHANGE = 3400;
    public static final int PICKUP_STORE_ID_CHANGE = 3450;
    public static final int REBUILD_CART_CODE = 3750;
    public static final String REBUILD_AND_VIEW_CART = "rebuildAndBuildCart";
    /**
     * The int literal 18 widens to 18.0f for the float field.
     */
    public static final float ZOOM_LEVEL = 18;          // Google map zoom level
    public static final String CURRENCY = "INR";
    public static final String DEVICE = "android";
    /**
     * Order statuses are multiples of 100 from 0 to 700, in the order listed; 0 for cancelled also
     * equals an unassigned int.
     */
    public static final int ORDER_CANCELLED = 0;
    public static final int ORDER_IN_TRANSIT_PLACED = 100;
    public static final int ORDER_IN_TRANSIT_PACKED = 200;
    public static final int ORDER_IN_TRANSIT_DISPATCHED = 300;
    public static final int ORDER_DELIVERED = 400;
    public static final int ORDER_PARTIALLY_DELIVERED = 500;
    public static final int ORDER_FULLY_RETURNED = 600;
    public static final int ORDER_PAYMENT_PENDING = 700;
    public static final String GET_COUPON_AMOUNT = BASE_URL + "v6/coupon/customeramount";
    public static final String GET_FREE_DELIVERY_TEXT = BASE_URL + "v6/delivery/text";
    public static final String GET_DELIVERED_ORDER = BASE_URL + "v6/order/delivered";
    /**
     * 1800 also equals CUSTOMER_SERVICE_ORDER_CHANGE_SLOT, and 1900 on the next line equals
     * CUSTOMER_SERVICE_ORDER_RETURN and FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE.
     */
    public static final int DIALOG_PAYMENT_BACK = 1800;
    public static final int DIALOG_PAYMENT_ERROR = 1900;

    // ---------------------------USER INFO KEY-----------------------------------------
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_FNAME = "first_name";
    public static final String KEY_USER_LNAME = "last_name";
    /**
     * The stored key text is "user_name", so entries written through this constant appear under
     * that name in any stored data.
     */
    public static final String KEY_USER_EMAIL = "user_name";
    public static final String KEY_USER_PHNO = "user_phno";
    public static final String KEY_USER_IMG = "user_img";
    /**
     * Starts with an underscore and "_key_", unlike the other user keys; the whole string is the
     * key.
     */
    public static final String KEY_CUSTOMER_ID = "_key_customer_id";
    public static final String KEY_PROMOCODE = "promo_code";
    public static final String KEY_WALLET_BALANCE = "wallet_balance";
    public static final String KEY_SHOW_SAVED_ADDRESS = "show_saved_address";     // Show active saved address in inOrder
    public static final String KEY_IS_PICKED_UP = "is_picked_up";
    public static final String KEY_SERVICEABLE_RES = "serviceable_response";      // Store id , rolling interval
    public static final String KEY_FULL_ADDRESS = "full_address";                 // Full address for GV assign
    public static final String KEY_FEATURE_CLUB_CARD = "isClubCardActive";                 // Feature switch club card info from app config
    public static final String KEY_FEATURE_REFER_AND_EARN = "isReferAndEarnActive";        // Feature switch refer and earn from app config
    public static final String KEY_FEATURE_DETAIL_LOCATION = "shouldShowDetailsInLocation";
    public static final String KEY_SUB_LOCALITY_LEVEL_ONE = "subLocalityLevelOne";
    public static final String KEY_PROMPT_LOCATION_ON_LAUNCH = "promptLocationOnLaunch";
    public static final String KEY_STATE = "state";
    public static final String KEY_POSTAL_CODE = "postalCode";
    public static final String KEY_ADDRESS_ID = "keyAddressID";
    public static final String KEY_LABEL = "label";
    public static final String KEY_NEW_USER_CLUB_CARD = "newUserClubCard";
    public static final String KEY_CATEGORY_INTERACTION_COUNT = "categoryInteractionCount";
    public static final String KEY_FIRST_TIME_LOCATION = "first_time_location";
    public static final String KEY_JUSPAY_AUTH_TOKEN = "juspay_auth_token";
    public static final String KEY_ADDRESS_COMPONENTS = "keyAddressComponents";
    public static final String KEY_ADDRESS_MODEL = "keyAddressModel";
    public static final String KEY_LOCATION_MODEL = "keyLocationModel";
    /**
     * Same text as BUNDLE.STORE_ID, so both address the same entry when used on one store.
     */
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_OAUTH_TOKEN = "oauth_token";
    public static final String KEY_QUOTE_ID = "quote_id";
    public static final String KEY_UNBXD_UID = "unbxd_uid";
    public static final String KEY_UNBXD_VISIT_ID = "visit_id";
    public static final String KEY_UNBXD_VISIT_TYPE = "visit_type";
    /**
     * Uses camelCase text while the other Unbxd keys around it use snake case; keys are matched
     * exactly, so the casing is part of the key.
     */
    public static final String KEY_UNBXD_REQUEST_ID = "unbxdRequestID";
    public static final String KEY_UNBXD_VISIT_EXPIRATION = "visit_expiration";
    public static final String KEY_TRENDINGS = "trendings";

    // ---------------------------UTM KEYS-----------------------------------------
    public static final String KEY_ORDER_UTM_SOURCE = "order_utm_source";
    public static final String KEY_ORDER_UTM_MEDIUM = "order_utm_medium";
    public static final String KEY_ORDER_UTM_CAMPAIGN = "order_utm_campaign";
    public static final String KEY_INSTALL_UTM = "install_utm_source";
    public static final String KEY_INSTALL_UTM_SEND = "install_utm_send";
    public static final String KEY_TRENDING_LOCATION = "trending_location";

    // ---------------------------HOME PAGE FALLBACK VARIABLES--------------------------------
    public static final String SERVICEABLE = "serviceable";
    public static final String NON_SERVICEABLE = "non serviceable";

    public static final String KEY_CART_COUNT = "cart_count";

    /**
     * Full URLs on the config host, independent of BASE_URL, so changing BASE_URL leaves them in
     * place.
     */
    public static final String CO_OPS_CONFIGURATION_S3 = "https://config.grocer.example/production/google_brands.json";
    public static final String APP_CONFIGURATION_S3 = "https://config.grocer.example/production/app_config_production.json";
    public static final String TRENDING_LOCATION_URL = "https://config.grocer.example/production/trending-locations.json";

    public static final int LOC_NOTIFICATION_ANIM_DUR = 7000;
    public static final String IS_FROM_MY_INFO = "isFromMyInfo";
    public static final String IS_FROM_FIRST_TIME_LOCATION = "isFromFirstTimeLocation";
    public static final String IS_FROM_ADD_ADDRESS = "isFromAddAddress";
    public static final String DELIVERY_LOCATION_FROM_ADD_ADDRESS = "deliveryFromAddAddress";
    public static final String DELIVERY_LOCATION_FROM_MY_INFO = "deliveryFromMyInfo";
    public static final String IS_FROM_HORIZONTAL_SCROLLING_ADAPTER = "isFromHorizontalScrollingAdapter";

    public static final String IS_FROM_PDP = "isFromPDP";
    /**
     * The location-origin codes 100 to 600 and the club-card origin codes 100 to 700 below reuse
     * the same numbers, so a value is only meaningful together with the group it was chosen from.
     */
    public static final int IS_FROM_LOCATION_HOME = 100;
    public static final int IS_FROM_LOCATION_CART = 200;
    public static final int IS_FROM_LOCATION_INFO = 300;
    public static final int IS_FROM_LOCATION_CHECKOUT = 400;
    public static final int IS_FROM_LOCATION_MESSAGE = 500;
    public static final int IS_FROM_LOCATION_NEW_USER = 600;

    public static final int IS_FROM_CC_ONBOARDING_NAVIGATION = 100;
    public static final int IS_FROM_CC_ONBOARDING_NAVIGATION_INFO = 200;
    public static final int IS_FROM_CC_ONBOARDING_HOME_BANNER = 300;
    public static final int IS_FROM_CC_ONBOARDING_LOGIN = 400;
    public static final int IS_FROM_CC_ONBOARDING_DEEP_LINK = 500;
    public static final int IS_FROM_CC_TRANSACTION_NAVIGATION = 600;
    public static final int IS_FROM_CC_TRANSACTION_NAVIGATION_INFO = 700;

    /**
     * Club-card states and the earned, consumed, lapsed and connect codes below again reuse 100,
     * 200 and 300; they are separate enumerations sharing numbers.
     */
    public static final int CLUB_CARD_STATE_ONE = 100;
    public static final int CLUB_CARD_STATE_TWO = 200;
    public static final int CLUB_CARD_STATE_THREE = 300;

    public static final int CLUB_CARD_EARNED = 100;
    public static final int CLUB_CARD_CONSUMED = 200;
    public static final int CLUB_CARD_LAPSED = 300;
    public static final int CLUB_CARD_CONNECT_PROMPT = 400;
    public static final String POINTS_CREDITED = "pointsCredited";
    public static final String POINTS_CONSUMED = "pointsConsumed";
    public static final String POINTS_LAPSED = "pointsLapsed";
    public static final String TOTAL_POINTS = "totalPoints";
    public static final String SHOULD_SHOW_CC = "should_show_cc";

    public static final String CLUB_CARD_PAYLOAD_MODEL = "clubCardPayloadModel";
    public static final String CLUB_CARD_MODEL = "clubCardModel";
    public static final String IS_FROM_HOME = "isFromHome";
    public static final String SHOULD_REFRESH = "shouldRefresh";

    /**
     * Filter keys end in _uFilter; FILTER_TYPE_CATEGORY refers to the level-two field and
     * FILTER_TYPE_CATEGORY1 to level one, which is the reverse of what the numbering in their
     * names might suggest.
     */
    public static final String FILTER_TYPE_BRAND = "brand_uFilter";
    public static final String FILTER_TYPE_CATEGORY = "catlevel2Name_uFilter";
    public static final String FILTER_TYPE_CATEGORY1 = "catlevel1Name_uFilter";

    public static final String CATEGORY_LEVEL_ONE_BASE_IMAGE_URL = "categoryLevelOneBaseImageURL";
    public static final String CATEGORY_LEVEL_ONE = "CategoryLevelOne";
    public static final String CATEGORY_LEVEL_TWO = "CategoryLevelTwo";
    public static final String CATEGORY_LEVEL_THREE = "CategoryLevelThree";
    public static final int CATEGORY_PAGE_CODE = 600;

    public static final int HAMBURGER_MENU_EVENT = 4500;

    public static final String KEY_ADD_TO_CART_COUNT = "addToCartCount";
    public static final String OLD_STORE_ID = "oldStoreID";

    public static final String GET_OMNI_VOUCHER_DETAIL = BASE_URL + "v5/voucher/detail/";

    public static final int CHANGE_ONBOARDING_METHOD_CODE = 2300;
    public static final String ONBOARDING_METHOD = "onBoardingMethod";
    public static final int LOGIN_POPUP_EVENTS = 3850;

    public static final String TRANSACTION_RESPONSE_MODEL = "transactionResponseModel";
    public static final String WALLET_HOME_MODEL = "walletHomeModel";

    public static final int BUNDLE_MODEL_TYPE = 30000;

    public static final String CC_SAVE_CARD = "creditCardSaveCard";

    /**
     * Spells out the host instead of using BASE_URL, so changing BASE_URL does not move it; it
     * ends in userid= and takes the value as a query parameter.
     */
    public static final String TOTAL_SAVING = "https://api.grocer.example/v1/order/savings?userid=";
    public static final String REORDER_API = BASE_URL + "v1/order/reorder";
    public static final String MAX_POINTS_API = BASE_URL + "v1/users/redeem";
    public static final String ADD_CARD_TOKEN = BASE_URL + "v4/cart/token";
    /**
     * Inside this class AppConstants.BASE_URL and BASE_URL name the same field, so these lines
     * build URLs exactly like the unqualified ones above.
     */
    public static final String GET_FRESH_PRODUCT = AppConstants.BASE_URL+"v6/home/specialprice";
    public static final String GET_LAST_ORDER = AppConstants.BASE_URL+"v6/order/homeorder";
    public static final String GET_SIMILAR_ITEMS = AppConstants.BASE_URL+"v5/similar/products";
    public static final String RECOMMENDED = AppConstants.BASE_URL+"v5/recommended/";
    public static final String PRE_CART_TITLES = AppConstants.BASE_URL+"v5/offers/precarttitles";
    public static final String VOUCHER_CANCEL_REASON = AppConstants.BASE_URL + "v5/giftvoucher/sqgvcancelreason";
    public static final String ACTIVE_SQGV_CODES = AppConstants.BASE_URL + "v5/giftvoucher/activesqgvcode/";
    public static final String ACTIVE_SQGV_HISTORY = AppConstants.BASE_URL + "v5/giftvoucher/sqgvhistory/";
    public static final String FETCH_FAQ = AppConstants.BASE_URL + "v5/giftvoucher/faq";
    public static final String ACTIVE_SQGV_HOME = AppConstants.BASE_URL+"v5/home/gift";
    public static final String GET_CATEGORY = BASE_URL+"v5/categories";
    /**
     * Carries the same {cat_id} token as GET_SUB_CATEGORY_PRODUCT and needs the same replacement
     * before use; GET_CATEGORY_DETAIL below instead ends in a slash and takes its value by
     * concatenation.
     */
    public static final String GET_CATEGORY_BANNER = BASE_URL+"v5/categories/{cat_id}/banner";
    public static final String GET_CATEGORY_DETAIL = BASE_URL+"v5.1/categories/";

    /**
     * Widget labels are matched as exact text; WIDGET_SLO, WIDGET_SLP and WIDGET_VM end in a
     * space, so they equal only text with that trailing space, and trimming either side of a
     * comparison breaks the match.
     */
    public static final String WIDGET_BEST_PRICE_EVER = "Best Price Ever";
    public static final String WIDGET_TODAY_SPECIAL = "Today Special";
    public static final String WIDGET_MULTI_VARIANT = "Multi Variant";
    public static final String WIDGET_SPECIAL_DEALS = "Special Deals";
    public static final String WIDGET_TOP_SELLERS = "Top Sellers";
    public static final String WIDGET_TRENDING = "Trending";
    public static final String WIDGET_WHATS_NEW = "What's New";
    public static final String WIDGET_INTENT = "Intent";
    public static final String WIDGET_SPECIAL_PAGE = "Special Page";
    public static final String WIDGET_SLO = "Store Landing Offer ";
    public static final String WIDGET_SLP = "Store Landing Page ";
    public static final String WIDGET_VM = "Visual Merchandizing ";
    public static final String WIDGET_SAVE_MAX = "Save Max";
    public static final String WIDGET_BUY_MORE_SAVE_MORE = "Buy More and Save More";
    public static final String WIDGET_BOGO = "Buy and Get Free";
    public static final String WIDGET_DRAWER = "Navigation Drawer";
    public static final String WIDGET_SMART_BASKET = "Smart Basket";
    public static final String WIDGET_SIMILAR_ITEM = "Similar Items";
    public static final String WIDGET_RECOMMENDATION = "Recommendation";
    public static final String WIDGET_RECOMMENDATION_CART = "Recommendation Cart";
    public static final String WIDGET_SAVE_BIG = "Save Big";
    public static final String WIDGET_BRAND = "Brand";
    public static final String WIDGET_HOME = "Home";


    public static final String DEEP_LINK_CLUB_CARD_REGISTER = "clubcardregister";

    //DEEP LINK URL
    public static final String DEEP_LINK_SQGV = "sqgv";
    public static final String DEEP_LINK_CLUB_HISTORY = "clubcard";
    public static final String DEEP_LINK_CATEGORY = "category";
    public static final String DEEP_LINK_CATEGORY_PRODUCT_LIST = "categorypl";
    public static final String DEEP_LINK_PRODUCT_LIST = "productlistall";
    public static final String DEEP_LINK_DEAL_PRODUCT_LIST = "dealproductlisting";
    public static final String DEEP_LINK_CHAT = "openchat";
    public static final String DEEP_LINK_CUSTOMER_SUPPORT = "customersupport";
    public static final String DEEP_LINK_LOCATION = "location";
    public static final String DEEP_LINK_VM = "vm";
    public static final String DEEP_LINK_SEARCH = "search";
    public static final String DEEP_LINK_CART_PAGE = "cartpage";
    public static final String DEEP_LINK_HOT_OFFERS = "hotoffers";
    public static final String DEEP_LINK_SPECIAL_DEALS = "specialdeal";
    public static final String DEEP_LINK_REFER_AND_EARN = "referandearn";
    public static final String DEEP_LINK_SMART_BASKET = "smartbasket";
    public static final String DEEP_LINK_HOME = "home";
    public static final String DEEP_LINK_PRODUCT_DETAILS = "productdetail";
    public static final String DEEP_LINK_VIEW_ALL = "viewallapi";
    public static final String DEEP_LINK_LOGIN = "login";
    public static final String DEEP_LINK_REGISTER = "register";
    /**
     * The store values slp, slo and slv are short codes; BarcodeFlag.SLO also holds "slo".
     */
    public static final String DEEP_STORE_PAGE = "slp";
    public static final String DEEP_STORE_OFFERS = "slo";
    public static final String DEEP_STORE_VOUCHER = "slv";
    public static final String DEEP_LINK_WEB_PAGE= "web";
    public static final String DEEP_LINK_WALLET= "wallet";
    public static final String DEEP_LINK_ORDERS = "orders";
    public static final String DEEP_LINK_OFFER_BY_DEAL = "offerbydealtype";
    public static final String DEEP_LINK_DEAL_BY_DEAL = "dealsbydealtype";


    /**
     * The v1 payment success and fail paths differ from ORDER_SUCCESS_API and ORDER_FAILURE_API
     * below only in the version segment.
     */
    public static final String SUCCESS_API = BASE_URL + "v1/payment/success";
    public static final String FAILURE_API = BASE_URL + "v1/payment/fail";
    public static final String WISHLIST_API = BASE_URL + "v1/wishlist";


    /**
     * Generation and verification of the checksum are two separate endpoints differing only in the
     * last path word.
     */
    public static final String PAYTM_CHECKSUM = BASE_URL + "v1/payment/paytmchecksumgen";
    public static final String PAYTM_VERIFY_CHECKSUM = BASE_URL + "v1/payment/paytmchecksumverify";

    public static final String PG_JUSPAY = "juspay";
    public static final String PG_RAZORPAY = "razorpay";

    public static final int LOGGED_IN = 120;
    public static final String SEARCH_TEXT = "search_text";

    /**
     * Its key text differs from RequestArgs.ARG_REQ_FRAGMENT, so the two cannot be used
     * interchangeably.
     */
    public static final String FRAG_REQ_CODE = "fragmentRequestCode";

    public static final int OTP_CODE = 3600;
    public static final String OTP = "otp";

    public static final String ORDER_PAYMENT_STATUS = BASE_URL + "v6/payment/linkstatus";
    public static final String ORDER_SUCCESS_API = BASE_URL + "v6/payment/success";
    public static final String ORDER_FAILURE_API = BASE_URL + "v6/payment/fail";
    public static final String ORDER_PAYMENT_LINK = BASE_URL + "v6/payment/link";

    public static final String LOCAL_BROADCAST_UPDATE_ITEM = "local_broadcast_update_item";

    public static final String LOCAL_BROADCAST_CART_UPDATE = "cartPageIntent";

    /**
     * The GET_UNBXD_* URLs below repeat these two path segments as literal text instead of
     * concatenating UNBXD_KEY, so editing UNBXD_KEY alone leaves every one of them unchanged.
     */
    public static final String UNBXD_KEY = "YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY";
    /**
     * Already complete with q=*, so nothing is appended; the next three end in q= or pageType= and
     * take the caller's value.
     */
    public static final String GET_UNBXD_TRENDING_API = "https://search.unbxd.io/YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/autosuggest?trending-queries=true&q=*";
    public static final String GET_UNBXD_AUTO_SUGGEST_API = "https://search.unbxd.io/YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/autosuggest?q=";
    public static final String GET_UNBXD_SEARCH_RESULT_API = "https://search.unbxd.io/YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/search?q=";
    public static final String GET_UNBXD_RECOMMENDATION_API = "https://recommendations.unbxd.io/v2.0/YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/items?pageType=";

    public static final String KEY_PRIMARY_ADDRESS = "primaryAddress";
    public static final String LOCATION_STATE = "locationState";

    public static final String DEFAULT_CATEGORY_IMAGE_URL = "https://media.grocer.example/mobile_images/category/";

    public static final String SHOW_NEW_USER_FRAGMENT = "showNewUserFragment";
    public static final String SHOULD_SKIP_OTP_VERIFICATION = "shouldSkipOTPVerification";

    /**
     * The autosuggest URL has a slash before its question mark while the other two do not; each
     * string is used as written.
     */
    public static final String GET_SEARCH_RESULT_API = "https://svcs.grocer.example/search/v1/search?q=";
    public static final String GET_SEARCH_AUTO_SUGGEST_API = "https://svcs.grocer.example/search/v1/autosuggest/?q=";
    public static final String GET_SEARCH_TRENDING_API = "https://svcs.grocer.example/search/v1/autosuggest?trending-queries=true&q=*";

    public static final String DEBUG_KEY = "d";
    public static final String HEIGHT = "height";
    public static final String JOB_ADD_TO_CART = "jobAddToCart";
    public static final String JOB_UPDATE_CART = "jobUpdateCart";
    /**
     * A String holding "-100", compared with equals; Integer.parseInt turns it into the number
     * -100.
     */
    public static final String END_CARD_PRODUCT_ID = "-100";
    /**
     * 3000 also equals BANNER_TYPE_CT_BOTTOM and CARD_SYSTEM_AMERICAN_EXPRESS.
     */
    public static final int END_CARD_VIEW_ALL = 3000;
    /**
     * FLAG_FAILURE and FLAG_SUCCESS are 0 and 1, PAYLOAD_ADD and PAYLOAD_REMOVE 1 and 2, and
     * RESULT_FAILURE and RESULT_SUCCESS 200 and 300; each pair is distinct internally but shares
     * values with the others and with RESULT.RESULT_ERROR.
     */
    public static final int FLAG_FAILURE = 0;
    public static final int FLAG_SUCCESS = 1;
    public static final int PAYLOAD_ADD = 1;
    public static final int PAYLOAD_REMOVE = 2;
    public static final int RESULT_FAILURE = 200;
    public static final int RESULT_SUCCESS = 300;
    public static final int SPLASH_HOMEAPI_REQUEST_CODE = 2100;
    /**
     * The interval inside the cart, 2500, is half the one outside, 5000; both are long literals,
     * and no unit is stated here.
     */
    public static final long SINGLETON_INTERVAL_INSIDE_CART = 2500L;
    public static final long SINGLETON_INTERVAL_OUTSIDE_CART = 5000L;

    /**
     * PERMISSIONS and CAMERA_PERMISSION hold the same single permission name in two separate
     * arrays. final fixes only each array reference; an element written through one field is seen
     * by every reader of that field but not through the other. The strings are Android platform
     * permission names.
     */
    public static final String[] PERMISSIONS = {"android.permission.CAMERA"};
    public static final String[] CAMERA_PERMISSION = {"android.permission.CAMERA"};
    public static final String[] NOTIFICATION_PERMISSION = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * Fields of a nested interface are implicitly public, static and final, so these behave like
     * the top-level constants and are reached as AppConstants.BarcodeFlag.CODE; the flag types run
     * 0 to 5 without gaps.
     */
    public interface BarcodeFlag {
        String CODE = "code";
        String MESSAGE = "message";
        String SLO = "slo";
        String STOREID = "storeid";
        String TYPE = "type";
        String VOUCHER = "voucher";
        int FLAG_TYPE_ZERO = 0;
        int FLAG_TYPE_FIRST = 1;
        int FLAG_TYPE_TWO = 2;
        int FLAG_TYPE_THREE = 3;
        int FLAG_TYPE_FOUR = 4;
        int FLAG_TYPE_FIVE = 5;
    }

    /**
     * MUlTI_SEARCH has a lower-case l in its name, which callers must copy exactly; its value
     * "Multi Search" capitalises the second word while SINGLE_SEARCH's "Single search" does not.
     */
    public interface SearchType {
        String AUDIO_TYPE = "audio";
        String TEXT_TYPE = "text";
        String MANUAL_SOURCE = "manual";
        String RECENT_SOURCE = "recent";
        String TRENDING_SOURCE = "trending";
        String MUlTI_SEARCH = "Multi Search";
        String SINGLE_SEARCH = "Single search";
    }

    public interface SearchResultCode {
        String clear = "clear";
    }

    public interface ToolbarType {
        String USER_PROFILE = "Profile";
    }

    /**
     * Each value equals its constant's name; these upper-case strings differ from the lower-case
     * view-all keys at the top level.
     */
    public interface VIEW_ALL_TYPE {
        String BEST_PRICE = "BEST_PRICE";
        String BOGO = "BOGO";
        String BUY_MORE_SAVE_MORE = "BUY_MORE_SAVE_MORE";
        String SAVE_BIG = "SAVE_BIG";
        String SAVE_MAX = "SAVE_MAX";
        String SMART_BASKET = "SMART_BASKET";
        String SPECIAL_DEAL = "SPECIAL_DEAL";
        String TOP_SELLER = "TOP_SELLER";
        String TRENDING = "TRENDING";
        String WHATS_NEW = "WHATS_NEW";
    }

    /**
     * RESULT_OK (-1) and RESULT_CANCEL (0) have the same numbers as Android's Activity.RESULT_OK
     * and Activity.RESULT_CANCELED, and RESULT_ERROR (1) equals Activity.RESULT_FIRST_USER, so a
     * result set with either set of constants compares equal to the other.
     */
    public interface RESULT {
        int RESULT_OK = -1;
        int RESULT_CANCEL = 0;
        int RESULT_ERROR = 1; // Call business logic
        int RESULT_ANOTHER = 2; // Another Module
    }

    /**
     * Feedback values are display-style strings with spaces and mixed case, compared by exact
     * text.
     */
    public interface QUERY_FEEDBACK_TYPE {
        String YES = "Yes";
        String NO = "No";
        String ANOTHER_ISSUE = "Have another issue";
        String CONTINUE = "Continue";
        String CALL_BACK = "Call back";
        String CHAT = "Chat";
    }

    public interface DISPOSITION_INPUT_TYPE {
        String I = "I";
        String BC = "BC";
        String BI = "BI";
        String CI = "CI";
        String BCI = "BCI";
        String C = "C";
        String B = "B";
    }

    public interface DISPOSITION_TYPE {
        String PRE = "PRE";
        String POST = "POST";
        String FAQ = "FAQ";
    }

    /**
     * Request codes 100 through 226 each occur exactly once below, though not in order, so the
     * next unused value in that run is 227; SELECT_UPI_INTENT (1555), SELECT_PAYLATER (1495) and
     * the OTP states 0 to 2 lie outside it.
     */
    public interface RequestCodes {
        int SB_TOOLBAR_VISIBILITY = 100;
        int SB_ONBOARDING_FINISH = 101;
        int ONBOARDING_SCROLL_VIEW = 102;
        int ORDER_INVOICE = 103;
        int CLUB_CARD_NEW_USER = 104;
        int CART_PAGE_ALERT = 105;
        int CART_PAGE_COUPON_ALERT = 106;
        int ADDRESS_CLICK = 107;
        int ADDRESS_DELETE = 108;
        int ADDRESS_EDIT = 109;
        int DIALOG_EDIT_ADDRESS = 110;
        int ADDRESS_LABEL_OTHER = 111;
        int TRANSACTION_LIST_CLICK = 112;
        int VIEW_HEIGHT = 113;
        int PROMO_ADD_CLICK = 114;
        int PROMO_INFO_CLICK = 115;
        int SELECT_VOUCHER_CLICK = 116;
        int NAVIGATION_REQUEST_WALLET = 117;
        int GEOCODE_ADDRESS = 118;
        int ADDRESS_MODEL = 119;
        int NO_LOCATION_CODE = 120;
        int REQUEST_CHECK_SETTINGS = 121;
        int NEW_USER_DETECT_LOCATION = 122;
        int NEW_USER_MANUAL_LOCATION = 123;
        int APPLIED_PROMO = 124;
        int DIFFERENT_QR_CODE = 125;
        int CC_ONBOARDING_CLOSE = 126;
        int CC_ONBOARDING_BACK = 127;
        int HOME_PAGE_BACK = 128;
        int SEARCH_QUERY = 129;
        int SEARCH_RESULT = 130;
        int FINE_LOCATION = 131;
        int ADDRESS_ADD = 132;
        int PIPCKUP_ADDRESS_ADD = 133;
        int GOOGLE_SIGNIN = 134;
        int READ_PROCESS_OTP = 135;        // Get otp for social login
        int CREATE_SOCIAL_USER = 136;        // Social api request code
        int PERMISSION_SMS = 137;        // OTP auto verification permission SMS
        int PERMISSION_STORAGE = 138;        // OTP auto verification permission storage
        int SIGNUP_BY_PHONE = 139;
        int CREATE_TRUE_USER = 140;         // Truecaller registration
        int SIGNUP = 141;                   // Sign up
        int SIGNIN = 142;
        int SIGN_PASSWORD = 143;
        int LOGIN_REGISTRATION = 144;       // Sign in
        int LOGIN_REGISTRATION_CART_PROMO_MODEL = 151;
        int LOGIN_REGISTRATION_SAVED_CARD = 152;       // Sign in / Sign up with redirecting to place order
        int LOGIN_REGISTRATION_SCAN_QRCODE = 199;       // Sign in / Sign up with redirecting to place order from CNC
        int LOGIN_STORE_VAULT = 145;       // Sign in / Sign up with redirecting to store page
        int READ_OTP = 146;                // Read OTP for auto verification
        int CREATE_USER = 147;
        int SELECT_CARD = 148;
        int SELECT_WALLET = 149;
        int REMOVE_COUPON = 173;
        int REQUEST_INVALID_CARD = 175;
        int REQUEST_ADD_CARD = 174;
        int REQUEST_COUPON_SAVE_CARD = 179;
        int REQUEST_COUPON_ADD_CARD = 180;
        int REQUEST_COUPON_AMOUNT = 223;
        int REQUEST_COUPON_DETAIL = 224;

        int REQUEST_SELECT_STORE = 176;

        int CHECKOUT = 177;

        int REQUEST_ADDRESS = 178;
        int WALLET_RECHARGE = 150;
        int SELECT_COD = 155;
        int RETRY_MODE = 156;
        int CS_FAQ_YES = 157;
        int CS_FAQ_NO = 158;
        int SELECT_IMAGE = 159;
        int SELECT_BANK = 153;
        int WALLET_RESPONSE = 154;
        int SELECT_EXTRA_IMAGE = 160;
        int TICKET_SUBMIT = 161;
        int PERMISSION_CAMERA = 163;
        int CAPTURE_IMAGE = 162;           // CS take picture
        int UPLOAD_IMAGE = 165;           // CS upload picture
        int IMAGE_SOURCE = 164;           // CS image source
        int REQUEST_COMMENTS = 166;       // CS image comment
        int ORDER_DETAIL = 167;             // Order detailed
        int REQUEST_CANCEL_ORDER = 170;        // Order cancel
        int APP_UPDATE_REQUEST_CODE = 168;        // Playstore update
        int REQUEST_ORDER_ISSUE_PROCESS = 169;    // Order issue
        int REQUEST_SPPECH_TEXT = 172;       // Search query speech
        int REQUEST_ORDER_STATUS = 171;       // Order status
        int REQUEST_OUT_OF_STOCK = 183;    // Place order prompt out of stock change delivery to pickup
        int REQUEST_ORDER_REVIEW = 184;
        int REQUEST_CONFIRM_PICKUP = 181;    // Place order confirm pickup change delivery to pickup
        int REQUEST_CONFIRM_PICKUP_CONTINUE = 182;    // Place order confirm pickup change delivery to pickup
        int REQUEST_APP_INBOX = 185;       // App inbox request
        int REQUEST_PHONE_NUMBER = 186;
        int REQUEST_SEARCH_RESULT = 187;
        int SMART_BASKET_LOGIN = 188;
        int REQUEST_CC_LOGIN = 189;
        int REQUEST_CC_TRANSACTION = 190;
        int REQUEST_CLUB_CARD = 191;
        int REQUEST_STORE_LANDING_LOCATION = 192;
        int REQUEST_STORE_LANDING_CHANGE_LOCATION = 193;
        int REQUEST_STORE_LANDING_LOCATION_VAULT = 194;
        int REQUEST_STORE_LANDING_LOCATION_VOUCHER = 195;
        int REQUEST_VOUCHER_DETAIL = 196;
        int REQUEST_QR_CODE_GENRIC_SCANNER = 197;
        int REQUEST_QR_CODE_VOUCHER_SCANNER = 198;
        int REQUEST_ASSIGN_SUCCESS = 200;
        int REQUEST_STORE_LANDING_LOCATION_LOCATOR = 201;
        int REQUEST_STORE_LANDING_LOCATION_VOUCHER_ASSIGN = 202;
        int REQUEST_RESCHEDULE_ORDER = 203;
        int TWO_STEPS_AUTH_OTP = 204;                   // Club card otp
        int REQUEST_SODEXO_VERIFICATION = 205;
        int SODEXO_LOW_BALANCE = 206;
        int SELECT_UPI_COLLECT = 207;
        int DELINK_WALLET = 208;
        int DELETE_SAVED_CARD = 209;                    // Saved card/wallet list
        int DELETE_SAVED_UPI_ACCOUNT = 221;
        int NOTIFICATION_PERMISSION = 210;              // Ask for notification permission
        int ORDER_PAYMENT_REQUEST = 211;
        int REQUEST_OFFER_VIEW = 225;
        int REQUEST_PAY_NOW_COACH = 212;                  // payment preview in order detail
        int REQUEST_ORDER_TRACK_VIEW = 213;
        int REQUEST_PHONE_SMS_PERMISSION = 214;
        int REQUEST_SELECT_SIM = 215;
        int REQUEST_SELECT_UPI_BANK = 216;
        int REQUEST_SELECT_BANK_ACCOUNT = 217;
        int REQUEST_DEBIT_CARD_DETAIL = 218;
        int TURBO_MY_ONBOARDING_BANK_ACCOUNT = 219;          // My Onboarding bank account
        int TURBO_MANAGE_UPI_ACCOUNT = 220;
        int REQUEST_SORT_OPTIONS = 222;
        int APPLIED_PROMO_TYPE = 226;
        /**
         * These two codes lie outside the 100 to 226 run, and 1495 comes below 1555 despite being
         * listed after it.
         */
        int SELECT_UPI_INTENT = 1555;
        int SELECT_PAYLATER = 1495;
        /**
         * OTP_SEND, OTP_VERIFY and OTP_VERIFIED number three steps 0, 1 and 2 rather than request
         * codes; 0 also equals an unassigned int.
         */
        int OTP_SEND = 0;
        int OTP_VERIFY = 1;
        int OTP_VERIFIED = 2;
    }

    /**
     * Fragment codes are all distinct, mostly multiples of 100 from 100 to 4900, with in-between
     * values such as 650, 950, 960, 1110, 1150, 2850, 2920 and 2950 placed between their
     * neighbours.
     */
    public interface FragmentCodes {
        int SB_WELCOME = 100;
        int SB_OTP = 200;
        int SB_SUCCESS = 300;
        int SB_NEW_USER = 400;
        int INFORMATION = 500;
        int CC_TRANSACTION_LIST = 600;
        int CC_PURCHASE_LIST = 650;
        int CC_TRANSACTION_DETAIL = 700;
        int NAVIGATION_DRAWER = 800;
        int NAVIGATION_CATEGORY = 900;
        int NAVIGATION_SLP = 950;
        int NAVIGATION_APP_UPDATE = 960;
        int NAVIGATION_INFO = 1000;
        int FRAGMENT_CONFIRM_PICKUP = 1100;
        int FRAGMENT_CARD_INVALID = 1110;
        int BOTTOM_SHEET_DETECT_GPS = 1150;
        int CC_WALKTHROUGH = 1300;
        int CC_OTP = 1400;
        int CC_SUCCESS = 1500;
        int CC_VERIFICATION = 1600;
        int CC_ONBOARDING = 1700;
        int SEARCH_AUTOSUGGEST = 1800;
        int SEARCH_RESULT = 1900;
        int SEARCH_FILTER_TYPE = 2000;
        int SEARCH_FILTER_DETAIL = 2100;
        int LOCATION_SEARCH = 2200;
        int ADD_EDIT_ADDRESS = 2300;
        int SIGNIN_PASSWORD = 2400;
        int FORGOT_PASSWORD = 2500;
        int FRAGMENT_JUSPAY_CARD = 2600;
        int FRAGMENT_JUSPAY_CARDS = 2700;
        int FRAGMENT_JUSPAY_WALLETS = 2800;
        int FRAGMENT_JUSPAY_PAYLATERS = 2850;
        int FRAGMENT_JUSPAY_COD = 2900;
        int FRAGMENT_CART_OFFERS = 2920;
        int FRAGMENT_SORT_OPTION = 2950;
        int FRAGMENT_JUSPAY_NB = 3000;
        int FRAGMENT_JUSPAY_RETRY = 3100;
        int FRAGMENT_JUSPAY_WALLET_CREATE = 3300;
        int FRAGMENT_JUSPAY_WALLET_LINK = 3400;
        int FRAGMENT_JUSPAY_REMOVE_COUPON = 3500;
        int FRAGMENT_JUSPAY_PAYMENT_DETAIL = 3600;
        int FRAGMENT_OUT_OF_STOCK = 3700;
        int FRAGMENT_CATEGORY = 3800;
        int FRAGMENT_MULTI_VARIANT = 3900;
        int FRAGMENT_JUSPAY_SODEXO_LOW_BALANCE = 4000;
        int FRAGMENT_ORDER_TRACK_ITEMS = 4100;
        int FRAGMENT_TURBO_UPI_BANK = 4200;
        int FRAGMENT_TURBO_PERMISSION = 4300;
        int FRAGMENT_TURBO_SIM_SELECT = 4400;
        int FRAGMENT_JUSPAY_SODEXO_VERIFICATION = 4500;
        int FRAGMENT_JUSPAY_UPI = 4600;
        int FRAGMENT_JUSPAY_UPI_COLLECT = 4700;
        int FRAGMENT_TURBO_MY_BANK_ACCOUNTS = 4800;
        int FRAGMENT_ONBOARDING_BANK_ACCOUNT = 4900;
    }

    public interface WALLET_TRANSACTION_TYPE {
        int BONUS_EXPIRED = 1;
    }

    /**
     * Search types 100, 200 and 300 are ints, unlike the string-valued SearchType interface above.
     */
    public interface SearchTypes {
        int SEARCH_TYPE_NORMAL = 100;
        int SEARCH_TYPE_CATEGORY = 200;
        int SEARCH_TYPE_BRAND = 300;
    }

    /**
     * Per-type limits sum past the overall cap: in-field 2, keyword 3, promoted 3 and top queries
     * 3 give 11 against AUTO_SUGGEST_MAX_COUNT of 8. Each API count is at least the matching max
     * count, for example 4 fetched against 2 kept for in-field; popular products have only an API
     * count of 3.
     */
    public interface AutoSuggestTypes {
        String AUTO_SUGGEST_IN_FIELD = "IN_FIELD";
        String AUTO_SUGGEST_KEY_SUGGESTION = "KEYWORD_SUGGESTION";
        String AUTO_SUGGEST_PROMOTED = "PROMOTED_SUGGESTION";
        String AUTO_SUGGEST_PRODUCT = "POPULAR_PRODUCTS";
        String AUTO_SUGGEST_TOP_QUERIES = "TOP_QUERIES";
        String AUTO_SUGGEST_TOP_SEARCH_QUERIES = "TOP_SEARCH_QUERIES";
        int AUTO_SUGGEST_MAX_COUNT = 8;
        int IN_FIELD_API_COUNT = 4;
        int IN_FIELD_MAX_COUNT = 2;
        int KEYWORD_SUGGESTION_API_COUNT = 4;
        int KEYWORD_SUGGESTION_MAX_COUNT = 3;
        int POPULAR_PRODUCT_API_COUNT = 3;
        int PROMOTED_SUGGESTION_API_COUNT = 6;
        int PROMOTED_SUGGESTION_MAX_COUNT = 3;
        int TOP_QUERIES_API_COUNT = 6;
        int TOP_QUERIES_MAX_COUNT = 3;
    }

    /**
     * SEARCH_TEXT here holds "Searchext" while the top-level SEARCH_TEXT holds "search_text", so
     * the two name different keys despite the shared simple name.
     */
    public interface RequestArgs {
        String ARG_EXTRA_1 = "argExtra1";
        String ARG_EXTRA_2 = "argExtra2";
        String ARG_EXTRA_3 = "argExtra3";
        String ARG_EXTRA_4 = "argExtra4";
        String ARG_EXTRA_OBJECT = "argExtraObject";
        String ARG_REQ_ACTION = "reqAction";
        String ARG_REQ_EXTRA = "reqExtra";
        String ARG_REQ_FRAGMENT = "reqReqFragment";
        String NAVIGATION_SOURCE = "navigation_source";
        String PAGE_SOURCE = "page_source";
        String SEARCH_TAGS = "SearchTags";
        String SEARCH_TEXT = "Searchext";
    }

    /**
     * Ordered alphabetically by constant name. IS_PAY_NOW_SHOWN keeps an upper-case key while the
     * others are lower case; keys are matched exactly, so the casing is part of it.
     */
    public interface PREFERENCE {
        String ADDRESS = "address";
        String ADVERT_ID = "advert_id";
        String APP_CONFIG = "app_config";
        String APP_INBOX_MESSAGE = "app_inbox_message";
        String APP_INBOX_UNREAD_COUNT = "app_inbox_unread_count";
        String APP_INTRODUCTION = "app_introduction";
        String APP_RATED = "app_rated";
        String CARD_BIN = "card_bin";
        String CARD_NUMBER = "card_number";
        String CARD_TOKEN = "card_token";
        String CO_OPS_BRANDS = "co_ops_brands";
        String CS_MACHINE = "cs_machine";
        String FEATURE_SWITCH = "feature_switch";
        String FULL_CARD_INFO = "full_card_info";
        String GOOGLE_DEVICE_ID = "google_device_id";
        String GROUP_ID = "group_id";
        String GROUP_NAME = "group_name";
        String HOME_DATA = "home_data";
        String INSTALL_REFERRER = "install_referrer";
        String IS_PAY_NOW_SHOWN = "IS_PAY_NOW_SHOWN";
        String KEY_COD_ENABLE = "cod_enable";
        String KEY_COD_EXCEED = "cod_exceed";
        String LAST_UPDATE_DIALOG_DATE = "update_dialog_date";
        String LAST_WALLET_POPUP_DATE = "wallet_popup_date";
        String LOGIN_MODE = "login_mode";
        String NEW_USER_POPUP_SHOWN = "new_user_popup_shown";
        String NEXT_SLOT_RES = "next_slot_res";
        String ORDER_MODE = "order_mode";
        String PAYMENT_SUMMARY = "payment_summary";
        String PENDING_APP_INTRODUCTION = "pending_app_introduction";
        String PICKUP_STORE = "pickup_store";
        String PLAYER_SEEK_TIME = "player_seek_time";
        String PRIMARY_TOKEN = "primary_token";
        String RAZOR_PAY_CUSTOMER = "razorpay_customer";
        String RECENT_ADDRESSES = "recent_addresses";
        String RECENT_SEARCHES = "recent_searches";
        String REFER_EARN_BODY = "refer_earn_body";
        String REFER_EARN_TITLE = "refer_earn_title";
        String REMOTE_CONFIG = "remote_config";
        String SIGNUP_TEXT = "signup_text";
        String SMART_BASKET_IMAGE = "smart_basket_image";
        String STAR_BAZAAR_STATE = "star_bazaar_state";
        String TEMP_REMOTE_CONFIG = "temp_remote_config";
        String TEMP_TOKEN = "temp_token";
        String TOKEN_LOGIN = "token_login";
        String TOKEN_PUSHED = "token_pushed";
        String TOKEN_QUOTE = "token_quote";
        String TOKEN_TIME = "token_time";
        String TT_TIME = "tt_time";
        String UNBXD_SEARCH = "unbxd_search";            // Unbxd json config
        String USER_MADE_PAUSE = "user_made_pause";
        String UTM_TIME = "utm_time";
        String WALLET_AVAILABLE_PUSHED = "wallet_available_pushed";
        String ZONE_TYPE = "zone_type";
    }

    /**
     * PICKUP here has the same text as the top-level PICKUP, while PREFERENCE.ORDER_MODE is the
     * key under which such a value could be stored.
     */
    public interface ORDER_MODE {
        String DELIVERY = "delivery";
        String PICKUP = "pickup";
    }

    /**
     * Java's String.matches requires the whole input to match, so the anchors change nothing there
     * but matter when a Matcher uses find. The (.+) tails accept any characters, digits or not.
     */
    public interface REGEX {
        /**
         * Exactly three digits; {3,3} is the same as {3}. "123" matches, while "1234" and "12a" do
         * not.
         */
        String regex3CVV = "^[0-9]{3,3}$";
        /**
         * A 3, then 4 or 7, then one digit, then at least one more character: "3471" is the
         * shortest match and "347" fails.
         */
        String regexAmericanExpress = "^3[47][0-9](.+)$";
        /**
         * Three or four digits, so "123" and "1234" match and "12345" does not; it accepts every
         * value regex3CVV accepts.
         */
        String regexCVV = "^[0-9]{3,4}$";
        /**
         * Prefixes 300 to 305, 360 to 369 and 380 to 389, then a digit and at least one more
         * character, so "30011" is the shortest match; second digits 0, 6 and 8 never collide with
         * the 4 and 7 of the American Express pattern.
         */
        String regexDinersClub = "^3(?:0[0-5]|[68][0-9])[0-9](.+)$";
        /**
         * Starts 6011 or 65 plus two digits, then a digit and at least one more character;
         * "601112" is a shortest match at six characters.
         */
        String regexDiscover = "^6(?:011|5[0-9]{2})[0-9](.+)$";
        /**
         * Starts 2131, 1800, or 35 followed by three digits, then one digit and at least one more
         * character; the shortest match is six characters on the first two branches, as in
         * "213112", and seven on the 35 branch.
         */
        String regexJCB = "^(?:2131|1800|35[0-9]{3})[0-9](.+)$";
        /**
         * Starts 51 to 55, then a digit and at least one more character; "5123" is a shortest
         * match at four characters.
         */
        String regexMasterCard = "^5[1-5][0-9](.+)$";
        /**
         * Each listed prefix starts 50 or 63 or 67, so none overlaps the 51 to 55 of
         * regexMasterCard or the 6011 and 65 of regexDiscover; "501812" is a shortest match.
         */
        String regexMastroCard = "^(5018|5020|5038|6304|6759|6761|6763)[0-9](.+)$";
        /**
         * A 4, then a digit, then at least one more character; "412" is the shortest match and
         * "41" fails.
         */
        String regexVisa = "^4[0-9](.+)$";
    }

    public interface ACTION {
        String EDIT = "ACTION_EDIT";
        String SEARCH = "ACTION_SEARCH";
        String NEW = "ACTION_NEW";
    }

    public interface TRANSACTION_STATUS {
        String ADJUSTMENT = "adjustment";
        String EXPIRED = "expired";
    }

    /**
     * NON_VEG holds a hyphenated value, "non-veg", compared by exact text.
     */
    public interface FOOD_TYPE {
        String NON_VEG = "non-veg";
        String VEG = "veg";
        String NONE = "none";
    }

    public interface TRANSACTION_TYPE {
        String CREDIT = "credit";
        String DEBIT = "debit";
    }

    public interface WALLET_TYPE {
        String BONUS = "bonus";
        String CASHBACK = "cashback";
        String REFUND = "refund";
    }

    /**
     * Bundle keys are case-sensitive strings, so AMOUNT, ORDER_DETAIL, PAGE_TYPE and the other
     * upper-case values are distinct from any lower-case spelling; ORDERID ("orderID") and
     * ORDER_ID ("order_id") also name two separate keys.
     */
    public interface BUNDLE {
        String ACCESS_TOKEN = "access_token";
        String ACCOUNT_NUMBER = "acc_number";
        String ACTION = "action";
        String ACTION_TITLE = "action_title";
        String ACTION_URL = "action_url";
        String ADDRESS = "address";
        String ADD_NEW_CARD = "add_new_card";
        String ALL_BANK = "all_bank";
        String AMOUNT = "AMOUNT";
        String APP_CONFIG = "app_config";
        String AUTO_APPLY_COUPON = "auto_apply_coupon";
        String BANK_CODE = "bank_code";
        String BANK_LOGO = "bank_logo";
        String BANK_NAME = "bank_name";
        String BANNER_MODEL = "banner_model";
        String BANNER_TYPE = "banner_type";
        String BILL_NUMBER = "bill_number";
        String CANCEL_REASON = "cancel_reason";
        String CARD = "card";
        String CARDS = "cards";
        /**
         * The key text is just "cvv", not prefixed with card like its neighbours.
         */
        String CARD_CVV = "cvv";
        String CARD_LIST = "card_list";
        String CARD_NUMBER = "card_number";
        String CARD_REFERENCE = "card_reference";
        String CARD_SAVE = "card_save";
        String CARD_SYSTEM = "card_system";
        String CARD_TOKEN = "card_token";
        String CARD_TYPE = "card_type";
        String CART_RESPONSE = "cart_response";
        String CATEGORIES = "categories";
        String CAT_ID = "cat_id";
        String CODE = "code";
        String COMMENTS = "comments";
        String CONTINUE_SHOPPING = "continue_shopping";
        String COUPON_CODE = "coupon_code";
        String CS_EXTRA_IMAGE = "extra_image";
        String CS_ORDER_ITEM = "cs_order_item";
        String CS_PAST_TICKET = "cs_past_ticket";
        String CS_QUERY = "cs_query";
        String CS_SUBMIT = "cs_submit";
        String DEAL_ID = "deal_id";
        String DESCRIPTION = "description";
        String EMAIL = "email";
        String EXPIRY_MONTH = "expiry_month";
        String EXPIRY_YEAR = "expiry_year";
        String FAQ = "faq";
        String FILTER = "filter_model";
        String FIRST_NAME = "fname";
        String FROM_LOGIN = "from_login";
        String FROM_REGISTRATION = "from_registration";
        String FROM_TRUECALLER = "from_truecaller";
        String GENDER = "gender";
        String GOOGLE_SPEECH = "GOOGLE_SPEECH";
        String GO_BACK = "go_back";
        String IMAGE = "image";
        String IMAGE_BASE_URL = "image_base_url";
        String IMAGE_URLS = "image_urls";
        String IS_CANCELABLE = "is_cancelable";
        String IS_FROM = "is_from";
        String IS_PICKUP = "is_pickup";
        String IS_SECONDARY = "is_secondary";
        String KEY_FROM_CNC = "from_cnc";
        String LABEL_OTP_SCREEN = "label_otp_screen";
        String LAST_NAME = "lname";
        /**
         * The key text contains a comma and a space, "multi_variant, sku", and must be used
         * exactly as written.
         */
        String MULTI_VARIANT_SKU = "multi_variant, sku";
        String NAME = "name";
        String NEXT_SCREEN = "next_screen";
        String NUMBER = "number";
        String OPEN_CAMERA = "open_camera";
        String ORDERID = "orderID";
        String ORDER_DB_ID = "orderDBID";
        String ORDER_DETAIL = "ORDER_DETAIL";
        String ORDER_ID = "order_id";
        String ORDER_ITEM = "order_item";
        String ORDER_STATUS = "order_status";
        String OTHER_ISSUE = "other_issue";
        String OTP = "otp";
        /**
         * OTP_VALUE's key "otp_v" differs from OTP's "otp", so the two name separate entries.
         */
        String OTP_VALUE = "otp_v";
        String PAGE_TYPE = "PAGE_TYPE";
        String PARENT_ID = "parent_id";
        String PASSWORD = "password";
        String PAYABLE_AMOUNT = "payable_amount";
        String PAYLOAD = "payload";
        String PAYMENT_MODE = "payment_mode";
        String PAYMENT_SUMMARY = "payment_summary";
        String PAYMENT_URL = "PAYMENT_URL";
        String PAY_LATERS = "paylaters";
        String PHONE_NO = "phone_no";
        String POPULAR_BANK = "popular_bank";
        String POSITION = "position";
        String PRODUCTS = "products";
        String PROMO = "promo";
        String PROMO_MODEL = "promo_model";
        String PROMO_MODELS = "promo_models";
        String QUERY_TYPE = "query_type";
        String REFUND_REQUEST = "refund_request";
        String REQUEST_CALL = "request_call";
        String RETRY_COD = "retry_cod";
        String ROLLING_DELIVERY = "rolling_delivery";
        String SELECTED_ACCOUNT_ID = "selected_account_id";
        String SELECTED_CARD = "selected_card";
        String SELECTED_INDEX = "SELECTED_INDEX";
        String SELECTED_SORTING_CODE = "selected_sorting_code";
        String SERVICE_TYPE = "service_type";
        String SHOP_FROM_ORDER = "shop_from_order";
        String SHOW_ADD_CARD = "show_add_card";
        String SHOW_ANIMATION = "show_animation";
        String SHOW_COUPON_PAGE = "show_coupon_page";
        String SIGNATURE = "signature";
        String SIZE = "size";
        String SODEXO = "sodexo";
        String SODEXO_BALANCE = "sodexo_balance";
        String SORTING_CODE = "sorting_code";
        String SOURCE = "source";
        String STARTED_AT = "STARTED_AT";
        String START_CHAT = "start_chat";
        String STORE = "store";
        String STORES = "stores";
        String STORE_ID = "store_id";
        String STORE_LAT = "store_lat";
        String STORE_LON = "store_lon";
        String TEMPLATE_ID = "template_id";
        String TICKET_RESPONSE = "ticket_response";
        String TIME_SLOT = "time_slot";
        String TITLE = "title";
        String TOP_MARGIN_X = "TOP_MARGIN_X";
        String TOP_MARGIN_Y = "TOP_MARGIN_Y";
        String TYPE = "type";
        String UPI_ID = "upi_id";
        String UPI_METHOD = "upi_method";
        String UPLOAD_PHOTO = "upload_photo";
        String USER = "user";
        String USE_WALLET = "use_wallet";
        String VIEW_ALL_TYPE = "view_all_type";
        String VOUCHER_CODE = "VOUCHER_CODE";
        String VOUCHER_ITEM = "VOUCHER_ITEM";
        String WALLET = "wallet";
        String WALLETS = "wallets";
        String WALLET_BALANCE = "wallet_balance";
        String WALLET_NAME = "wallet_name";
        String WALLET_TITLE = "wallet_title";
        String WALLET_TRANSACTION = "wallet_transaction";
        String WALLET_TYPE = "wallet_type";
        String YOUTUBE_ITEM = "youtube_item";
        String ZONE = "zone";
    }

    /**
     * Banner names are display-style strings with spaces; QUIK_SELECTION_BANNER's value spells
     * "Quik" as written, and matching needs that exact text.
     */
    public interface BannerTypes {
        String HOME_HERO_BANNER = "Home Hero Banner";
        String CATEGORY_HERO_BANNER = "Category Hero Banner";
        String BRAND_BANNER = "Brand Banner";
        String CT_TOP_BANNER = "Top Banner";
        String CT_BOTTOM_BANNER = "Bottom Banner";
        String CT_MEDIUM_BANNER = "Medium Banner";
        String CT_NARROW_BANNER = "Narrow Banner";
        String CT_TALL_BANNER = "Tall Banner";
        String OFFER_BANNER = "Hot Offer Banner";
        String SMART_BASKET_BANNER = "Smart Basket Banner";
        String HOME_CELEBRATION_BANNER = "Celebration Banner";
        String CT_OWN_BANNER = "Own Banner";
        String QUIK_SELECTION_BANNER = "Quik Selection Banner";
    }

    /**
     * View types run 1 to 46 with no gaps or repeats, so the next free value is 47.
     */
    public interface HOME_PAGE_WIDGET_TYPE {
        int NATIVE_BANNER_VIEW_TYPE = 1;
        int CATEGORY_GRID_VIEW_TYPE = 2;
        int FLAG_SHIP_BANNER_VIEW_TYPE = 3;
        int LAST_ORDER_VIEW_TYPE = 4;
        int NEXT_TIME_SLOT_VIEW_TYPE = 5;
        int CT_GRID_BANNER_VIEW_TYPE = 6;
        int CT_MEDIUM_BANNER_VIEW_TYPE = 7;
        int CT_NARROW_BANNER_VIEW_TYPE = 8;
        int CT_TALL_BANNER_VIEW_TYPE = 9;
        int CT_TOP_BANNER_VIEW_TYPE = 10;
        int CT_BOTTOM_BANNER_VIEW_TYPE = 11;
        int CT_GRID_BANNER2_VIEW_TYPE = 12;
        int CT_MEDIUM_BANNER2_VIEW_TYPE = 13;
        int CT_NARROW_BANNER2_VIEW_TYPE = 14;
        int CT_TALL_BANNER2_VIEW_TYPE = 15;
        int BEST_PRICE_VIEW_TYPE = 16;
        int SMART_BASKET_VIEW_TYPE = 17;
        int WHATS_NEW_VIEW_TYPE = 18;
        int TRENDING_VIEW_TYPE = 19;
        int SAVE_MAX_VIEW_TYPE = 20;
        int BUY_MORE_SAVE_MORE_VIEW_TYPE = 21;
        int BUY_AND_GET_FREE_VIEW_TYPE = 22;
        int TOP_SELLER_VIEW_TYPE = 23;
        int RESUME_CART_VIEW_TYPE = 24;
        int SIGN_IN_BANNER_VIEW_TYPE = 25;
        int CATEGORY_GRID2_VIEW_TYPE = 26;
        int REFER_N_EARN_VIEW_TYPE = 27;
        int BRAND_REINFORCE_VIEW_TYPE = 28;
        int TESTIMONIAL_VIEW_TYPE = 29;
        int SMART_BASKET_SIGNIN_VIEW_TYPE = 30;
        int CLUB_CARD_CONNECT_VIEW_TYPE = 31;
        int OFFERS_VIEW_TYPE = 32;
        int BRAND_STORE_VIEW_TYPE = 33;
        int HOME_INTENT_VIEW_TYPE = 34;
        int CELEBRATION_BANNER_VIEW_TYPE = 35;
        int CATEGORY_WIDGET_VIEW_TYPE = 36;
        int STORE_LANDING_PAGE_VIEW_TYPE = 37;
        int FEATURED_CATEGORY_VIEW_TYPE = 38;
        int CT_OWN_BANNER_VIEW_TYPE = 39;
        int SPONSORED_ADS_VIEW_TYPE = 40;
        int RESC_WIDGET1_VIEW_TYPE = 41;
        int RESC_WIDGET2_VIEW_TYPE = 42;
        int RESC_WIDGET3_VIEW_TYPE = 43;
        int FRESH_CATEGORY_WIDGET = 44;
        int FRESH_BEST_SELLER = 45;
        int VIDEO_STREAMING = 46;
    }

    /**
     * Most values equal their constant names, but STORE_LANDING_PAGE holds "SB_SLP_CONNECT", the
     * UNBXD_RECOMMENDATION ones hold "RESC_WIDGET1" to "RESC_WIDGET3", and VIDEO_STREAMING holds
     * "HOME_STREAM_DATA"; any comparison sees the string value, not the name.
     */
    public interface HOME_PAGE_WIDGET {
        String BEST_PRICE = "BEST_PRICE";
        String BRAND_REINFORCE = "BRAND_REINFORCE";
        String BRAND_STORE = "BRAND_STORE";
        String BUY_AND_GET_FREE = "BUY_AND_GET_FREE";
        String BUY_MORE_SAVE_MORE = "BUY_MORE_SAVE_MORE";
        String CATEGORY_GRID = "CATEGORY_GRID";
        String CATEGORY_GRID2 = "CATEGORY_GRID2";
        String CATEGORY_WIDGET_344 = "CATEGORY_WIDGET_344";
        String CATEGORY_WIDGET_368 = "CATEGORY_WIDGET_368";
        String CATEGORY_WIDGET_422 = "CATEGORY_WIDGET_422";
        String CATEGORY_WIDGET_451 = "CATEGORY_WIDGET_451";
        String CATEGORY_WIDGET_504 = "CATEGORY_WIDGET_504";
        String CATEGORY_WIDGET_513 = "CATEGORY_WIDGET_513";
        String CATEGORY_WIDGET_539 = "CATEGORY_WIDGET_539";
        String CATEGORY_WIDGET_587 = "CATEGORY_WIDGET_587";
        String CATEGORY_WIDGET_600 = "CATEGORY_WIDGET_600";
        String CELEBRATION_BANNER = "CELEBRATION_BANNER";
        String CLUB_CARD_CONNECT = "CLUB_CARD_CONNECT";
        String CT_BOTTOM_BANNER = "CT_BOTTOM_BANNER";
        String CT_FEATURED_CATEGORY = "CT_FEATURED_CATEGORY";
        String CT_GRID_BANNER = "CT_GRID_BANNER";
        String CT_GRID_BANNER2 = "CT_GRID_BANNER2";
        String CT_MEDIUM_BANNER = "CT_MEDIUM_BANNER";
        String CT_MEDIUM_BANNER2 = "CT_MEDIUM_BANNER2";
        String CT_NARROW_BANNER = "CT_NARROW_BANNER";
        String CT_NARROW_BANNER2 = "CT_NARROW_BANNER2";
        String CT_OWN_BANNER = "CT_OWN_BANNER";
        String CT_TALL_BANNER = "CT_TALL_BANNER";
        String CT_TALL_BANNER2 = "CT_TALL_BANNER2";
        String CT_TOP_BANNER = "CT_TOP_BANNER";
        String FLAG_SHIP_BANNER = "FLAG_SHIP_BANNER";
        String FRESH_CATEGORY = "FRESH_CATEGORY";
        String FRESH_TOP_SELLER = "FRESH_TOP_SELLER";
        String HOME_INTENT = "HOME_INTENT";
        String LAST_ORDER = "LAST_ORDER";
        String NATIVE_BANNER = "NATIVE_BANNER";
        String NEXT_TIME_SLOT = "NEXT_TIME_SLOT";
        String OFFERS = "OFFERS";
        String REFER_N_EARN = "REFER_N_EARN";
        String RESUME_CART = "RESUME_CART";
        String SAVE_MAX = "SAVE_MAX";
        String SIGN_IN_BANNER = "SIGN_IN_BANNER";
        String SMART_BASKET = "SMART_BASKET";
        String SMART_BASKET_SIGNIN = "SMART_BASKET_SIGNIN";
        String SPONSORED_ADS = "SPONSORED_ADS";
        String STORE_LANDING_PAGE = "SB_SLP_CONNECT";
        String TESTIMONIAL = "TESTIMONIAL";
        String TOP_SELLER = "TOP_SELLER";
        String TRENDING = "TRENDING";
        String UNBXD_RECOMMENDATION_1 = "RESC_WIDGET1";
        String UNBXD_RECOMMENDATION_2 = "RESC_WIDGET2";
        String UNBXD_RECOMMENDATION_3 = "RESC_WIDGET3";
        String VIDEO_STREAMING = "HOME_STREAM_DATA";
        String WHATS_NEW = "WHATS_NEW";
    }
}
