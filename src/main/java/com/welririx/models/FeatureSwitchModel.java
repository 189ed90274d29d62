/*
 * Holds the app's feature switches and remote settings as parsed from a JSON config by Gson: each
 * field is filled from the key in its @SerializedName annotation, or from its own name when there
 * is none. Callers read values through the getters. A few setters let code override single
 * switches after parsing. Most getters return the field as is, with three exceptions:
 * isSodexoEnable and isJuspaySodexoEnable turn an int into a boolean, and getSodexoType and
 * getAppIntroduction replace null with a default.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;
import com.welririx.omnichannel.model.StoreListModel;

import java.util.ArrayList;

public class FeatureSwitchModel {

    @SerializedName("flag")
    private int flag;

    @SerializedName("android_order_tracking_rating_visible")
    private boolean android_order_tracking_rating_visible;

    @SerializedName("invite_and_referral")
    private boolean isReferAndEarnActive;

    @SerializedName("customer_support")
    private boolean customer_support;

    @SerializedName("signup_popup")
    private PopupModel signup_popup;

    @SerializedName("welcome_popup")
    private PopupModel welcome_popup;

    /**
     * Starts true. Gson can build this class through its implicit no-argument constructor, so the
     * initializer runs and the value stays true when the JSON omits the key; only an explicit
     * false turns it off.
     */
    @SerializedName("unbxd_search")
    private boolean unbxd_search = true;

    @SerializedName("svc_solar_search_android")
    private boolean svc_solar_search_android;

    /**
     * Defaults to true by the same rule as unbxd_search. The Java name differs from the JSON key
     * location_more_detail, and its getter has no is prefix.
     */
    @SerializedName("location_more_detail")
    private boolean shouldShowDetailsInLocation = true;

    /**
     * The three login switches are public, with no annotation and no accessor. Gson matches them
     * by field name, they are false when absent, and callers read them directly.
     */
    public boolean facebook_login;

    public boolean truecaller_login;

    public boolean google_login;

    /**
     * Defaults to true when juspay_retry is missing, as with unbxd_search.
     */
    @SerializedName("juspay_retry")
    private boolean juspayRetry = true;

    /**
     * Has no annotation, so under Gson's default naming the JSON key is the field name. It stays
     * null when that key is missing.
     */
    private ArrayList<StoreListModel> store_list;

    @SerializedName("app_config")
    private AppConfiguration app_config;

    @SerializedName("refer_image")
    private String refer_image;

    @SerializedName("max_cod_message")
    private String max_cod_message;

    /**
     * This field and android_turbo_upi_enabled are matched by field name and read through
     * isRazorPayEnabled and isTurboUpiEnabled. Both are false when absent.
     */
    private boolean android_razorpay_enabled;

    private boolean android_turbo_upi_enabled;

    /**
     * An int that is 0 when the key is absent.
     */
    @SerializedName("free_delivery_cart_amount")
    private int free_delivery_cart_amount;

    @SerializedName("free_delivery_cod_label")
    private String free_delivery_cod_label;

    @SerializedName("pg")
    private String pg;

    @SerializedName("max_cod")
    private int max_cod;

    @SerializedName("app_intro")
    private AppIntroduction app_introduction;

    private boolean android_order_tracking_status_visible;

    @SerializedName("trending_widget_enable")
    private boolean trending_widget_enable;

    @SerializedName("save_max_enable")
    private boolean save_max_enable;

    @SerializedName("fresh10_Msg")
    private String fresh10_Msg;

    @SerializedName("trending_locations_enable")
    private boolean trending_locations_enable;
    /**
     * Null when the key is missing. getUpiSupportedApps hands back this same list, so a caller
     * that edits it changes the model.
     */
    private ArrayList<String> upi_supported_apps;

    public boolean isOrderTrackingRatingEnabled() {
        return android_order_tracking_rating_visible;
    }

    public ArrayList<String> getUpiSupportedApps() {
        return upi_supported_apps;
    }

    public RollingDeliveryConfig getRollingDeliveryConfig() {
        return rolling_delivery;
    }

    /**
     * Declared after its getter, which Java allows. It has no annotation and is null when
     * rolling_delivery is absent.
     */
    private RollingDeliveryConfig rolling_delivery;

    @SerializedName("order_success_pay_now_enable")
    private boolean order_success_pay_now_enable;

    /**
     * Kept as an int and turned into a boolean only by isSodexoEnable.
     */
    @SerializedName("sodexo_enable")
    private int sodexo_enable;

    @SerializedName("sodexo_type")
    private String sodexo_type;

    @SerializedName("unbx_personalisation_recommendation")
    private boolean unbx_personalisation_recommendation;

    /**
     * The explicit false is the same as the default; it only documents the value used when the key
     * is absent.
     */
    private boolean android_online_sales = false;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isCustomer_support() {
        return customer_support;
    }

    public void setCustomer_support(boolean customer_support) {
        this.customer_support = customer_support;
    }

    public boolean isAndroid_order_tracking_status_visible() {
        return android_order_tracking_status_visible;
    }

    public ArrayList<StoreListModel> getStore_list() {
        return store_list;
    }

    public void setStore_list(ArrayList<StoreListModel> store_list) {
        this.store_list = store_list;
    }

    public boolean isTrending_widget_enable() {
        return trending_widget_enable;
    }

    public void setTrending_widget_enable(boolean trending_widget_enable) {
        this.trending_widget_enable = trending_widget_enable;
    }

    public boolean isSave_max_enable() {
        return save_max_enable;
    }

    public void setSave_max_enable(boolean save_max_enable) {
        this.save_max_enable = save_max_enable;
    }

    public String getFresh10_Msg() {
        return fresh10_Msg;
    }

    public void setFresh10_Msg(String fresh10_Msg) {
        this.fresh10_Msg = fresh10_Msg;
    }

    public boolean isReferAndEarnActive() {
        return isReferAndEarnActive;
    }

    /**
     * True only for the value 1. Values such as 0 or 2, or a missing key (which leaves 0), all
     * give false.
     */
    public boolean isSodexoEnable() {
        return sodexo_enable == 1;
    }

    /**
     * Maps a null or missing sodexo_type to an empty string so callers need no null check. Any
     * other value passes through unchanged.
     */
    public String getSodexoType() {
        return sodexo_type == null ? "" : sodexo_type;
    }

    public void setReferAndEarnActive(boolean referAndEarnActive) {
        isReferAndEarnActive = referAndEarnActive;
    }

    public boolean shouldShowDetailsInLocation() {
        return shouldShowDetailsInLocation;
    }

    public void setShouldShowDetailsInLocation(boolean shouldShowDetailsInLocation) {
        this.shouldShowDetailsInLocation = shouldShowDetailsInLocation;
    }

    public boolean isUnbxd_search() {
        return unbxd_search;
    }

    public boolean isSVCSolar() {
        return svc_solar_search_android;
    }

    public void setUnbxd_search(boolean unbxd_search) {
        this.unbxd_search = unbxd_search;
    }

    public PopupModel getSignUpPopup() {
        return signup_popup;
    }

    public PopupModel getWelcomePopup() {
        return welcome_popup;
    }

    public AppConfiguration getAppConfig() {
        return app_config;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public boolean isJuspayRetry() {
        return juspayRetry;
    }

    public void setJuspayRetry(boolean juspayRetry) {
        this.juspayRetry = juspayRetry;
    }

    public String getReferImage() {
        return refer_image;
    }

    public void setRefer_image(String refer_image) {
        this.refer_image = refer_image;
    }

    public boolean isAndroid_online_sales() {
        return android_online_sales;
    }

    /**
     * Public with no accessor; read directly and null when absent.
     */
    public CampaignBannerConfig campaign_banner_android;

    /**
     * These message fields and the save-card switch have no annotations, so their JSON keys are
     * the field names. The strings are null when absent.
     */
    private String payment_message;

    private String card_message;

    private String save_card_message;

    private boolean enable_save_card;

    private AppWorkFlow work_flow;

    public String getPaymentMessage() {
        return payment_message;
    }

    public String getCardMessage() { return card_message; }

    public String getSaveCardMessage() { return save_card_message; }

    public boolean isSaveCardEnable() { return enable_save_card; }

    public AppWorkFlow getWorkFlow() { return work_flow; }

    public boolean isRazorPayEnabled() {
        return android_razorpay_enabled;
    }

    public boolean isTurboUpiEnabled() {
        return android_turbo_upi_enabled;
    }

    public int getFree_delivery_cart_amount() {
        return free_delivery_cart_amount;
    }

    public String getFree_delivery_cod_label() {
        return free_delivery_cod_label;
    }

    public int getMax_cod() {
        return max_cod;
    }

    public String getMax_cod_message() {
        return max_cod_message;
    }

    /**
     * A long that is 0 when absent. setCheckoutExpiry lets code replace the parsed value.
     */
    private long checkout_expiry;

    public long getCheckoutExpiry() {
        return checkout_expiry;
    }

    public void setCheckoutExpiry(long checkout_expiry) {
        this.checkout_expiry = checkout_expiry;
    }

    public boolean isOrder_success_pay_now_enable() {
        return order_success_pay_now_enable;
    }

    /**
     * Never returns null. When the JSON had no app_intro, it builds a new AppIntroduction on every
     * call without storing it, so changes made to that object are lost on the next call.
     */
    public AppIntroduction getAppIntroduction() {
        return app_introduction == null ? new AppIntroduction() : app_introduction;
    }

    /**
     * Public and preset to 1, so with the key missing isJuspaySodexoEnable reports true.
     * isSodexoEnable differs: its field starts at 0.
     */
    public int juspay_sodexo = 1;

    public boolean isJuspaySodexoEnable() {
        return juspay_sodexo == 1;
    }

    public boolean isTrending_locations_enable() {
        return trending_locations_enable;
    }

    public void setTrending_locations_enable(boolean trending_locations_enable) {
        this.trending_locations_enable = trending_locations_enable;
    }

    public boolean isUnbx_personalisation_recommendation() {
        return unbx_personalisation_recommendation;
    }

    public void setUnbx_personalisation_recommendation(boolean unbx_personalisation_recommendation) {
        this.unbx_personalisation_recommendation = unbx_personalisation_recommendation;
    }
}
