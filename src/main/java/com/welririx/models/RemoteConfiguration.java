package com.welririx.models;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * App settings from Firebase Remote Config. Each field's name is its Remote Config key and its
 * initial value the built-in default, so a new instance (getDefaultConfig), a stored JSON copy
 * missing some keys, and fillWith all start from the defaults.
 */
public class RemoteConfiguration {

    private String in_app_update = "0";
    private int force_update = 0;
    private String soft_title = "App Update Available";
    private String force_title = "App Update Available";
    private String soft_message = "We have fixed some issues and added some cool features in this updated!";
    private String force_message = "We have fixed some issues and added some cool features in this updated!";
    private String double_tap_exit = "1";
    private boolean check_rooted_device = false;
    private String image_provider = "G";
    private String google_api_key = "";
    private String razorpay_key = "";
    private String juspay_prod_key = "";
    private String online_sales_client_secret = "";
    private boolean wallet_action_enable = true;
    private boolean wallet_popup_enable = false;
    private double wallet_popup_min_amount = 0;
    private int wallet_expiry_duration = 0;
    private String payment_status_success = "CHARGED";
    private String payment_status_pending = "PENDING_VBV";
    private String payment_status_authorizing = "AUTHORIZING";
    private int show_pending_payment = 1;
    private int retry_order_status = 3;
    private int retry_time_order_status = 60;
    private String pending_order_title = "Payment Pending";
    private String pending_order_desc = "We are waiting for your bank to confirm the payment.";
    private String pending_order_text1 = "Please do not press back or close the app.";
    private String pending_order_text2 = "This may take up to a minute.";
    private int show_pending_order = 1;
    private String coupon_remove_title = "Remove coupon?";
    private String coupon_remove_description = "The applied coupon is not valid for this payment method.";
    private String coupon_min_trans_msg = "This coupon needs a minimum order of Rs. %d";
    private String alert_max_add_cart_qty = "You have reached the maximum number of items for one order.";
    private String alert_max_cart_qty = "You have reached the maximum number of items in your cart.";
    private int max_add_cart_qty = 100;
    private int max_cart_qty = 100;
    private int quantity_threshold = 5;
    private long refresh_cart_time = 300000;
    private String minimum_order_value = "";
    private String cart_resume_bottom_text = "";
    private String default_deal = "all";
    private boolean atc_later_enable = false;
    private boolean turbo_upi_enabled = false;
    private boolean cc_history_is_month_type = false;
    private int show_sqgv = 0;
    private int show_skip_location = 0;
    private boolean show_confirm_pickup = false;
    private String confirm_pickup_title = "Confirm pickup";
    private String confirm_pickup_message = "You will collect this order from the store.";
    private String confirm_pickup_action = "Confirm";
    private String pickup_color = "#E8F5E9";
    private String star_bazaar_logo = "";
    private long referral_camp_id = 0;

    public static RemoteConfiguration getDefaultConfig() {
        return new RemoteConfiguration();
    }

