/*
 * Holds the fixed strings used to build analytics events: event names, which callers store as the
 * value under the EVENT_NAME key, and attribute keys, which name the other entries of the same
 * map. ClubCardEvents and HotOfferEvents show the pattern: they fill a new HashMap<String, Object>
 * with these constants and pass it to UtilityMethods.postCleverTapCustomEvent. Nothing here holds
 * state or needs a call order. Only the string values matter at runtime, so their exact spelling,
 * spacing and case are what reach the analytics call.
 */
package com.welririx.events;

/**
 * Every member is a public static final constant, String except for ENABLED, with a literal
 * initializer. javac therefore copies the value into each class that reads it, so an edited value
 * reaches a caller only after that caller is recompiled.
 */
public class CleverTapConstants {

    /**
     * Boolean switch fixed at true. Because it is a compile-time constant, javac treats an if on
     * it in a caller as constant, and with false it could drop the guarded code entirely.
     */
    public static final boolean ENABLED = true;
    /**
     * The Java name is mixed case, unlike its neighbours, but only the text "Total Search Terms",
     * spaces included, is what a map carries.
     */
    public static final String Total_Search_Terms = "Total Search Terms";
    /**
     * Map key that holds the event's name. For example, ClubCardEvents.CTClubCardOpen puts
     * EVENT_CLUB_CARD_OPEN under it, and HotOfferEvents puts EVENT_HOT_OFFER under it. The other
     * keys in that same map come from the attribute constants further down.
     */
    public static final String EVENT_NAME = "Event Name";
    /**
     * Login, OTP and signup event names. Renaming the Java constant changes nothing that is sent,
     * while editing the quoted text changes the event name that is reported.
     */
    public static final String EVENT_LOGIN_OPEN = "Login Popup Open";
    public static final String EVENT_LOGIN_STARTED = "Login Started";
    public static final String EVENT_LOGIN_SUCCESS = "Login Success";

    public static final String EVENT_OTP_SUCCESS = "OTP Success";
    public static final String EVENT_OTP_OPEN = "OTP Open";
    public static final String EVENT_SIGN_UP_STARTED = "Signup Started";
    public static final String EVENT_SIGN_UP_SUCCESS = "Signup Success";
    public static final String EVENT_LOGOUT = "Logout";
    public static final String EVENT_HOMEPAGE_OPEN = "Homepage Open";
    public static final String EVENT_USER_GROUP = "User Group";
    public static final String EVENT_SEARCH_OPEN = "Search";
    public static final String EVENT_SEARCH_RESULT_PAGE = "Search Result Page";
    public static final String EVENT_CATEGORY_VIEW = "Category View";
    public static final String EVENT_PRODUCT_VIEW = "Product Details";
    public static final String EVENT_ADD_TO_CART = "Add to cart";
    public static final String EVENT_REMOVE_FROM_CART = "Remove from cart";
    public static final String EVENT_CART_PREVIEW = "Preview Cart";
    public static final String EVENT_CART_VIEW = "View Cart";
    public static final String EVENT_CART_OFFER_PAGE_OPEN = "Cart Offers Page Open";
    public static final String EVENT_PROCEED_TO_CHECKOUT = "Proceed To Checkout";
    public static final String EVENT_REVIEW_ORDER = "Review Order";
    public static final String EVENT_ORDER_SUCCESSFUL = "Order Successful";
    public static final String EVENT_ORDER_FAIL = "Order Failed";
    public static final String EVENT_STORE_SELECTION_OPEN = "Store Selection Open";
    public static final String EVENT_STORE_SELECTED = "Store Selected";
    public static final String EVENT_STORE_SELECTION_SKIPPED = "Store selection skipped";
    public static final String EVENT_MY_ORDER = "My Order";
    public static final String EVENT_DOWNLOAD_INVOICE = "Invoice download";
    public static final String EVENT_REORDERED = "Reordered";
    public static final String EVENT_PROFILE_OPEN = "Profile Open";
    public static final String EVENT_VOUCHER_OPEN = "Voucher open";
    public static final String EVENT_STORE_LOCATOR_OPEN = "Store locator open";
    public static final String EVENT_QUERY_SUBMIT = "Query submit";
    public static final String EVENT_QUERY_SUBMIT_SUCCESS = "Query submit success";
    public static final String EVENT_APP_UPDATE_POPUP = "App update pop up - open";
    public static final String EVENT_APP_MAINTENANCE_POPUP = "App maintenance pop up - open";
    public static final String EVENT_APP_UPDATE_CONFIRM = "App update confirmation";
    public static final String EVENT_APP_UPDATE_DOWNLOAD = "App update download success";
    public static final String EVENT_APP_UPDATE_INSTALL = "App update install success";
    public static final String EVENT_CALL_EXECUTIVE = "Call Executive";

