/*
 * Stores app state as key-value pairs in two Android SharedPreferences stores. One is a private
 * file named "shared_pref", reached through getString, setString and the other typed helpers. The
 * other is the app's default preferences, which hold the user profile, address and location keys.
 * Writes to the named file use commit, which writes synchronously and returns success; writes to
 * the default store use apply, which updates memory at once and writes to disk later. Structured
 * values such as recent addresses, recent searches, card data and configuration are kept as Gson
 * JSON strings and decoded on each read, except the remote configuration, which is also cached in
 * a static field.
 */
package com.welririx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netcore.android.Smartech;
import com.welririx.MyApplication;
import com.welririx.appinbox.AppInboxModel;
import com.welririx.bean.homeresponse.SmartBasketImage;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.database.DatabaseHandler;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.login.activity.LoginActivity;
import com.welririx.models.AppConfiguration;
import com.welririx.models.AppIntroduction;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.GoogleBrandModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.models.UserGroupModel;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.models.user.UserModel;
import com.welririx.newSearch.MultiSearchNewActivity;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.TrendingSearchModel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WelriRixPreference {

    public static boolean constantF;

    /**
     * Opens the private "shared_pref" file on every call and reads MyApplication.context, so that
     * static field must be non-null before any named-file accessor runs; Android hands back the
     * same cached instance for the same name, so repeated calls are cheap.
     */
    private static SharedPreferences getSharedPreference() {
        return MyApplication.context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * Backs the user profile, address, location, quote and wallet keys; a key written here is not
     * visible through getString or isKeyPresent, which read only the named file.
     */
    public static SharedPreferences getDefaultSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
    }

    /**
     * Returns null for an absent key, and getZoneType relies on that null to detect a missing
     * value.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * The default is returned only when the key is absent; a stored empty string comes back as an
     * empty string.
     */
    public static String getString(String key, String def) {
        return getSharedPreference().getString(key, def);
    }

    /**
     * Returns the commit result, true when the value reached disk; most wrappers below ignore it.
     */
    public static boolean setString(String key, String value) {
        return getSharedPreference().edit().putString(key, value).commit();
    }

    public static void removeKey(String key) {
        getSharedPreference().edit().remove(key).commit();
    }

    public static boolean isKeyPresent(String key) {
        return getSharedPreference().contains(key);
    }

    /**
     * Boxes the stored long into a Long and yields 0 when the key is absent.
     */
    private static Long getLong(String key) {
        return getSharedPreference().getLong(key, 0L);
    }

    private static Long getLong(String key, long def) {
        return getSharedPreference().getLong(key, def);
    }

    public static boolean setLong(String key, long value) {
        return getSharedPreference().edit().putLong(key, value).commit();
    }

    /**
     * The Boolean default is unboxed when passed to SharedPreferences, so a null default throws a
     * NullPointerException.
     */
    private static Boolean getBoolean(String key, Boolean def) {
        return getSharedPreference().getBoolean(key, def);
    }

    /**
     * The Boolean value is unboxed for putBoolean, so passing null throws before anything is
     * written.
     */
    public static boolean setBoolean(String key, Boolean value) {
        return getSharedPreference().edit().putBoolean(key, value).commit();
    }

    private static int getInt(String key, int def) {
        return getSharedPreference().getInt(key, def);
    }

    private static boolean setInt(String key, int value) {
        return getSharedPreference().edit().putInt(key, value).commit();
    }

    public static String getHomeData() {
        return getString("home_data");
    }

    public static void setHomeData(String response) {
        setString("home_data", response);
    }

    public static String getTempToken() {
        return getString("temp_token");
    }

    public static void setTempToken(String token) {
        // Stamps the write time in milliseconds so that isNewToken can tell whether the token was
        // stored a moment ago.
        setString("temp_token", token);
        setLong("tt_time", new Date().getTime());
    }

    /**
     * Treats the token as new only within 5000 ms of setTempToken; for example, a token stamped at
     * 10,000 and checked at 13,000 gives a difference of 3,000, so the result is true, while a
     * check at 16,000 gives false. The -1 default means no stamp exists, so a token never set
     * through setTempToken is never new.
     */
    public static boolean isNewToken() {
        long tempTime = getLong("tt_time", -1);
        if (tempTime > 0) {
            long timeDiff = new Date().getTime() - tempTime;
            return (timeDiff <= 5000);
        }
        return false;
    }

    public static String getPrimaryToken() {
        return getString("primary_token");
    }

    public static void setPrimaryToken(String token) {
        setString("primary_token", token);
    }

    public static String getZoneType() {
        String zone = getString("zone_type");
        // A missing key is turned into an empty string and persisted, so later reads find the key
        // and callers never receive null.
        if (zone == null) {
            zone = "";
            setZoneType(zone);
        }
        return zone;
    }

    public static void setZoneType(String zone) {
        // Null is stored as an empty string, which keeps the non-null guarantee of getZoneType.
        zone = (zone == null ? "" : zone);
        setString("zone_type", zone);
    }

    public static boolean isTokenPushed() {
        return getBoolean("token_pushed", false);
    }

    public static void setTokenPushed() {
        setBoolean("token_pushed", true);
    }

    /**
     * Builds an address from the default store only when isLocationSelected is true and returns
     * null otherwise. The sub-locality level two value is read from the key
     * "keySubLocalityLevelOne", matching what saveAddress writes. Coordinates are stored as
     * strings and parsed back through UtilityMethods.parseDouble with "0.0" as the default. The
     * zone is the only field taken from the named file.
     */
    public static AddressModel getAddress() {
        SharedPreferences sharedPref = getDefaultSharedPreference();
        AddressModel address = null;
        boolean isAddressSelected = sharedPref.getBoolean("isLocationSelected", false);
        if (isAddressSelected) {
            address = new AddressModel();
            address.setCity(sharedPref.getString("city", ""));
            address.setState(sharedPref.getString("state", ""));
            address.setPostalCode(sharedPref.getString("postalCode", ""));
            address.setFullAddress(sharedPref.getString("full_address", ""));
            address.setPrimaryAddress(sharedPref.getString("primaryAddress", ""));
            address.setgSubLocalityLevelOne(sharedPref.getString("subLocalityLevelOne", ""));
            address.setgSubLocalityLevelTwo(sharedPref.getString("keySubLocalityLevelOne", ""));
            address.setgAddressComponent(sharedPref.getString("keyAddressComponents", ""));
            address.setStoreID(sharedPref.getString("store_id", ""));
            address.setIs_pickup(sharedPref.getBoolean("is_picked_up", false));
            address.setLatitude(UtilityMethods.parseDouble(sharedPref.getString("latitude", "0.0")));
            address.setLongitude(UtilityMethods.parseDouble(sharedPref.getString("longitude", "0.0")));
            address.setZone(getZoneType());
        }
        return address;
    }

    /**
     * Writes every address field into one editor of the default store, marks the location as
     * selected and clears the first-launch flag, so isFirstLaunch returns false afterwards. A null
     * address throws at the first getter and the catch swallows it; an editor with no changes is
     * then applied.
     */
    public static void saveAddress(AddressModel address) {
        SharedPreferences.Editor spe = getDefaultSharedPreference().edit();
        try {
            String city, state, postalCode, fullAddress, primaryAddress, storeId, subLocalityLevelOne, subLocalityLevelTwo, addressComponent;
            Double latitude, longitude;
            city = address.getCity();
            state = address.getState();
            postalCode = address.getPostalCode();
            fullAddress = address.getFullAddress();
            primaryAddress = address.getPrimaryAddress();
            storeId = address.getStoreID();
            latitude = address.getLatitude();
            longitude = address.getLongitude();
            subLocalityLevelOne = address.getgSubLocalityLevelOne();
            subLocalityLevelTwo = address.getgSubLocalityLevelTwo();
            addressComponent = address.getgAddressComponent();

            spe.putString("city", city);
            spe.putString("state", state);
            spe.putString("postalCode", postalCode);
            spe.putString("full_address", fullAddress);
            spe.putString("primaryAddress", primaryAddress);
            spe.putString("subLocalityLevelOne", subLocalityLevelOne);
            spe.putString("keySubLocalityLevelOne", subLocalityLevelTwo);
            spe.putString("keyAddressComponents", addressComponent);
            spe.putString("store_id", storeId);
            spe.putBoolean("is_picked_up", address.isIs_pickup());
            // Coordinates are written only when both are present; otherwise the previously saved
            // latitude and longitude stay in place.
            if (latitude != null && longitude != null) {
                spe.putString("latitude", String.valueOf(latitude));
                spe.putString("longitude", String.valueOf(longitude));
            }
            spe.putBoolean("isLocationSelected", true);
            spe.putBoolean("first_time_location", false);
            // The zone goes to the named file through commit, so it is on disk before the
            // default-store apply in finally runs.
            setZoneType(address.getZone());
        } catch (Exception e) {
        } finally {
            // Applying in finally keeps any puts made before an exception, so a failure part-way
            // can leave some fields updated and others stale.
            spe.apply();
        }
    }

    public static boolean isFirstLaunch() {
        // Defaults to true until saveAddress or setFirstLaunch stores false.
        return getDefaultSharedPreference().getBoolean("first_time_location", true);
    }

    public static void setFirstLaunch(boolean isFirst) {
        getDefaultSharedPreference().edit().putBoolean("first_time_location", isFirst).apply();
    }

    public static boolean isLocationSelected() {
        return getDefaultSharedPreference().getBoolean("isLocationSelected", false);
    }

    public static void setLocationSelected(boolean isSelected) {
        getDefaultSharedPreference().edit().putBoolean("isLocationSelected", isSelected).apply();
    }

    /**
     * Returns the stored JSON list, newest first, or an empty list when the key is absent ("[]")
     * or the JSON cannot be parsed.
     */
    public static List<AddressModel> getRecentAddress() {
        ArrayList<AddressModel> addressList = new ArrayList<>();
        try {
            String recent_addresses = getString("recent_addresses", "[]");
            Gson gson = new Gson();
            addressList = gson.fromJson(recent_addresses, new TypeToken<List<AddressModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * Keeps at most three recent addresses, newest first, and ignores addresses that have neither
     * sub-locality level set.
     */
    public static void addRecentAddress(AddressModel address) {
        if (address == null || (StringUtils.isNotEmpty(address.getgSubLocalityLevelOne()) == false && StringUtils.isNotEmpty(address.getgSubLocalityLevelTwo()) == false)) {
            return;
        }
        List<AddressModel> addressList = getRecentAddress();
        // A duplicate, matched by full address, is left where it is and the new copy is discarded,
        // unlike addRecentSearch, which moves a repeat to the front.
        if (isAddressAlreadyPresent(addressList, address) == false) {
            // Evicts the oldest entry to make room; for example, [A, B, C] plus D becomes [D, A,
            // B].
            if (addressList.size() >= 3) {
                addressList.remove(addressList.size() - 1);
            }
            addressList.add(0, address);

            Gson gson = new Gson();
            String recent_addresses = gson.toJson(addressList);
            setString("recent_addresses", recent_addresses);
        }
    }

    /**
     * Matches on the full address, ignoring case; stored entries with a null full address never
     * match, and a new address with a null full address matches nothing.
     */
    private static boolean isAddressAlreadyPresent(List<AddressModel> addressList, AddressModel newAddress) {
        for (AddressModel address : addressList) {
            String addressFull = address.getFullAddress();
            if (addressFull != null && addressFull.equalsIgnoreCase(newAddress.getFullAddress())) {
                return true;
            }
        }
        return false;
    }

    public static String getUserId() {
        return getDefaultSharedPreference().getString("user_id", "");
    }

    public static void setUserId(String userID) {
        getDefaultSharedPreference().edit().putString("user_id", userID).apply();
    }

    public static String getPhoneNo() {
        return getDefaultSharedPreference().getString("user_phno", "");
    }

    public static void setPhoneNo(String phno) {
        getDefaultSharedPreference().edit().putString("user_phno", phno).apply();
    }

    public static String getFirstName() {
        return getDefaultSharedPreference().getString("first_name", "");
    }

    public static void setFirstName(String firstname) {
        getDefaultSharedPreference().edit().putString("first_name", firstname).apply();
    }

    public static void setTutorialShownStatus(boolean status) {
        getDefaultSharedPreference().edit().putBoolean("tutorial_shown", status).apply();
    }

    public static boolean isTutorialShown() {
        return getDefaultSharedPreference().getBoolean("tutorial_shown", false);
    }

    /**
     * The email address is kept under the key "user_name", which logoutUser removes.
     */
    public static String getEmailId() {
        return getDefaultSharedPreference().getString("user_name", "");
    }

    public static void setEmailId(String emailId) {
        getDefaultSharedPreference().edit().putString("user_name", emailId).apply();
    }

    public static String getLastName() {
        return getDefaultSharedPreference().getString("last_name", "");
    }

    public static void setLastName(String lastName) {
        getDefaultSharedPreference().edit().putString("last_name", lastName).apply();
    }

    public static String getQuoteId() {
        return getDefaultSharedPreference().getString("quote_id", "");
    }

    /**
     * An empty or null quote removes the quote id and also clears the card token in the named
     * file; any other value simply replaces the stored id.
     */
    public static void setQuoteId(String quote) {
        if (StringUtils.isEmpty(quote)) {
            getDefaultSharedPreference().edit().remove("quote_id").apply();
            setCardToken("");
        } else {
            getDefaultSharedPreference().edit().putString("quote_id", quote).apply();
        }
    }

    /**
     * Reports the token as expired when no temp token is stored. When no "token_time" is stored it
     * reports not expired. Otherwise the token is expired when fewer than two hours (7200 seconds)
     * remain before token_time.
     */
    public static boolean isTokenExpired() {
        boolean isTokenExpired = false;
        String tempToken = getString("temp_token");
        if (StringUtils.isNullOrEmpty(tempToken)) {
            return true;
        }
        String tokenTime = getString("token_time", "");
        if (StringUtils.isNotEmpty(tokenTime) == false) {
            return false;
        }
        try {
            // The token time is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
            // For example, a token time 3 hours ahead gives 10800 seconds, which is at least 7200,
            // so the result is false; 1 hour ahead gives 3600, so the result is true.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date time = dateFormat.parse(tokenTime);
            long timeResponse = (time.getTime() / 1000);
            long currentTime = (new Date().getTime() / 1000);
            isTokenExpired = (int) (timeResponse - currentTime) >= (int) (3600 * 2) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTokenExpired;
    }

    /**
     * Clears all three order UTM values once they are at least a week old. Each UTM setter that
     * receives a non-empty value restamps utm_time, so the week counts from the most recent
     * non-empty set.
     */
    public static void checkUtmExpiry() {
        long tokenTime = getLong("utm_time", 0l);
        // A stamp of 0 means no UTM values are active, so nothing is checked.
        if (tokenTime > 1000) {
            try {
                long timeDiff = new Date().getTime() - tokenTime;
                // 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, which still fits in an int.
                if (timeDiff < 1000 * 60 * 60 * 24 * 7) {   // one week
                    return;
                }
                setLong("utm_time", 0l);
                // Each setter called with an empty string also resets utm_time to 0, so the reset
                // above is repeated three times.
                setOrderUTMMedium("");
                setOrderUTMSource("");
                setOrderUTMCampaign("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setTokenTime(String tokenTime) {
        setString("token_time", tokenTime);
    }

    public static boolean isUserLogin() {
        return getBoolean("token_login", false);
    }

    public static void setUserLogin(boolean isLogin) {
        setBoolean("token_login", isLogin);
    }

    public static String getCardToken() {
        return getString("card_token", null);
    }

    public static void setCardToken(String token) {
        setString("card_token", token);
    }

    public static String getCardNumber() {
        return getString("card_number", null);
    }

    public static void setCardNumber(String number) {
        setString("card_number", number);
    }

    public static CardBin getCardBin() {
        String cardBin = getString("card_bin", "{}");
        Gson gson = new Gson();
        return gson.fromJson(cardBin, CardBin.class);
    }

    public static void setCardBin(CardBin cardBin) {
        Gson gson = new Gson();
        setString("card_bin", gson.toJson(cardBin));
    }

    public static boolean isQuoteExists() {
        return getBoolean("token_quote", false);
    }

    public static void setQuoteExists(boolean isQuote) {
        setBoolean("token_quote", isQuote);
    }

    public static boolean isUnBxdSearch() {
        return getBoolean("unbxd_search", false);
    }

    public static void setUnBxdSearch(boolean value) {
        setBoolean("unbxd_search", value);
    }

    /**
     * Removes the profile, token, quote and customer keys from the default store in one apply,
     * then resets login, quote, coupon, state and card values in the named file through commit.
     */
    public static void logoutUser() {
        SharedPreferences.Editor spe = getDefaultSharedPreference().edit();
        spe.remove("user_name");
        spe.remove("user_phno");
        spe.remove("first_name");
        spe.remove("last_name");
        spe.remove("user_img");
        spe.remove("user_id");
        spe.remove("oauth_token");
        spe.remove("quote_id");
        spe.remove("_key_customer_id");
        spe.remove("razorpay_customer");
        spe.apply();
        setUserLogin(false);
        setQuoteExists(false);
        setCartCoupon("");
        // 100 matches the default returned by getStarBazaarState, so after logout the state reads
        // the same as on a fresh install.
        setStarBazaarState(100);
        setLastWalletPopupDate("");
        setCardToken("");
        // Removes the copy of "razorpay_customer" in the named file, which is where
        // setRazorpayCustomer writes it; the removal above only reaches the default store.
        removeKey("razorpay_customer");
        // The Smartech user identity is cleared only when UtilityMethods reports Smartech as
        // applicable; the local preferences are cleared either way.
        if (UtilityMethods.isSmartTechApplicable()) {
            Smartech smartech = Smartech.getInstance(new WeakReference<>(MyApplication.context));
            smartech.logoutAndClearUserIdentity(true);
        }
    }

    public static String getStoreId() {
        // Returns "1" when no store has been saved, which is also the baseline hasStoreIDChanged
        // compares against.
        return getDefaultSharedPreference().getString("store_id", "1");
    }

    public static void setStoreId(String storeId) {
        getDefaultSharedPreference().edit().putString("store_id", storeId).apply();
    }

    public static String getAddressId() {
        return getDefaultSharedPreference().getString("keyAddressID", "");
    }

    public static void setAddressId(String addressId) {
        getDefaultSharedPreference().edit().putString("keyAddressID", addressId).apply();
    }

    public static String getJuspayCustomerId() {
        return getDefaultSharedPreference().getString("_key_customer_id", "");
    }

    public static void setJuspayCustomerId(String customerId) {
        getDefaultSharedPreference().edit().putString("_key_customer_id", customerId).apply();
    }

    public static String getUserImage() {
        return getDefaultSharedPreference().getString("user_img", "");
    }

    public static void setUserImage(String userImage) {
        getDefaultSharedPreference().edit().putString("user_img", userImage).apply();
    }

    public static String getJuspayAuthToken() {
        return getDefaultSharedPreference().getString("juspay_auth_token", "");
    }

    /**
     * Only authPass is stored; authToken is not written anywhere.
     */
    public static void setJuspayAuthToken(String authPass, String authToken) {
        getDefaultSharedPreference().edit().putString("juspay_auth_token", authPass).apply();
    }

    public static void setOauthToken(String oauthToken) {
        getDefaultSharedPreference().edit().putString("oauth_token", oauthToken).apply();
    }

    public static String getWalletBalance() {
        return getDefaultSharedPreference().getString("wallet_balance", "0");
    }

    public static void setWalletBalance(String walletBalance) {
        getDefaultSharedPreference().edit().putString("wallet_balance", walletBalance).apply();
    }

    /**
     * Counts the products in the local database, so it reflects the local cart table rather than
     * any preference key.
     */
    public static boolean isCartLocalEmpty() {
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(MyApplication.context);
        long count = dbHandler.getProductCount();
        return (count <= 0);
    }

    public static boolean hasStoreIDChanged(String newStoreID) {
        String oldStoreID = getStoreId();
        return UtilityMethods.hasStoreIDChanged(oldStoreID, newStoreID);
    }

    /**
     * Returns recent searches, newest first, or an empty list when nothing is stored or the JSON
     * cannot be parsed.
     */
    public static List<RecentSearchModel> getRecentSearch() {
        ArrayList<RecentSearchModel> recentSearch = new ArrayList<>();
        try {
            String recentSearches = getString("recent_searches", "[]");
            Gson gson = new Gson();
            recentSearch = gson.fromJson(recentSearches, new TypeToken<List<RecentSearchModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentSearch;
    }

    /**
     * Keeps at most ten keywords, newest first. A repeated keyword, compared without case, is
     * taken out and the new model is put at the front, so the list holds no duplicates. Empty
     * keywords are ignored.
     */
    public static void addRecentSearch(RecentSearchModel search) {
        if (search == null || StringUtils.isNotEmpty(search.getRecentSearchKeyword()) == false) {
            return;
        }
        List<RecentSearchModel> searchList = getRecentSearch();
        RecentSearchModel searchPresent = isSearchAlreadyPresent(searchList, search);
        if (searchPresent == null) {
            // Trimming happens only for a new keyword; a repeat frees its own slot, so the size
            // stays the same.
            if (searchList.size() >= 10) {
                searchList.remove(searchList.size() - 1);
            }
        } else {
            searchList.remove(searchPresent);
        }
        searchList.add(0, search);
        Gson gson = new Gson();
        String recent_searches = gson.toJson(searchList);
        setString("recent_searches", recent_searches);
    }

    /**
     * Returns the stored entry rather than a boolean so that callers can remove that exact object
     * from the list.
     */
    private static RecentSearchModel isSearchAlreadyPresent(List<RecentSearchModel> searchList, RecentSearchModel newSearch) {
        for (RecentSearchModel stored : searchList) {
            String keyword = stored.getRecentSearchKeyword();
            if (keyword != null && keyword.equalsIgnoreCase(newSearch.getRecentSearchKeyword())) {
                return stored;
            }
        }
        return null;
    }

    /**
     * Returns true only when a matching keyword was found and the shortened list was saved; null
     * or empty input returns false.
     */
    public static boolean removeRecentSearch(RecentSearchModel searchModel) {
        if (searchModel == null || StringUtils.isNotEmpty(searchModel.getRecentSearchKeyword()) == false) {
            return false;
        }
        List<RecentSearchModel> searchList = getRecentSearch();
        RecentSearchModel searchModelResult = isSearchAlreadyPresent(searchList, searchModel);
        if (searchModelResult != null) {
            searchList.remove(searchModelResult);
            Gson gson = new Gson();
            String recent_searches = gson.toJson(searchList);
            setString("recent_searches", recent_searches);
            return true;
        }
        return false;
    }

    public static Class<?> getActiveSearch() {
        return MultiSearchNewActivity.class;
    }

    public static void setUnbxdReqId(String value) {
        setString("unbxdRequestID", value);
    }

    public static String getUnbxdReqId() {
        return getString("unbxdRequestID", "");
    }

    /**
     * Has a side effect: the first call returns "first_time" and marks the visit as "repeat", so
     * every later call returns "repeat", including a second call on the same screen.
     */
    public static String getVisitType() {
        String visitType = getString("visit_type", "first_time");
        setString("visit_type", "repeat");
        return visitType;
    }

    /**
     * Starts a new visit id only after the stored expiration has passed. The expiry is set only
     * when an id is created, so an id lasts a fixed 30 minutes (1,800,000 ms) from its creation,
     * however active the user is in between.
     */
    public static void initVisitId() {
        long visitExpiry = getLong("visit_expiration", 0l);
        long currentTimeStamp = new Date().getTime();
        if (currentTimeStamp > visitExpiry) {   // generate new visit id.
            setString("visit_id", getRandomVisitId());
            setLong("visit_expiration", currentTimeStamp + 30 * 60 * 1000);  // set expire time after 30 minutes.
        }
    }

    /**
     * Joins the current millis with the user id when logged in, or with a floored random double
     * otherwise. Because Math.floor returns a double, the guest suffix prints with ".0", as in
     * "visitId-<millis>-12345.0".
     */
    static String getRandomVisitId() {
        return "visitId-" + new Date().getTime() + "-" + (isUserLogin() ? getUserId() : Math.floor(Math.random() * 100000));
    }

    public static String getVisitId() {
        // When no id is stored, a fresh random id is returned but not saved, so successive calls
        // before initVisitId can return different ids.
        String visitId = getString("visit_id", getRandomVisitId());
        return visitId;
    }

    /**
     * Builds and saves the id lazily on first use; an existing id is kept even if the login state
     * changes later, until refershUnbxdUID is called.
     */
    public static String getUnbxdUID() {
        String unbxdUid = getString("unbxd_uid", "");
        if (StringUtils.isEmpty(unbxdUid)) {
            unbxdUid = refershUnbxdUID();
        }
        return unbxdUid;
    }

    public static String refershUnbxdUID() {
        // Uses the user id when logged in and the device id otherwise, then saves the result so
        // getUnbxdUID returns it from then on.
        String unbxdUid = "uid-" + (isUserLogin() ? getUserId() : UtilityMethods.getDeviceId(MyApplication.context));
        setString("unbxd_uid", unbxdUid);
        return unbxdUid;
    }

    public static List<TrendingSearchModel> getTrendings() {
        // Passes "{}" to the parser when no trending data has been stored.
        String data = getString("trendings", "{}");
        return NewSearchViewModel.parseTrendingSearch(data);
    }

    public static void setTrendings(String trendingResponse) {
        setString("trendings", trendingResponse);
    }

    public static String getTrendingLocation() {
        String trendingLocation = getString("trending_location", "{}");
        return trendingLocation;
    }

    public static void setTrendingLocation(String trendingLocation) {
        setString("trending_location", trendingLocation);
    }

    public static String getFirebaseToken() {
        return getString("firebase_token");
    }

    public static void setFirebaseToken(String token) {
        setString("firebase_token", token);
    }

    public static String getCTFirebaseToken() {
        return getString("clevertap_firebase_token");
    }

    public static void setCTFirebaseToken(String token) {
        setString("clevertap_firebase_token", token);
    }

    public static String getOrderUTMMedium() {
        return getString("order_utm_medium");
    }

    /**
     * A non-empty medium is stored and restamps the shared utm_time; an empty or null one stores
     * "" and sets the stamp to 0. The campaign and source setters follow the same rule, so any one
     * of them can restart or disable the expiry window used by checkUtmExpiry.
     */
    public static void setOrderUTMMedium(String medium) {
        if (StringUtils.isNotEmpty(medium)) {
            setString("order_utm_medium", medium);
            setLong("utm_time", new Date().getTime());
        } else {
            setString("order_utm_medium", "");
            setLong("utm_time", 0l);
        }
    }

    public static String getOrderUTMCampaign() {
        return getString("order_utm_campaign");
    }

    public static void setOrderUTMCampaign(String campaign) {
        if (StringUtils.isNotEmpty(campaign)) {
            setString("order_utm_campaign", campaign);
            setLong("utm_time", new Date().getTime());
        } else {
            setString("order_utm_campaign", "");
            setLong("utm_time", 0l);
        }
    }

    public static String getOrderUTMSource() {
        return getString("order_utm_source");
    }

    public static void setOrderUTMSource(String source) {
        if (StringUtils.isNotEmpty(source)) {
            setString("order_utm_source", source);
            setLong("utm_time", new Date().getTime());
        } else {
            setString("order_utm_source", "");
            setLong("utm_time", 0l);
        }
    }

    public static String getInstallUTM() {
        return getString("install_utm_source");
    }

    public static void setInstallUTM(String source) {
        setString("install_utm_source", source);
    }

    public static boolean isUTMInstallSend() {
        return getBoolean("install_utm_send", false);
    }

    public static void isUTMInstallSend(boolean value) {
        setBoolean("install_utm_send", value);
    }

    public static String getCartCoupon() {
        return getString("promo_code", "");
    }

    public static void setCartCoupon(String couponCode) {
        setString("promo_code", couponCode);
    }

    /**
     * Writes each profile field through its own setter; an empty QuoteId goes through setQuoteId,
     * which also clears the card token.
     */
    public static void setUserData(UserModel userModel) {
        setEmailId(userModel.email);
        setFirstName(userModel.Firstname);
        setLastName(userModel.Lastname);
        setPhoneNo(userModel.Mobile);
        setUserId(userModel.UserID);
        setQuoteId(userModel.QuoteId);
        setOauthToken(userModel.oauthToken);
        setUserImage(userModel.image);
    }

    public static Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    /**
     * Registration opens the same screen as login.
     */
    public static Class<?> getRegistrationClass() {
        return getLoginClass();
    }

    public static FeatureSwitchModel getFeatureSwitch() {
        // With the "{}" default, Gson returns an object whose fields are unset rather than null,
        // so getAppConfig then sees a non-null model.
        String data = getString("feature_switch", "{}");
        Gson gson = new Gson();
        return gson.fromJson(data, FeatureSwitchModel.class);
    }

    public static void setFeatureSwitch(String data) {
        setString("feature_switch", data);
    }

    public static boolean isNewUserPopupShown() {
        return getBoolean("new_user_popup_shown", false);
    }

    public static void isNewUserPopupShown(boolean isShown) {
        setBoolean("new_user_popup_shown", isShown);
    }

    public static String getSignupText() {
        return getString("signup_text", "");
    }

    public static void setSignupText(String txt) {
        setString("signup_text", txt);
    }

    public static String getLoginMode() {
        return getString("login_mode", "");
    }

    public static void setLoginMode(String mode) {
        setString("login_mode", mode);
    }

    /**
     * Joins source, medium and campaign with "|" and skips empty parts. For example, source "a",
     * empty medium and campaign "c" give "a|c"; an empty source with medium "m" gives "|m", with a
     * leading pipe.
     */
    public static String getInstallUTMPipe() {
        StringBuilder stringBuilder = new StringBuilder();
        String source = getOrderUTMSource();
        String medium = getOrderUTMMedium();
        String campaign = getOrderUTMCampaign();
        if (StringUtils.isNotEmpty(source)) {
            stringBuilder.append(source);
        }
        if (StringUtils.isNotEmpty(medium)) {
            stringBuilder.append("|" + medium);
        }
        if (StringUtils.isNotEmpty(campaign)) {
            stringBuilder.append("|" + campaign);
        }
        return stringBuilder.toString();
    }

    /**
     * Holds the remote configuration in memory after setAppConfig or the first getRemoteConfig
     * call, so later reads skip JSON parsing.
     */
    private static RemoteConfiguration remoteConfig = null;

    /**
     * Reads the configuration nested in the feature switch, not the remote configuration stored by
     * setAppConfig.
     */
    public static AppConfiguration getAppConfig() {
        FeatureSwitchModel featureSwitchModel = getFeatureSwitch();
        if (featureSwitchModel != null) {
            return featureSwitchModel.getAppConfig();
        } else {
            return null;
        }
    }

    public static void setAppConfig(RemoteConfiguration appConfig) {
        // The cache is updated before the JSON is stored, so getRemoteConfig returns the new
        // object at once.
        remoteConfig = appConfig;
        String config = new Gson().toJson(appConfig);
        setString("remote_config", config);
    }

    /**
     * A null config removes the temporary key, so isTempRemoteConfigAvailable falls back to "{}"
     * and reports false.
     */
    public static void setTempAppConfig(RemoteConfiguration config) {
        if (config == null) {
            removeKey("temp_remote_config");
            return;
        }
        String configStr = new Gson().toJson(config);
        setString("temp_remote_config", configStr);
    }

    /**
     * Treats any stored JSON of ten characters or fewer as absent, so an empty "{}" does not count
     * as a configuration.
     */
    public static boolean isRemoteConfigAvailable() {
        String data = getString("remote_config", "");
        return data.length() > 10;
    }

    public static boolean isTempRemoteConfigAvailable() {
        String data = getString("temp_remote_config", "{}");
        return data.length() > 10;
    }

    /**
     * Fills the cache only once. If nothing was stored, the "{}" default is parsed into an object
     * with unset fields and cached, and it stays until setAppConfig replaces it.
     */
    public static RemoteConfiguration getRemoteConfig() {
        if (remoteConfig == null) {
            String data = getString("remote_config", "{}");
            Gson gson = new Gson();
            remoteConfig = gson.fromJson(data, RemoteConfiguration.class);
        }
        return remoteConfig;
    }

    /**
     * Unlike getRemoteConfig, this parses on every call and is not cached.
     */
    public static RemoteConfiguration getTempRemoteConfig() {
        String data = getString("temp_remote_config", "{}");
        Gson gson = new Gson();
        return gson.fromJson(data, RemoteConfiguration.class);
    }

    /**
     * Returns false with no app configuration; otherwise it is true when the configured
     * soft-update value is at least 391.
     */
    public static boolean isSoftUpdateAvailable() {
        AppConfiguration config = getAppConfig();
        int latestVersion;
        if (config == null) {
            return false;
        }
        latestVersion = config.getSoftUpdate();
        return latestVersion >= 391;
    }

    public static boolean isForceUpdateAvailable() {
        AppConfiguration config = getAppConfig();
        if (config != null) {
            return config.isForceUpdateAvailable();
        } else {
            return false;
        }
    }

    public static String getReferEarnTitle() {
        return getString("refer_earn_title");
    }

    public static void setReferEarnTitle(String value) {
        setString("refer_earn_title", value);
    }

    public static String getReferEarnBody() {
        return getString("refer_earn_body");
    }

    public static void setReferEarnBody(String value) {
        setString("refer_earn_body", value);
    }

    public static String getLastUpdateDialogDate() {
        return getString("update_dialog_date", "");
    }

    public static void setLastUpdateDialogDate(String data) {
        setString("update_dialog_date", data);
    }

    public static String getLastWalletPopupDate() {
        return getString("wallet_popup_date", "");
    }

    public static void setLastWalletPopupDate(String data) {
        setString("wallet_popup_date", data);
    }

    public static boolean isWalletAvailablePushed() {
        return getBoolean("wallet_available_pushed", false);
    }

    public static void setWalletAvailablePushed(boolean value) {
        setBoolean("wallet_available_pushed", value);
    }

    public static String getGroupId() {
        return getString("group_id", "-1");
    }

    public static void setGroupId(String value) {
        setString("group_id", value);
    }

    public static void putIsAppRated(boolean value) {
        setBoolean("app_rated", value);
    }

    public static boolean getIsAppRated() {
        return getBoolean("app_rated", false);
    }

    public static String getGroupName() {
        return getString("group_name", "");
    }

    public static void setGroupName(String value) {
        setString("group_name", value);
    }

    /**
     * Returns null when the stored JSON cannot be parsed, and an object with unset fields when
     * nothing is stored.
     */
    public static CSMachine getCSMachine() {
        String data = getString("cs_machine", "{}");
        try {
            return new Gson().fromJson(data, CSMachine.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setCSMachine(String data) {
        setString("cs_machine", data);
    }

    /**
     * Trims the join so a missing first or last name leaves no stray space; for example, "" and
     * "Doe" give "Doe".
     */
    public static String getFullName() {
        String fullName = getFirstName() + " " + getLastName();
        return fullName.trim();
    }

    public static boolean isReferEarnActive() {
        return getDefaultSharedPreference().getBoolean("isReferAndEarnActive", false);
    }

    public static void setReferEarnActive(boolean isActive) {
        getDefaultSharedPreference().edit().putBoolean("isReferAndEarnActive", isActive).apply();
    }

    public static boolean isClubCardActive() {
        return getDefaultSharedPreference().getBoolean("isClubCardActive", false);
    }

    public static void setClubCardActive(boolean isClubCardActive) {
        getDefaultSharedPreference().edit().putBoolean("isClubCardActive", isClubCardActive).apply();
    }

    public static boolean isShowDetailInLocation() {
        return getDefaultSharedPreference().getBoolean("shouldShowDetailsInLocation", false);
    }

    public static void setShowDetailInLocation(boolean showDetailInLocation) {
        getDefaultSharedPreference().edit().putBoolean("shouldShowDetailsInLocation", showDetailInLocation).apply();
    }

    public static String getPrimaryAddress() {
        return getDefaultSharedPreference().getString("primaryAddress", "");
    }

    public static void setPrimaryAddress(String primaryAddress) {
        getDefaultSharedPreference().edit().putString("primaryAddress", primaryAddress).apply();
    }

    public static String getFullAddress() {
        return getDefaultSharedPreference().getString("full_address", "");
    }

    public static void setFullAddress(String fullAddress) {
        getDefaultSharedPreference().edit().putString("full_address", fullAddress).apply();
    }

    public static String getSubLocalityLevel1() {
        return getDefaultSharedPreference().getString("subLocalityLevelOne", "");
    }

    public static void setSubLocalityLevel1(String subLocalityLevel1) {
        getDefaultSharedPreference().edit().putString("subLocalityLevelOne", subLocalityLevel1).apply();
    }

    public static boolean isPickedUp() {
        return getDefaultSharedPreference().getBoolean("is_picked_up", false);
    }

    public static String getSubLocalityLevel2() {
        return getDefaultSharedPreference().getString("keySubLocalityLevelOne", "");
    }

    public static void setSubLocalityLevel2(String subLocalityLevel2) {
        getDefaultSharedPreference().edit().putString("keySubLocalityLevelOne", subLocalityLevel2).apply();
    }

    /**
     * Returns null unless the key exists and holds more than ten characters, so an empty "{}" or a
     * stored "null" gives null rather than an empty object.
     */
    public static PickupStore getPickUpStore() {
        if (WelriRixPreference.isKeyPresent("pickup_store")) {
            String data = WelriRixPreference.getString("pickup_store", "{}");
            if (StringUtils.isNotEmpty(data) && data.length() > 10) {
                Gson gson = new Gson();
                return gson.fromJson(data, PickupStore.class);
            }
        }
        return null;
    }

    public static void setPickUpStore(PickupStore data) {
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        WelriRixPreference.setString("pickup_store", dataStr);
    }

    public static boolean getCODEnable() {
        return getBoolean("cod_enable", false);
    }

    public static void setCODEnable(boolean isEnabled) {
        setBoolean("cod_enable", isEnabled);
    }

    public static boolean getCODExceed() {
        return getBoolean("cod_exceed", false);
    }

    public static void setCODExceed(boolean isExceed) {
        setBoolean("cod_exceed", isExceed);
    }

    public static String getOrderMode() {
        return getString("order_mode", "");
    }

    public static void setOrderMode(String mode) {
        setString("order_mode", mode);
    }

    /**
     * The group type is stored as the group name.
     */
    public static void setGroup(UserGroupModel group) {
        setGroupId(group.getGroupID());
        setGroupName(group.getGroupType());
    }

    public static String getAdvertisingId() {
        return getString("advert_id", "");
    }

    public static void setAdvertisingId(String advertisingId) {
        setString("advert_id", advertisingId);
    }

    /**
     * Returns an empty list on a parse failure; the "[]" default gives an empty list when nothing
     * is stored.
     */
    public static ArrayList<AppInboxModel> getAppInboxMessage() {
        try {
            String messages = getString("app_inbox_message", "[]");
            Gson gson = new Gson();
            ArrayList<AppInboxModel> addressList = gson.fromJson(messages, new TypeToken<List<AppInboxModel>>() {
            }.getType());
            return addressList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The unread count is supplied by the caller and stored on its own, so it is not recomputed
     * from the messages.
     */
    public static void setAppInboxMessage(ArrayList<AppInboxModel> messages, int unreadCount) {
        Gson gson = new Gson();
        String data = gson.toJson(messages);
        setString("app_inbox_message", data);
        setInt("app_inbox_unread_count", unreadCount);
    }

    public static int getAppInboxUnreadCount() {
        return getInt("app_inbox_unread_count", 0);
    }

    public static void setStarBazaarState(int state) {
        setInt("star_bazaar_state", state);
    }

    /**
     * Defaults to 100, the same value logoutUser writes back.
     */
    public static int getStarBazaarState() {
        return getInt("star_bazaar_state", 100);
    }

    public static String getInstallReferrer() {
        return getString("install_referrer");
    }

    public static void setInstallReferrer(String referrer) {
        setString("install_referrer", referrer);
    }

    /**
     * Falls back to the selected store id only when no page id is stored and a location has been
     * chosen; otherwise an empty string is returned.
     */
    public static String getStorePageId() {
        String storeId = getString("store_page_id", "");
        if (StringUtils.isEmpty(storeId) && isLocationSelected()) {
            storeId = getStoreId();
        }
        return storeId;
    }

    public static void setStorePageId(String pageId) {
        setString("store_page_id", pageId);
    }

    public static void setStorePageName(String pageName) {
        setString("store_page_name", pageName);
    }

    public static void setSmartBasketImage(SmartBasketImage smartBasketImage) {
        String basketImage = new Gson().toJson(smartBasketImage);
        setString("smart_basket_image", basketImage);
    }

    public static SmartBasketImage getSmartBasketImage() {
        String basketImage = getString("smart_basket_image", "{}");
        return new Gson().fromJson(basketImage, SmartBasketImage.class);
    }

    public static NextSlotResponse getNextSlotResponse() {
        String response = getString("next_slot_res", "{}");
        return new Gson().fromJson(response, NextSlotResponse.class);
    }

    public static void setNextSlotResponse(NextSlotResponse nextSlotResponse) {
        String response = new Gson().toJson(nextSlotResponse);
        setString("next_slot_res", response);
    }

    public static void setGoogleAdvertId(String advertId) {
        setString("google_device_id", advertId);
    }

    public static String getGoogleAdvertId() {
        // When no id has been stored, the device id is returned without being saved.
        return getString("google_device_id", UtilityMethods.getDeviceId(MyApplication.context));
    }

    public static void setPayNowCoachShown(boolean isShown) {
        setBoolean("IS_PAY_NOW_SHOWN", isShown);
    }

    public static boolean isPayNowCoachShown() {
        return getBoolean("IS_PAY_NOW_SHOWN", false);
    }

    public static void setFullCardInfo(FullCardInfo fullCardInfo) {
        String fullCardInfoStr = new Gson().toJson(fullCardInfo);
        setString("full_card_info", fullCardInfoStr);
    }

    public static FullCardInfo getFullCardInfo() {
        String fullCardInfo = getString("full_card_info", "{}");
        return new Gson().fromJson(fullCardInfo, FullCardInfo.class);
    }

    public static GoogleBrandModel getCO_OPSBrands() {
        String googleBrands = getString("co_ops_brands", "{}");
        return new Gson().fromJson(googleBrands, GoogleBrandModel.class);
    }

    public static void setCO_OPSBrands(String googleBrands) {
        setString("co_ops_brands", googleBrands);
    }

    public static void setRazorpayCustomer(RazorpayCustomer razorpayCustomer) {
        setString("razorpay_customer", new Gson().toJson(razorpayCustomer));
    }

    public static RazorpayCustomer getRazorpayCustomer() {
        String customerStr = getString("razorpay_customer", "{}");
        return new Gson().fromJson(customerStr, RazorpayCustomer.class);
    }

    public static void setActiveAppIntroduction(AppIntroduction appIntroduction) {
        if (appIntroduction != null) {
            setString("app_introduction", new Gson().toJson(appIntroduction));
        } else {
            removeKey("app_introduction");
        }
    }

    public static AppIntroduction getActiveAppIntroduction() {
        String appIntroduction = getString("app_introduction", "");
        // An absent or empty value gives null instead of parsing, so callers can treat null as no
        // active introduction.
        return StringUtils.isEmpty(appIntroduction) ? null : new Gson().fromJson(appIntroduction, AppIntroduction.class);
    }

    public static void setPendingAppIntroduction(AppIntroduction appIntroduction) {
        if (appIntroduction != null) {
            setString("pending_app_introduction", new Gson().toJson(appIntroduction));
        } else {
            removeKey("pending_app_introduction");
        }
    }

    public static AppIntroduction getPendingAppIntroduction() {
        String appIntroduction = getString("pending_app_introduction", "");
        // Same null rule as the active introduction, applied to the pending one.
        return StringUtils.isEmpty(appIntroduction) ? null : new Gson().fromJson(appIntroduction, AppIntroduction.class);
    }

    public static void setPaymentSummary(PaymentSummaryResponse paymentSummaryResponse) {
        if (paymentSummaryResponse != null) {
            setString("payment_summary", new Gson().toJson(paymentSummaryResponse));
        } else {
            removeKey("payment_summary");
        }
    }

    public static PaymentSummaryResponse getPaymentSummaryResponse() {
        String json = getString("payment_summary", "");
        // An absent or empty summary gives null rather than an object with unset fields.
        return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, PaymentSummaryResponse.class);
    }

    public static boolean userPaused() {
        return getBoolean("user_made_pause", false);
    }

    public static void setUserPaused(boolean isPause) {
        setBoolean("user_made_pause", isPause);
    }

    public static void setPlayerSeekTime(long pos) {
        setLong("player_seek_time", pos);
    }

    public static long getPlayerSeekTime() {
        return getLong("player_seek_time", 0);
    }

    /**
     * Resets both video-player keys, the pause flag and the seek time, to their defaults in the
     * named file.
     */
    public static void resetVideoConfig() {
        WelriRixPreference.setUserPaused(false);
        WelriRixPreference.setPlayerSeekTime(0l);
    }

}