    /**
     * Overwrites each field whose key is in the map, read as the field's type; other fields keep
     * their values.
     */
    public void fillWith(Map<String, FirebaseRemoteConfigValue> values) {
        for (Field field : RemoteConfiguration.class.getDeclaredFields()) {
            FirebaseRemoteConfigValue value = values.get(field.getName());
            if (value == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(this, value.asString());
                } else if (type == int.class) {
                    field.setInt(this, (int) value.asLong());
                } else if (type == long.class) {
                    field.setLong(this, value.asLong());
                } else if (type == double.class) {
                    field.setDouble(this, Double.parseDouble(value.asString().trim()));
                } else if (type == boolean.class) {
                    field.setBoolean(this, value.asBoolean());
                }
            } catch (Exception e) {
                // A value that does not read as the field's type leaves the field as it was.
            }
        }
    }

    /**
     * Takes every value of the given config into this one.
     */
    public void updateParameters(RemoteConfiguration config) {
        if (config == null) {
            return;
        }
        for (Field field : RemoteConfiguration.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(config));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public String getIn_app_update() {
        return in_app_update;
    }

    // 391 is the version code this build compares against, as in AppConfiguration.
    public boolean isForceUpdateAvailable() {
        return force_update > 391;
    }

    public String getSoftTitle() {
        return soft_title;
    }

    public String getForceTitle() {
        return force_title;
    }

    public String getSoftMessage() {
        return soft_message;
    }

    public String getForceMessage() {
        return force_message;
    }

    public String getDouble_tap_exit() {
        return double_tap_exit;
    }

    public boolean checkRootedDevice() {
        return check_rooted_device;
    }

    public String getImageProvider() {
        return image_provider;
    }

    public String getGoogleApiKey() {
        return google_api_key;
    }

    public String getRazorPayKey() {
        return razorpay_key;
    }

    public String getJusPayProdKey() {
        return juspay_prod_key;
    }

    public String getOnlineSalesClientSecret() {
        return online_sales_client_secret;
    }

    public boolean getWalletActionEnable() {
        return wallet_action_enable;
    }

    public boolean getWallet_popup_enable() {
        return wallet_popup_enable;
    }

    public double getWallet_popup_min_amount() {
        return wallet_popup_min_amount;
    }

    public int getWalletExpiryDuration() {
        return wallet_expiry_duration;
    }

    public String getPayment_status_success() {
        return payment_status_success;
    }

    public String getPayment_status_pending() {
        return payment_status_pending;
    }

    public String getPayment_status_authorizing() {
        return payment_status_authorizing;
    }

    public int getShow_pending_payment() {
        return show_pending_payment;
    }

    public int getRetry_order_status() {
        return retry_order_status;
    }

    public int getRetryTimeOrderStatus() {
        return retry_time_order_status;
    }

    public String getPending_order_title() {
        return pending_order_title;
    }

    public String getPending_order_desc() {
        return pending_order_desc;
    }

    public String getPending_order_text1() {
        return pending_order_text1;
    }

    public String getPending_order_text2() {
        return pending_order_text2;
    }

    public int getShowPendingOrder() {
        return show_pending_order;
    }

    public String getCouponRemoveTitle() {
        return coupon_remove_title;
    }

    public String getCouponRemoveDescription() {
        return coupon_remove_description;
    }

    public String getCoupon_min_trans_msg() {
        return coupon_min_trans_msg;
    }

    public String getAlertMaxAddCartQty() {
        return alert_max_add_cart_qty;
    }

    public String getAlertMaxCartQty() {
        return alert_max_cart_qty;
    }

    public int getMaxAddCartQty() {
        return max_add_cart_qty;
    }

    public int getMaxCartQty() {
        return max_cart_qty;
    }

    public int getQuantityThreshold() {
        return quantity_threshold;
    }

    public long getRefreshCartTime() {
        return refresh_cart_time;
    }

    public String getMinimumOrderValue() {
        return minimum_order_value;
    }

    public String getCartResumeBottomText() {
        return cart_resume_bottom_text;
    }

    public String getDefaultDeal() {
        return default_deal;
    }

    public boolean isATCLaterEnable() {
        return atc_later_enable;
    }

    public boolean isTurboUpiEnabled() {
        return turbo_upi_enabled;
    }

    public boolean getCCHistoryIsMonthType() {
        return cc_history_is_month_type;
    }

    public int getShowSQGV() {
        return show_sqgv;
    }

    public int getShowSkipLocation() {
        return show_skip_location;
    }

    public boolean getShow_confirm_pickup() {
        return show_confirm_pickup;
    }

    public String getConfirm_pickup_title() {
        return confirm_pickup_title;
    }

    public String getConfirm_pickup_message() {
        return confirm_pickup_message;
    }

    public String getConfirm_pickup_action() {
        return confirm_pickup_action;
    }

    public String getPickupColor() {
        return pickup_color;
    }

    public String getStar_bazaar_logo() {
        return star_bazaar_logo;
    }

    public long getReferralCampId() {
        return referral_camp_id;
    }
}