    /**
     * Clubcard constants
     */
    public static final String EVENT_CLUB_CARD_OPEN = "Clubcard Open";
    /**
     * Sent by ClubCardEvents together with CLUBCARD_NUMBER and PAGE_LEVEL. The monthly constant
     * below goes through an identical map and differs only in this name.
     */
    public static final String EVENT_CLUB_CARD_VIEW_OPEN = "Clubcard View";
    public static final String EVENT_CLUB_CARD_VIEW_MONTHLY_OPEN = "Clubcard View - Monthly";
    /**
     * The text is "Clubcard Connect View", not an "onboarding" wording.
     * ClubCardEvents.CTClubCardOnboardingOpen pairs it with the EMAIL and STORE_ID keys.
     */
    public static final String EVENT_CLUB_CARD_ONBOARDING_OPEN = "Clubcard Connect View";
    /**
     * The text is "Clubcard Connected". CTClubCardOnboardingSuccess sends it with CLUBCARD_NUMBER
     * and STORE_ID.
     */
    public static final String EVENT_CLUB_CARD_ONBOARDING_SUCCESS = "Clubcard Connected";

    public static final String EVENT_CARD_REGISTER_SCREEN = "Card Register Screen";
    public static final String EVENT_CARD_ATTEMPT = "Card Attempt";
    public static final String EVENT_CARD_ADDED_FAILED = "Card Failed";
    public static final String EVENT_CARD_SUCCESSFULLY_ADDED = "Card Successfully Added";

    public static final String ACTION_START =  "Start";
    public static final String ACTION_COMPLETE =  "Complete";

    public static final String EVENT_ADDRESS_REQUESTED = "New Address Requested";
    public static final String EVENT_ADDRESS_ADDED = "New Address Added";

    public static final String EVENT_WALLET_INFO_SHOWN = "Wallet Info Shown";
    public static final String EVENT_WALLET_BALANCE_AVAILABLE = "Wallet Balance Available";
    public static final String EVENT_WALLET_OPEN = "Wallet Open";

    public static final String EVENT_COUPON_CLOSE = "Coupon Close";
    public static final String EVENT_COUPON_ATTEMPT = "Coupon Attempt";
    public static final String EVENT_COUPON_FAILURE = "Coupon Failure";
    public static final String EVENT_COUPON_SUCCESS = "Coupon Success";
    public static final String EVENT_COUPON_OPEN = "Coupon Open";
    public static final String EVENT_COUPON_INSTRUCTION = "Coupon Instructions";
    public static final String EVENT_COUPON_TAP = "Coupon Tap";

