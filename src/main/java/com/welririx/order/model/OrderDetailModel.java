/*
 * Holds one order's details as filled by Gson from JSON, and turns its string amounts and flag
 * codes into numbers and booleans for callers. Money getters parse their string fields on every
 * call. The item total is the exception: it is summed from the products once, cached in
 * totalAmountValue, and getNetAmountValue builds on it. Status and date getters prefer
 * status_date_time and fall back to updatedAt. Parcel support writes and reads every field in one
 * fixed order, including the cache and a hand-coded delivery date list, so the constructor and
 * writeToParcel must be changed together.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.home.widget.orderstatus.model.KeyValue;
import com.welririx.location.models.AddressModel;
import com.welririx.models.ProductModel;
import com.welririx.order.utils.OrderUtils;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Date;

public class OrderDetailModel implements Parcelable {
    /**
     * The Parcel constructor replaces this with the list that was written, which is null if a null
     * list was written.
     */
    @SerializedName("secondary_orders")
    ArrayList<SecondaryOrderModel> secondaryOrders = new ArrayList<>();
    /**
     * Delivery dates are kept as key and value pairs; unlike the other lists, this one is parceled
     * by hand in writeToParcel.
     */
    @SerializedName("deliverydate")
    ArrayList<KeyValue> deliverydate;
    @SerializedName("items")
    ArrayList<ProductModel> productModels = new ArrayList<>();
    /**
     * Gson fills this from either display_status_code or status_key.
     */
    @SerializedName(value = "display_status_code", alternate = "status_key")
    String status_key;
    /**
     * This field has no SerializedName; when set, it takes precedence over updatedAt in
     * getStatusDateTime and getUpdatedAtDate.
     */
    String status_date_time;
    @SerializedName(value = "display_status_text", alternate = "status")
    String status_text;
    /**
     * Cache for getTotalAmountValue, where null means not yet computed; it is parceled with a
     * presence byte, so a Parcel copy keeps the cache.
     */
    Double totalAmountValue = null;
    /**
     * Compared case-insensitively with "true" in isEligibleToChange; any other text, null
     * included, counts as not eligible.
     */
    @SerializedName("is_eligible")
    String is_eligible;
    @SerializedName("is_pickup")
    String is_pickup;                    // "1" = pickup, "3" = rolling delivery
    @SerializedName("pickup_otp")
    String otp_text;
    @SerializedName("pickup_text")
    String pickup_text;
    @SerializedName("pickup_essentail")
    String pickup_essential;
    @SerializedName("pickup_star-bazaar-logo")
    String sb_logo;
    @SerializedName("store_id")
    String store_id;
    @SerializedName("coupon_code")
    String orderCouponCode;
    @SerializedName("is_cancellable")
    boolean orderIsCancellable;
    @SerializedName("is_updateble")
    boolean orderIsUpdatable;
    @SerializedName("increment_id")
    String increment_id;
    @SerializedName("delivery_boy_name")
    String deliveryExecutiveName;
    @SerializedName("delivery_boy_phone")
    String deliveryExecutiveNumber;
    @SerializedName("quote_id")
    String orderQuoteID;
    @SerializedName("created_at")
    String orderDetailPlacedOn;
    @SerializedName("updated_at")
    String updatedAt;
    @SerializedName("payment_type")
    String orderPaymentType;

    /**
     * Payment details whose method string isOnlineMode tests.
     */
    OrderPaymentModel payment;
    @SerializedName("customer_credit_amount")
    String customerCreditAmount;
    @SerializedName("grand_total")
    String payableAmount;
    @SerializedName("sodexo_price")
    String sodexoPrice;
    @SerializedName("non_sodexo_price")
    String nonSodexoPrice;


    /**
     * Shipping, savings and subtotal arrive as strings and are parsed to double each time their
     * getters run.
     */
    @SerializedName("shipping_amount")
    String shippingAmount;
    @SerializedName("you_save")
    String youSave;
    @SerializedName("base_subtotal")
    String base_subtotal;
    @SerializedName("cashback")
    String cashback;
    @SerializedName("customer_firstname")
    String firstNameOfCustomer;
    @SerializedName("customer_lastname")
    String lastNameOfCustomer;

    @SerializedName("shipping_address")
    AddressModel shippingAddress;
    @SerializedName("type")
    String type;
    @SerializedName("is_primary_atc")
    String is_primary_atc;
    @SerializedName("is_secondary_atc")
    String is_secondary_atc;
    @SerializedName("primary_atc_increment_id")
    String primary_atc_increment_id;
    /**
     * Unlike the string amounts above, these are stored as doubles and returned as they are.
     */
    @SerializedName("coupon_amount")
    double coupon_amount;
    @SerializedName("net_payable_without_coupon")
    double net_payable_without_coupon;
    @SerializedName("shipping_tax_amount")
    String shipping_tax_amount;
    @SerializedName("billing_amount")
    double billing_amount;
    @SerializedName("final_tax_amount")
    double final_tax_amount;

    public double getFinalTaxAmount() {
        return final_tax_amount;
    }

    public double getBillingAmount() {
        return billing_amount;
    }

    public String getShippingTaxAmount() {
        return shipping_tax_amount;
    }


    public double getNetPayableWithoutCoupon() {
        return net_payable_without_coupon;
    }

    public double getCouponAmount() {
        return coupon_amount;
    }

    public String getPrimary_atc_increment_id() {
        return primary_atc_increment_id;
    }

    public String getIs_secondary_atc() {
        return is_secondary_atc;
    }

    public String getIs_primary_atc() {
        return is_primary_atc;
    }


    @SerializedName("parent_order")
    ParentOrderModel parentModel;
    /**
     * Invoice reply kept with the order; it is parceled after final_tax_amount and just before
     * parentModel.
     */
    public InvoiceDetailResponse invoiceDetail;

    public ParentOrderModel getParentModel() {
        return parentModel;
    }

    public String getType() {
        return type;
    }

    public ArrayList<KeyValue> getDeliverydate() {
        return deliverydate;
    }

    public AddressModel getShippingAddress() {
        return shippingAddress;
    }

    public String getLastNameOfCustomer() {
        return lastNameOfCustomer;
    }

    public String getFirstNameOfCustomer() {
        return firstNameOfCustomer;
    }

    public String getCashback() {
        return cashback;
    }

    /**
     * Parses base_subtotal on every call and leaves the stored string unchanged.
     */
    public double getBaseSubTotal() {
        return UtilityMethods.parseDouble(base_subtotal);
    }

    /**
     * A null saving is replaced by an empty string, which is also stored back into youSave. Every
     * minus sign is then removed, so "-25.50" and "25.50" both give 25.50.
     */
    public double getYouSave() {
        if (youSave == null)
            youSave = "";
        return UtilityMethods.parseDouble(youSave.replaceAll("-", ""));
    }

    public double getShippingAmount() {
        return UtilityMethods.parseDouble(shippingAmount);
    }

    public double getSodexoPrice() {
        return UtilityMethods.parseDouble(sodexoPrice);
    }

    public double getNonSodexoPrice() {
        return UtilityMethods.parseDouble(nonSodexoPrice);
    }

    public double getPayableAmount() {
        return UtilityMethods.parseDouble(payableAmount);
    }

    public double getCustomerCreditAmount() {
        return UtilityMethods.parseDouble(customerCreditAmount);
    }


    public OrderPaymentModel getPayment() {
        return payment;
    }

    public boolean isOnlineMode() {
        // True only when a payment is present and its method matches, ignoring case, one of the
        // two online method names tested here; with no payment the result is false.
        if (getPayment() != null && (getPayment().getMethod().equalsIgnoreCase("juspay") || getPayment().getMethod().equalsIgnoreCase("razorpay"))) {
            return true;
        } else
            return false;
    }

    public String getOrderPaymentType() {
        return orderPaymentType;
    }


    public ArrayList<ProductModel> getProductModels() {
        return productModels;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }


    public String getUpdatedAtStr() {

        // Formats updatedAt three times with the same input pattern, as date, month and time of
        // day. The parts are joined as date, a space, month, a comma and space, then time.
        return UtilityMethods.convertTimestampToDate(updatedAt, "yyyy-MM-dd HH:mm:ss") + " " +
                UtilityMethods.convertTimestampToMonth(updatedAt, "yyyy-MM-dd HH:mm:ss") + ", " +
                UtilityMethods.convertTimestampToTimeOfDay(updatedAt, "yyyy-MM-dd HH:mm:ss");

    }

    /**
     * Parses status_date_time when it is present and updatedAt otherwise, using the same pattern
     * for both, so it picks the same string that getStatusDateTime returns.
     */
    public Date getUpdatedAtDate() {
        if (status_date_time != null)
            return DateTimeUtils.getDate(status_date_time, "yyyy-MM-dd HH:mm:ss");
        else
            return DateTimeUtils.getDate(updatedAt, "yyyy-MM-dd HH:mm:ss");
    }


    public String getOrderDetailPlacedOn() {
        return orderDetailPlacedOn;
    }

    public void setOrderDetailPlacedOn(String orderDetailPlacedOn) {
        this.orderDetailPlacedOn = orderDetailPlacedOn;
    }

    public String getOrderQuoteID() {
        return orderQuoteID;
    }


    public String getDeliveryExecutiveNumber() {
        return deliveryExecutiveNumber;
    }

    public String getDeliveryExecutiveName() {
        return deliveryExecutiveName;
    }

    public String getIncrementId() {
        return increment_id;
    }

    public boolean isOrderIsUpdatable() {
        return orderIsUpdatable;
    }

    public boolean isOrderIsCancellable() {
        return orderIsCancellable;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }


    public String getStoreId() {
        return store_id;
    }

    public String getSbLogo() {
        return sb_logo;
    }

    public String getPickupEssential() {
        return pickup_essential;
    }

    public String getPickupText() {
        return pickup_text;
    }

    public String getOtpText() {
        return otp_text;
    }

    public boolean isPickup() {
        // Only the code "1" means pickup; "3" means rolling delivery, and any other value, null
        // included, is neither.
        if ("1".equalsIgnoreCase(is_pickup))
            return true;

        return false;
    }

    public boolean isRollingDelivery() {
        if ("3".equalsIgnoreCase(is_pickup))
            return true;

        return false;
    }


    public boolean isEligibleToChange() {
        // A rolling delivery is never eligible to change, even when is_eligible is "true".
        if ("true".equalsIgnoreCase(is_eligible) && !isRollingDelivery()) {
            return true;
        } else
            return false;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getStatus_key() {
        return status_key;
    }

    public String getStatusDateTime() {
        return status_date_time == null ? updatedAt : status_date_time;
    }


    public ArrayList<SecondaryOrderModel> getSecondaryOrders() {
        return secondaryOrders;
    }

    public int getOrderStatus() {
        // Pickup is passed as "1", and every other mode, rolling delivery included, is passed as
        // "0".
        return OrderUtils.getOrderStatus(getStatus_key(), isPickup() ? "1" : "0", getStatus_text());
    }

    public boolean hasDeliveryExecutiveDetail() {
        // True only when both the name and the phone are non-empty as judged by StringUtils.
        return StringUtils.isNotEmpty(deliveryExecutiveName) && StringUtils.isNotEmpty(deliveryExecutiveNumber);
    }


    /**
     * Example: items totalling 200.0, shipping "30", final tax 5.0 and youSave "-25" give 200 + 30
     * + 5 - 25 = 210.0. The saving is always subtracted, because getYouSave drops its sign.
     */
    public double getNetAmountValue() {
        return getTotalAmountValue() + getShippingAmount() + getFinalTaxAmount() - getYouSave();
    }


    // Computed once from the items and cached
    public double getTotalAmountValue() {
        // Once set, the cache is returned even if productModels changes later, and it is restored
        // from a Parcel, so a copy keeps the total it was written with.
        if (totalAmountValue != null)
            return totalAmountValue;

        totalAmountValue = 0.00;
        for (ProductModel model : getProductModels()) {
            // Each item adds its original price, parsed from a string, times its quantity in cart;
            // for items at 50 x 2 and 20 x 3 the total is 160.0.
            totalAmountValue = totalAmountValue + UtilityMethods.parseDouble(model.getProductOriginalPrice()) * model.getProductQuantityInCart();
        }
        return totalAmountValue;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side without the other shifts every later read.
     */
    protected OrderDetailModel(Parcel in) {
        status_key = in.readString();
        status_date_time = in.readString();
        status_text = in.readString();
        secondaryOrders = in.createTypedArrayList(SecondaryOrderModel.CREATOR);
        is_eligible = in.readString();
        is_pickup = in.readString();
        otp_text = in.readString();
        pickup_text = in.readString();
        pickup_essential = in.readString();
        sb_logo = in.readString();
        store_id = in.readString();
        orderCouponCode = in.readString();
        orderIsCancellable = in.readByte() != 0;
        orderIsUpdatable = in.readByte() != 0;
        increment_id = in.readString();
        deliveryExecutiveName = in.readString();
        deliveryExecutiveNumber = in.readString();
        orderQuoteID = in.readString();
        orderDetailPlacedOn = in.readString();
        updatedAt = in.readString();
        productModels = in.createTypedArrayList(ProductModel.CREATOR);
        orderPaymentType = in.readString();
        payment = in.readParcelable(OrderPaymentModel.class.getClassLoader());
        customerCreditAmount = in.readString();
        payableAmount = in.readString();
        sodexoPrice = in.readString();
        nonSodexoPrice = in.readString();
        shippingAmount = in.readString();
        youSave = in.readString();
        base_subtotal = in.readString();
        cashback = in.readString();
        firstNameOfCustomer = in.readString();
        lastNameOfCustomer = in.readString();
        shippingAddress = in.readParcelable(AddressModel.class.getClassLoader());
        type = in.readString();
        is_primary_atc = in.readString();
        is_secondary_atc = in.readString();
        primary_atc_increment_id = in.readString();
        // A zero byte marks a cache that was never computed, so null survives the round trip
        // instead of becoming 0.0.
        if (in.readByte() == 0) {
            totalAmountValue = null;
        } else {
            totalAmountValue = in.readDouble();
        }
        coupon_amount = in.readDouble();
        net_payable_without_coupon = in.readDouble();
        shipping_tax_amount = in.readString();
        billing_amount = in.readDouble();
        final_tax_amount = in.readDouble();
        invoiceDetail = in.readParcelable(InvoiceDetailResponse.class.getClassLoader());
        parentModel = in.readParcelable(ParentOrderModel.class.getClassLoader());
        // A size of -1 leaves deliverydate null, and a size of 0 gives an empty list. Any other
        // size rebuilds the list from that many key and value string pairs.
        int deliverydateSize = in.readInt();
        if (deliverydateSize >= 0) {
            deliverydate = new ArrayList<>();
            for (int i = 0; i < deliverydateSize; i++) {
                KeyValue keyValue = new KeyValue();
                keyValue.key = in.readString();
                keyValue.value = in.readString();
                deliverydate.add(keyValue);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status_key);
        dest.writeString(status_date_time);
        dest.writeString(status_text);
        // Lists go through writeTypedList, which the constructor reads back with
        // createTypedArrayList and the element type's CREATOR.
        dest.writeTypedList(secondaryOrders);
        dest.writeString(is_eligible);
        dest.writeString(is_pickup);
        dest.writeString(otp_text);
        dest.writeString(pickup_text);
        dest.writeString(pickup_essential);
        dest.writeString(sb_logo);
        dest.writeString(store_id);
        dest.writeString(orderCouponCode);
        dest.writeByte((byte) (orderIsCancellable ? 1 : 0));
        dest.writeByte((byte) (orderIsUpdatable ? 1 : 0));
        dest.writeString(increment_id);
        dest.writeString(deliveryExecutiveName);
        dest.writeString(deliveryExecutiveNumber);
        dest.writeString(orderQuoteID);
        dest.writeString(orderDetailPlacedOn);
        dest.writeString(updatedAt);
        dest.writeTypedList(productModels);
        dest.writeString(orderPaymentType);
        dest.writeParcelable(payment, flags);
        dest.writeString(customerCreditAmount);
        dest.writeString(payableAmount);
        dest.writeString(sodexoPrice);
        dest.writeString(nonSodexoPrice);
        dest.writeString(shippingAmount);
        dest.writeString(youSave);
        dest.writeString(base_subtotal);
        dest.writeString(cashback);
        dest.writeString(firstNameOfCustomer);
        dest.writeString(lastNameOfCustomer);
        dest.writeParcelable(shippingAddress, flags);
        dest.writeString(type);
        dest.writeString(is_primary_atc);
        dest.writeString(is_secondary_atc);
        dest.writeString(primary_atc_increment_id);
        // Mirrors the presence byte read in the constructor: a 0 alone stands for null, and a 1 is
        // followed by the double.
        if (totalAmountValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalAmountValue);
        }
        dest.writeDouble(coupon_amount);
        dest.writeDouble(net_payable_without_coupon);
        dest.writeString(shipping_tax_amount);
        dest.writeDouble(billing_amount);
        dest.writeDouble(final_tax_amount);
        dest.writeParcelable(invoiceDetail, flags);
        dest.writeParcelable(parentModel, flags);
        // KeyValue is not Parcelable, so each delivery date goes as its key and value; -1 marks
        // no list.
        dest.writeInt(deliverydate == null ? -1 : deliverydate.size());
        if (deliverydate != null) {
            for (KeyValue keyValue : deliverydate) {
                dest.writeString(keyValue.key);
                dest.writeString(keyValue.value);
            }
        }
    }

    /**
     * Android calls this to rebuild orders from a Parcel and to create typed arrays of a given
     * size.
     */
    public static final Creator<OrderDetailModel> CREATOR = new Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel in) {
            return new OrderDetailModel(in);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };
}
