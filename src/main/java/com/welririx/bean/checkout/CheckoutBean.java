package com.welririx.bean.checkout;

/**
 * Body of the place-order request (v6/order/checkout). The public fields are set directly by the
 * payment screens.
 */
public class CheckoutBean {

    private String quote_id;
    private String userid;
    private CheckoutAddressBean billing;
    private CheckoutAddressBean shipping;
    private String date;
    private String timeslot;
    private String shipping_method;
    private String slot_management_id;
    private String payment_method;
    private String paymentType;
    private String totalAmount;
    private String walletBalance;
    private String isPayingFullyByWallet;
    private boolean maxMoney;
    private boolean rolling_delivery;
    private int is_pickup;
    public String juspay_customer;
    public String juspay_mode;
    public String juspay_method;
    public String card_token;
    public String coupon_payment_method;
    public String ssid;
    public int is_secondary_atc;
    public String primary_atc_increment_id;
    public String utm_source;
    public String utm_medium;
    public String utm_campaign;

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBilling(CheckoutAddressBean billing) {
        this.billing = billing;
    }

    public void setShipping(CheckoutAddressBean shipping) {
        this.shipping = shipping;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public void setSlotManagementId(String slotManagementId) {
        this.slot_management_id = slotManagementId;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public void setIsPayingFullyByWallet(String isPayingFullyByWallet) {
        this.isPayingFullyByWallet = isPayingFullyByWallet;
    }

    public void setMaxMoney(boolean maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setRollingDelivery(boolean rollingDelivery) {
        this.rolling_delivery = rollingDelivery;
    }

    public void setIsPickup(boolean isPickup) {
        this.is_pickup = isPickup ? 1 : 0;
    }
}