    public static final String EVENT_SLP_OPEN = "SLP open";
    public static final String EVENT_SLP_OFFER = "SLP offer";
    public static final String EVENT_FILTER_OPEN = "Filter Open";
    public static final String EVENT_FILTER_APPLIED = "Filter Applied";
    public static final String EVENT_FILTER_RESET = "Filter Reset";
    public static final String EVENT_LOCATION_OPEN = "Location Open";
    /**
     * Same text as the attribute key LOCATION_SELECTED in the Attributes block. Output alone
     * cannot show which of the two constants a caller used.
     */
    public static final String EVENT_LOCATION_SELECTED = "Location Selected";
    public static final String EVENT_PERSONALISED_PRODUCT_OPEN = "Personalised Product Open";
    public static final String EVENT_PLACE_ORDER = "Place Order";
    public static final String EVENT_CHECKOUT_RESPONSE = "Checkout Response";
    public static final String EVENT_DISPOSITION = "Disposition";
    public static final String EVENT_DISPOSITION_INPUT = "Disposition Input";
    public static final String EVENT_MULTIVARIANT_VIEWED = "Multivariant Viewed";
    /**
     * Differs from EVENT_LOCATION_SELECTED only by the missing "ed", so the two are separate event
     * names and must not be swapped.
     */
    public static final String EVENT_LOCATION_SELECT = "Location Select";
    public static final String EVENT_LOCATION_NOT_SERVICEABLE = "Location Not Serviceable";
    public static final String EVENT_LOCATION_SKIPPED = "Location Skipped";
    public static final String EVENT_LOCATION_ERROR = "Location Error";
    public static final String EVENT_SIGNUP_OFFER_VIEW = "Signup offer POPUP View";
    public static final String EVENT_SIGNUP_OFFER_CLICK = "Signup offer popup click";
    public static final String EVENT_SIGNUP_OFFER_CREDIT = "Successful - Signup successful Credited";
    public static final String EVENT_RECOMMENDATION_OPEN = "Recommendation OpenState";
    public static final String EVENT_RECOMMENDATION_CLOSE = "Recommendation CloseState";
    public static final String EVENT_SPECIAL_PAGE = "Special Page";
    public static final String EVENT_VOUCHER_VAULT_OPEN = "Voucher Vault open";
    public static final String EVENT_OUT_OF_STOCK = "Out of Stock POPUP";
    public static final String EVENT_CUSTOMER_SERVICE = "Customer Service";
    public static final String EVENT_REFER_AND_EARN = "Refer And Earn";
    public static final String EVENT_SIGN_UP_ADDON_INFO = "Signup Addon info";
    public static final String EVENT_WIN_VOUCHER_OPEN = "Win Voucher open";
    public static final String EVENT_NO_SLOTS = "No Slots";
    /**
     * There is no space before the "=" here, unlike most lines, but the value is an ordinary
     * literal like the rest.
     */
    public static final String EVENT_DELIVERY_EDIT= "Delivery Edit";
    public static final String EVENT_DELIVERY_DATE_TIME_UPDATE = "Delivery Date Time Update";
    public static final String EVENT_NO_DELIVERY_SLOTS = "No Delivery Slots";

    /**
     * The pickup trio mirrors the delivery trio above one for one: edit, date-time update, and no
     * slots.
     */
    public static final String EVENT_PICKUP_EDIT = "Pickup Edit";
    public static final String EVENT_PICKUP_DATE_TIME_UPDATE = "Pickup Date Time Update";
    public static final String EVENT_NO_PICKUP_SLOTS = "No Pickup Slots";
    public static final String EVENT_SLP_STORE_CHANGE = "SLP Store Change";

    public static final String EVENT_SIMILAR_ITEMS_TAPPED = "Similar Items Tapped";
    public static final String EVENT_PROCEED_TO_PAYMENT = "Proceed to Payment";

    public static final String EVENT_VIEW_ALL_OPEN = "View All Page";

    /**
     * Turbo constants
     */
    public static final String EVENT_TURBO_UPI_PAYMENT = "Turbo upi payment";
    /**
     * The step constants below come in pairs, a step and its error. Each error text appends "
     * error" to the step text, except EVENT_TURBO_ACCOUNT_SELECT_ERROR, whose text is "Turbo
     * account error".
     */
    public static final String EVENT_TURBO_UPI_SELECT = "Turbo upi select";

    public static final String EVENT_TURBO_ASK_FOR_PERMISSION = "Turbo ask for permission";
    public static final String EVENT_TURBO_SELECT_SIM = "Turbo select sim";
    public static final String EVENT_TURBO_SELECT_SIM_ERROR = "Turbo select sim error";
    public static final String EVENT_TURBO_BANKS = "Turbo banks";
    public static final String EVENT_TURBO_BANKS_ERROR = "Turbo banks error";
    public static final String EVENT_TURBO_BANK_SELECT = "Turbo bank select";
    public static final String EVENT_TURBO_BANK_SELECT_ERROR = "Turbo bank select error";
    public static final String EVENT_TURBO_ACCOUNTS = "Turbo accounts";
    public static final String EVENT_TURBO_ACCOUNTS_ERROR = "Turbo accounts error";
    public static final String EVENT_TURBO_ACCOUNT_SELECT = "Turbo account select";
    public static final String EVENT_TURBO_ACCOUNT_SELECT_ERROR = "Turbo account error";
    public static final String EVENT_TURBO_ACCOUNT_SETUP = "Turbo account setup";
    public static final String EVENT_TURBO_SETUP_PIN = "Turbo setup pin";
    public static final String EVENT_TURBO_SETUP_PIN_ERROR = "Turbo setup pin error";
    public static final String EVENT_TURBO_STATUS = "Turbo status";
    public static final String EVENT_TURBO_STATUS_ERROR = "Turbo status error";

    public static final String EVENT_STORE_UPDATE_SUCCESSFUL = "Store Update Successful";
    public static final String EVENT_NAVIGATION_START = "Navigation Start";

    public static final String EVENT_NOTIFICATION_BELL_TAP = "Notification Bell Tap";
    public static final String EVENT_NOTIFICATION_READ = "Notification Read";

    public static final String EVENT_SCAN_OPEN = "Scan open";
    public static final String EVENT_SCAN_SUCCESS = "Scan Success";
    public static final String EVENT_SCAN_FAILURE = "Scan Failure";

    public static final String EVENT_HOT_OFFER = "Offer Page";

    public static final String EVENT_PAYMENT_METHOD_CHANGE = "Payment Method Change";

    public static final String EVENT_FRESH_CATEGORY_VIEW = "Fresh Category View";

    public static final String EVENT_BANNER_CLICK = "Banner Click";

    public static final String EVENT_QUERY_FEEDBACK= "Query Feedback";

    public static final String EVENT_CHARGED_PENDING= "Charged Pending";
    public static final String EVENT_PAYMENT_PENDING= "Payment Pending";
    public static final String EVENT_PAYMENT_SUMMARY_VIEW = "Payment Summary View";

    public static final String EVENT_PROCEED_TO_CHECKOUT_TAP= "Proceed To Checkout Tap";
    public static final String EVENT_ORDER_EXPERIENCE= "Order Experience";
    /**
     * Same text, "View All Page", as EVENT_VIEW_ALL_OPEN, so events sent with either constant
     * carry an identical name.
     */
    public static final String VIEW_ALL= "View All Page";
    public static final String EVENT_INSTRUCTIONS_CLICKED = "View Instructions Clicked";
    public static final String EVENT_INSTRUCTIONS_WATCHED = "View Instructions Watched";
    public static final String EVENT_FRESH_VIDEO = "Fresh Video";


    /**
     * Attributes
     */

    public static final String LOCATION_SELECTED = "Location Selected";

    /**
     * Coordinate keys. LOCATION_LATITUDE and LOCATION_LONGITUDE send the bare words "Latitude" and
     * "Longitude", with no "Location" prefix.
     */
    public static final String LOCATION_LATITUDE = "Latitude";

    public static final String LOCATION_LONGITUDE = "Longitude";

    public static final String OFFER = "Offer";

    public static final String PHONE = "Phone";

    public static final String REVENUE = "Revenue";

    public static final String NAME = "Name";

    /**
     * The lowercase "feedback" matters: HashMap keys compare case-sensitively, so "Feedback" would
     * be a separate attribute.
     */
    public static final String FEEDBACK = "feedback";

    public static final String EMAIL = "Email";

    /**
     * Same text as PHONE. Putting both into one HashMap keeps one entry, and the value put last
     * replaces the earlier one.
     */
    public static final String PHONE_NUMBER = "Phone";

    public static final String CUSTOMER_ID = "Customer Id";

    public static final String USER_TYPE = "User type";

    public static final String DEVICE = "Device";

    public static final String INPUT_TYPE = "Input type";

    public static final String OFFER_ID = "Offer ID";

    public static final String STORE_ID = "Store ID";

    /**
     * Lowercase "state", like FEEDBACK, so it does not match a capitalized "State" key.
     */
    public static final String STATE = "state";

    public static final String SWITCH = "Switch";

    public static final String MESSAGE = "Message";
    public static final String TIME = "Time";
    public static final String MODE = "Mode";

    public static final String ORDER_NUMBER = "Order Number";
    public static final String ORDER_AMOUNT = "Order Amount";
    public static final String PAYMENT_METHOD = "Payment method";
    public static final String PAYMENT_DATA = "Payment data";

    /**
     * The sent key is "Error Message", not "Error".
     */
    public static final String ERROR = "Error Message";

    public static final String SEARCH_TERM = "Search Term";

    public static final String CATEGORY_IDS = "Category";

    /**
     * Each category level has an ID key and a name key. The name keys drop the word "Name", so
     * level 2's name goes under "Category L2" and its id under "Category L2 ID".
     */
    public static final String CATEGORY_L1_ID = "Category L1 ID";
    public static final String CATEGORY_L1_NAME = "Category L1";
    public static final String CATEGORY_L2_ID = "Category L2 ID";
    public static final String CATEGORY_L2_NAME = "Category L2";
    public static final String CATEGORY_L3_ID = "Category L3 ID";
    public static final String CATEGORY_L3_NAME = "Category L3";

    public static final String BRAND = "Brand";

    /**
     * The product identifier goes under the bare key "ID", which the other "... ID" keys such as
     * STORE_ID and ORDER_ID keep distinct by their prefixes.
     */
    public static final String PRODUCT_ID = "ID";

    public static final String PRODUCT_NAME = "Product Name";

    public static final String PRODUCT_PRICE = "Product Price";

    public static final String PRODUCT_QUANTITY = "Product Quantity";

    /**
     * "Quantity" is a separate key from PRODUCT_QUANTITY's "Product Quantity" and
     * ACTUAL_QUANTITY's "Actual Quantity"; all three can sit in one map.
     */
    public static final String QUANTITY = "Quantity";

    public static final String PAYMENT_MODE = "Payment Mode";

    public static final String ZONE = "Zone";

    public static final String ITEMS_IN_CART = "Items in Cart";

    public static final String ITEMS_NAME = "Items name";

    public static final String ITEM_COUNT = "Item count";

    public static final String ITEM_IN_STOCK = "Item in stock";

    public static final String ITEM_OOS_COUNT = "Item OOS count";

    public static final String ORDER_ID = "Order ID";

    public static final String ORDER_STATUS = "Order Status";

    public static final String QUERY_RESPONSE_TYPE = "Query Response type";

    public static final String QUERY_RESPONSE_SUB_TYPE = "Query Response sub-type";

    public static final String SOURCE = "Source";

    public static final String USER_ID = "User Id";

    public static final String WHOLE_NAME = "Whole Name";

    public static final String AMOUNT = "Amount";

    public static final String KAPTURE_ID = "Kapture ID";

    public static final String SIM_NUMBER = "Sim number";

    public static final String OVERALL_PRICE = "Overall Price";

    public static final String WALLET_BALANCE_USED = "Wallet Balance Used";

    public static final String ITEM_POSITION = "Item Position";

    public static final String IS_IN_STOCK = "is In Stock";

    public static final String CASHBACK = "Cashback";

    /**
     * Lowercase "savings", unlike the capitalized CASHBACK key just above it.
     */
    public static final String SAVINGS = "savings";

    public static final String SMART_BASKET_PAGE = "Smart Basket Page";

    public static final String VM_PAGE = "VM";


    public static final String TYPE = "Type";

    public static final String REASON = "Reason";

    public static final String SERVICE_TYPE = "Service Type";

    public static final String PAGE_NAME = "Page Name";

    public static final String STEP_NO = "Step No";

    public static final String VALUE = "Value";

    /**
     * Lowercase text "banner name", with a space, even though neighbouring keys are capitalized.
     */
    public static final String BANNER_NAME = "banner name";


    public static final String CLUBCARD_NUMBER = "Clubcard Number";

    public static final String PAGE_LEVEL = "Page Level";

    public static final String IDENTITY = "Identity";

    public static final String VARIANT = "Variant";

    public static final String PRODUCT_CATEGORY = "Product Category";

    public static final String SEARCH_RESULT_COUNT = "Number of Results";

    public static final String PAGE_TYPE = "Page Type";

    public static final String UTM = "utm";

    public static final String NO_VALUE = "No Value";

    public static final String QUOTE_ID = "Quote ID";

    public static final String APP_VERSION = "App version";

    /**
     * The CURRENT constant sends "new slot date and time", and the INITIAL constant below sends
     * "present slot date and time". Choose by the text you need reported.
     */
    public static final String DATE_TIME_CURRENT_SLOT = "new slot date and time";

    public static final String DATE_TIME_INITIAL_SLOT = "present slot date and time";

    public static final String DATA = "Data";

    public static final String CODE_TYPE = "Code Type";

    public static final String CODE_VALUE = "Code Value";

    public static final String ITEMS = "Items";

    public static final String COUPON = "Coupon";

    public static final String TOTAL_SIZE = "Total size";

    public static final String PARTIAL_SOLD_SIZE = "Partial Sold size";

    public static final String SOLD_SIZE = "Sold size";

    public static final String STORE_PAGE_ID = "Store Page Id";
    /**
     * WALLET_BALANCE and CLUBCARD_BALANCE use lowercase snake_case text. WALLET_BALANCE's text is
     * "cashback_balance", and that text is what is sent.
     */
    public static final String WALLET_BALANCE = "cashback_balance";
    public static final String CLUBCARD_BALANCE = "clubcard_balance";

    public static final String APP_VERSION_EXISTING = "App version - existing";
    public static final String DEAL_ID = "Deal ID";

    public static final String APP_VERSION_NEW = "App version - new";

    /**
     * ACCOUNT_UPI ("Account upi") and UPI_ACCOUNT ("Upi account") differ only by word order and
     * are distinct map keys.
     */
    public static final String ACCOUNT_UPI = "Account upi";
    public static final String UPI_ACCOUNT = "Upi account";
    public static final String UPI_COUNT = "Upi count";
    public static final String BANKS_COUNT = "Banks count";
    public static final String BANK_NAME = "Bank name";
    public static final String BANK_ACCOUNT_NAME = "Account name";
    public static final String ACTION = "Action";

    public static final String CARD_TYPE = "Card type";
    /**
     * Lowercase "position" is a different key from ITEM_POSITION's "Item Position".
     */
    public static final String POSITION = "position";

    public static final String DELIVERY_DATE = "Delivery Date";

    public static final String DELIVERY_TIME = "Delivery Time";

    public static final String STAR_RATING = "star rating";

    public static final String DISCOUNT = "Discount";

    public static final String DISPOSITION_TYPE1 = "Disposition Type1";
    public static final String DISPOSITION_TYPE2 = "Disposition Type2";
    public static final String NEW_STORE_ID = "New Store ID";
    public static final String OLD_STORE_ID = "Old Store ID";
    public static final String CANCEL_REASON = "Cancel Reason";
    /**
     * Declared among the attribute keys despite its EVENT_ prefix. The call site decides whether a
     * value like this is an EVENT_NAME value or a key.
     */
    public static final String EVENT_FOLLOW_UP_ACTION = "Follow up action";

    public static final String ACTUAL_QUANTITY = "Actual Quantity";
    public static final String CHARGED_ID = "Charged ID";
    public static final String CANCEL_KEY = "Cancel Key";
    public static final String COUPON_CODE = "Coupon Code";
    /**
     * The EVENT_PAST_* names sit in the attribute block too. They differ only by the " Follow Up"
     * suffix and the Ticket versus Issue wording.
     */
    public static final String EVENT_PAST_TICKET = "Past Ticket";
    public static final String EVENT_PAST_TICKET_FOLLOW_UP = "Past Ticket Follow Up";
    public static final String EVENT_PAST_ISSUE = "Past Issue";


    public static final String PRICE = "Price";
    public static final String PRODUCT_OFFER = "Product Offer";


    public static final String SEARCH_VOLUME = "Search Volume";
    public static final String BONUS = "Bonus";
    public static final String REFUND = "Refund";


    public static final String EVENT_RAZORPAY_PAYMENT_SUCCESS = "Razorpay payment success";
    public static final String EVENT_RAZORPAY_PAYMENT_ERROR = "Razorpay payment error";

    public static final String SORT_TYPE = "Sort Type";

    public static final String TERMS_CHECKED = "Terms Checked";

    public static final String SPECIAL_DEAL = "Special Deal";


    public static final String COUPON_TYPE = "Coupon Type";
    public static final String COUPON_STATE = "Coupon State";

    /**
     * The only value written in upper case with an underscore. It matches its Java name exactly,
     * unlike the spaced text used elsewhere.
     */
    public static final String TRACKING_DATA = "TRACKING_DATA";

    /**
     * Mixed-case Java name. Its sent text is "Search Type".
     */
    public static final String Search_Type = "Search Type";


    public static final String L1_ITEMS = "L1 Items";
    public static final String L1_AMOUNT = "L1 Amount";
    public static final String UNLOCKED_AMOUNT = "Unlocked Amount";
    public static final String MAX_L1 = "Max L1";

    public static final String CITY = "City";

    public static final String SDK_INT = "SDK INT";


}
