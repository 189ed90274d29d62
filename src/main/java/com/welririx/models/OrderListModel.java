/*
 * Holds one order for an order list. fillWith builds it from a server JSON object, and it is
 * passed between Android components as a Parcelable. fillWith reads the required keys and maps the
 * status key or status text to an AppConstants order status code. It fills the rest through the
 * constructor and setters, and any parse failure yields null. writeToParcel and the Parcel
 * constructor move every field in one fixed order, so the two must be changed together. The other
 * members are getters and setters over the fields, and several pairs reach the same field.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.myinfo.myorder.beans.SecondaryOrderBean;
import com.welririx.utils.AppConstants;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListModel implements Parcelable {
    private String orderID, orderBillID;
    /**
     * One of the AppConstants order codes chosen in fillWith; a model built with the no-arg
     * constructor keeps 0.
     */
    private int orderStatus;
    /**
     * After fillWith, orderDate is the first deliverydate entry and orderTime the second.
     * updatedAt is status_date_time when that is non-empty, otherwise updated_at.
     */
    private String orderDate, orderTime, updatedAt;
    /**
     * Money values stay strings as received, except orderAmountSaved, from which fillWith strips
     * every minus sign.
     */
    private String orderAmountSaved, orderAmount, orderDeliveryCharges, orderCashback;
    /**
     * Parsed from base_subtotal as a number, unlike the string amounts above.
     */
    private double orderBaseTotal;
    private boolean isCashOnDelivery;
    /**
     * orderStatusStr keeps the raw status text next to the numeric orderStatus code.
     */
    private String deliveryBoy, deliveryBoyPhone, orderStatusStr;
    /**
     * Filled from the required "type" key in fillWith.
     */
    private String queryType;

    private String store_id;
    private String store_name;
    private String store_latitude;
    private String store_longitude;
    private String customer_group;
    /**
     * fillWith sets both createAt and createAtTime to the same created_at value.
     */
    private String createAt;
    private String createAtTime;
    /**
     * Kept as the raw string; isRollingDelivery compares it with "3".
     */
    private String is_pickup;
    /**
     * fillWith never sets this, so it stays false unless showPaymentLink(boolean) sets it or a
     * parcel restores it.
     */
    private boolean show_payment_link;
    private String orderNumber;
    /**
     * payment_alert is written only by setPaymentAlert or the Parcel constructor.
     */
    private String display_status_text, payment_alert;
    /**
     * Both prices default to 0 in fillWith when their keys are absent.
     */
    private double non_sodexo_price;
    private double sodexo_price;

    public String getDisplay_status_text() {
        return display_status_text;
    }

    public void setDisplay_status_text(String display_status_text) {
        this.display_status_text = display_status_text;
    }

    public String getPayment_alert() {
        return payment_alert;
    }

    /**
     * fillWith never calls this, so payment_alert stays null on parsed orders unless set here.
     */
    public void setPaymentAlert(String payment_alert) {
        this.payment_alert = payment_alert;
    }

    public double getNon_sodexo_price() {
        return non_sodexo_price;
    }

    public void setNon_sodexo_price(double non_sodexo_price) {
        this.non_sodexo_price = non_sodexo_price;
    }

    public double getSodexo_price() {
        return sodexo_price;
    }

    public void setSodexo_price(double sodexo_price) {
        this.sodexo_price = sodexo_price;
    }

    /**
     * Reads the same field as getStoreLatitude. Likewise, the snake_case and camelCase latitude
     * and longitude setters write the same two fields.
     */
    public String getStore_latitude() {
        return store_latitude;
    }

    public void setStore_latitude(String store_latitude) {
        this.store_latitude = store_latitude;
    }

    public String getStore_longitude() {
        return store_longitude;
    }

    public void setStore_longitude(String store_longitude) {
        this.store_longitude = store_longitude;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Returns the raw is_pickup string, for example "3" for an order that isRollingDelivery treats
     * as rolling delivery.
     */
    public String getPickup() {
        return is_pickup;
    }

    public void setPickup(String is_pickup) {
        this.is_pickup = is_pickup;
    }

    /**
     * Starts empty. fillWith passes a fresh empty list, and the Parcel constructor replaces it
     * with the list read back from the parcel.
     */
    private ArrayList<SecondaryOrderBean> secondary_orders=new ArrayList<>();

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this model and
     * written to any later parcel.
     */
    public ArrayList<SecondaryOrderBean> getSecondary_orders() {
        return secondary_orders;
    }

    public void setSecondary_orders(ArrayList<SecondaryOrderBean> secondary_orders) {
        this.secondary_orders = secondary_orders;
    }

    public String getStoreId() {
        return store_id;
    }

    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    public String getStoreName() {
        return store_name;
    }

    public String getStoreLatitude() {
        return store_latitude;
    }

    public String getStoreLongitude() {
        return store_longitude;
    }


    public void setStoreName(String store_name) {
        this.store_name = store_name;
    }

    public void setStoreLatitude(String store_latitude) {
        this.store_latitude = store_latitude;
    }


    public void setStoreLongitude(String store_longitude) {
        this.store_longitude = store_longitude;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getDeliveryBoy() {
        return deliveryBoy;
    }

    public void setDeliveryBoy(String deliveryBoy) {
        this.deliveryBoy = deliveryBoy;
    }

    public String getDeliveryBoyPhone() {
        return deliveryBoyPhone;
    }

    public void setDeliveryBoyPhone(String deliveryBoyPhone) {
        this.deliveryBoyPhone = deliveryBoyPhone;
    }

    /**
     * Leaves strings null, numbers 0 and booleans false; only secondary_orders starts as an empty
     * list.
     */
    public OrderListModel() {

    }

    /**
     * Takes createAtTime along with the order fields and stores the secondary_orders reference as
     * given. Store, customer, delivery boy, type and price fields stay unset until their setters
     * run.
     */
    public OrderListModel(String orderID, String orderBillID, int orderStatus, String orderDate, String orderTime,
                          String updatedAt, String createAtTime, String orderAmountSaved, String orderAmount,
                          String orderDeliveryCharges, String orderCashback, double orderBaseTotal,
                          boolean isCashOnDelivery, ArrayList<SecondaryOrderBean> secondary_orders, String is_pickup) {
        this.orderID = orderID;
        this.orderBillID = orderBillID;
        this.orderStatus = orderStatus;
        this.orderDate = orderDate;
        this.orderTime = orderTime;
        this.updatedAt = updatedAt;
        this.createAtTime = createAtTime;
        this.orderAmountSaved = orderAmountSaved;
        this.orderAmount = orderAmount;
        this.orderDeliveryCharges = orderDeliveryCharges;
        this.orderCashback = orderCashback;
        this.orderBaseTotal = orderBaseTotal;
        this.isCashOnDelivery = isCashOnDelivery;
        this.secondary_orders = secondary_orders;
        this.is_pickup = is_pickup;
    }

    /**
     * Returns a filled model, or null when any required key is missing or has the wrong type,
     * because every exception is caught below.
     */
    public static OrderListModel fillWith(JSONObject jObo) {
        try {
            // Keys read with getString, getDouble or getJSONArray are required: a missing key
            // throws and the whole order becomes null. Keys read with optString fall back to "" or
            // the given default.
            String order_id = jObo.getString("order_id");
            String increment_id = jObo.getString("increment_id");
            String status_key = jObo.optString("status_key");
            String status = jObo.getString("status");
            String display_status_text = jObo.optString("display_status_text");
            String date_created = jObo.getString("created_at");
            // This default is provisional, because delivery_date is overwritten from the
            // deliverydate array below.
            String delivery_date = jObo.optString("delivery_date", date_created);
            double non_sodexo_price = jObo.optDouble("non_sodexo_price", 0);
            double sodexo_price = jObo.optDouble("sodexo_price", 0);
            String grand_total = jObo.getString("grand_total");
            double base_total = jObo.getDouble("base_subtotal");
            String shipping_charges = jObo.getString("shipping_amount");
            // Case-insensitive substring match: "Cash On Delivery (COD)" lowercases to text
            // containing "cash on delivery" and gives true, while a missing payment_type gives ""
            // and false.
            boolean isCashOnDelivery = jObo.optString("payment_type", "").toLowerCase().contains("Cash On Delivery".toLowerCase());
            // For example, you_save "-45.50" becomes "45.50"; a missing key gives "".
            String amountSaved = jObo.optString("you_save").replace("-", "");
            String cashback = jObo.optString("cashback", "");

            // deliverydate must be an array of at least two objects with a "value" key. Index 0
            // gives the date and index 1 the time; a shorter array throws, and fillWith returns
            // null.
            JSONArray deliveryDateArry = jObo.getJSONArray("deliverydate");
            delivery_date = deliveryDateArry.getJSONObject(0).getString("value");

            String updatedAt = jObo.optString("updated_at", "");
            // The status change time wins over updated_at when StringUtils.isNotEmpty accepts it;
            // otherwise updated_at or "" is kept.
            String statusUpdatedAt = jObo.optString("status_date_time", "");
            if (StringUtils.isNotEmpty(statusUpdatedAt)) {
                updatedAt = statusUpdatedAt;
            }

            String delivery_time = deliveryDateArry.getJSONObject(1).getString("value");

            String delivery_boy = jObo.optString("delivery_boy_name", "");

            String delivery_boy_phone = jObo.optString("delivery_boy_phone");

            String store_id = jObo.optString("store_id");

            String store_name = jObo.optString("store_name");

            String store_latitude = jObo.optString("store_latitude");
            String store_longitude = jObo.optString("store_longitude");

            String is_pickup = jObo.optString("is_pickup");
            String customer_group = jObo.optString("customer_group_id");

            String shippingCharges = jObo.optString("shipping_amount");
            // Required: a missing "type" key makes the whole order null.
            String type = jObo.getString("type");

            // ORDER_CANCELLED is the default. It also covers any status_key other than "" and "1"
            // to "6", for example "7".
            int orderStatus = AppConstants.ORDER_CANCELLED;
            switch (status_key) {
                case "": {
                    // Without a status key the status text decides
                    String statusStr = status.toLowerCase();

                    // Only used when status_key is empty. The text is lowercased first, so
                    // "Processing" matches "processing" and gives ORDER_IN_TRANSIT_PLACED. Text
                    // that matches none of the cases, such as "complete", keeps ORDER_CANCELLED.
                    switch (statusStr) {
                        case "pending":
                        case "processing":
                            orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                            break;
                        case "pending_payment":
                            orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
                            break;
                        case "canceled":
                            orderStatus = AppConstants.ORDER_CANCELLED;
                            break;
                    }
                    break;
                }
                // Keys are compared as exact strings, so "01" or " 1" match no case and keep the
                // default.
                case "1":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                    break;
                case "2":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PACKED;
                    break;
                case "3":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED;
                    break;
                case "4":
                    orderStatus = AppConstants.ORDER_DELIVERED;
                    break;
                case "5":
                    orderStatus = AppConstants.ORDER_PARTIALLY_DELIVERED;
                    break;
                case "6":
                    orderStatus = AppConstants.ORDER_FULLY_RETURNED;
                    break;
            }

            // The constructor receives the delivery date and time as orderDate and orderTime,
            // created_at as createAtTime, and an empty secondary order list. No secondary orders
            // are parsed from the JSON.
            OrderListModel orderRes = new OrderListModel(
                    order_id, increment_id, orderStatus, delivery_date, delivery_time, updatedAt, date_created, amountSaved,
                    grand_total, shipping_charges, cashback, base_total, isCashOnDelivery, new ArrayList<>(), is_pickup);
            orderRes.setDeliveryBoy(delivery_boy);
            orderRes.setDeliveryBoyPhone(delivery_boy_phone);
            orderRes.setOrderStatusStr(status);
            orderRes.setQueryType(type);
            orderRes.setStoreId(store_id);
            orderRes.setStoreName(store_name);
            orderRes.setStoreLatitude(store_latitude);
            orderRes.setStoreLongitude(store_longitude);
            orderRes.setCustomerGroup(customer_group);
            // setOrderDate and setCreateAtTime store the same values the constructor already set;
            // setCreateAt is the only call that fills createAt.
            orderRes.setOrderDate(delivery_date);
            orderRes.setCreateAt(date_created);
            orderRes.setCreateAtTime(date_created);
            orderRes.setSodexo_price(sodexo_price);
            orderRes.setNon_sodexo_price(non_sodexo_price);
            orderRes.setDisplay_status_text(display_status_text);

            return orderRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Private, so outside this class createAtTime is set only through the constructors.
     */
    private void setCreateAtTime(String date_created) {
        this.createAtTime = date_created;
    }

    /**
     * Private. customer_group comes only from customer_group_id in fillWith or from a parcel.
     */
    private void setCustomerGroup(String customer_group) {
        this.customer_group = customer_group;
    }

    public String getCustomerGroup() {
        return this.customer_group;
    }

    public void setQueryType(String type) {
        this.queryType = type;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderBillID() {
        return orderBillID;
    }

    public void setOrderBillID(String orderBillID) {
        this.orderBillID = orderBillID;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }


    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Writes the updatedAt field that getUpdatedAt returns.
     */
    public void setUpdateAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getOrderAmountSaved() {
        return orderAmountSaved;
    }

    public void setOrderAmountSaved(String orderAmountSaved) {
        this.orderAmountSaved = orderAmountSaved;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderDeliveryCharges() {
        return orderDeliveryCharges;
    }

    public void setOrderDeliveryCharges(String orderDeliveryCharges) {
        this.orderDeliveryCharges = orderDeliveryCharges;
    }

    public String getOrderCashback() {
        return orderCashback;
    }

    public void setOrderCashback(String orderCashback) {
        this.orderCashback = orderCashback;
    }

    public double getOrderBaseTotal() {
        return orderBaseTotal;
    }

    public void setOrderBaseTotal(double orderBaseTotal) {
        this.orderBaseTotal = orderBaseTotal;
    }

    public boolean isCashOnDelivery() {
        return isCashOnDelivery;
    }

    public void setCashOnDelivery(boolean cashOnDelivery) {
        isCashOnDelivery = cashOnDelivery;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setCreateAt(String date_created) {
        this.createAt = date_created;
    }

    public String getCreateAt() {
        return this.createAt;
    }
    public String getCreateAtTime() {
        return this.createAtTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written in a fixed order, and the Parcel constructor reads them back in
        // exactly this order.
        dest.writeString(this.orderID);
        dest.writeString(this.orderBillID);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderDate);
        dest.writeString(this.orderTime);
        dest.writeString(this.updatedAt);
        dest.writeString(this.orderAmountSaved);
        dest.writeString(this.orderAmount);
        dest.writeString(this.orderDeliveryCharges);
        dest.writeString(this.orderCashback);
        dest.writeDouble(this.orderBaseTotal);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.isCashOnDelivery ? (byte) 1 : (byte) 0);
        dest.writeString(this.deliveryBoy);
        dest.writeString(this.deliveryBoyPhone);
        dest.writeString(this.orderStatusStr);
        dest.writeString(this.queryType);
        dest.writeString(this.store_id);
        dest.writeString(this.store_name);
        dest.writeString(this.store_latitude);
        dest.writeString(this.store_longitude);
        dest.writeString(this.customer_group);
        dest.writeString(this.createAt);
        dest.writeString(this.createAtTime);
        dest.writeString(this.is_pickup);
        dest.writeByte(this.show_payment_link ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderNumber);
        // Writes the secondary orders as a typed list, which the Parcel constructor rebuilds with
        // SecondaryOrderBean.CREATOR.
        dest.writeTypedList(secondary_orders);
        dest.writeString(display_status_text);
        dest.writeString(this.payment_alert);
        dest.writeDouble(non_sodexo_price);
        dest.writeDouble(sodexo_price);
    }

    /**
     * Must read fields in the same order and with the same types as writeToParcel; any mismatch
     * shifts every later field.
     */
    protected OrderListModel(Parcel in) {
        this.orderID = in.readString();
        this.orderBillID = in.readString();
        this.orderStatus = in.readInt();
        this.orderDate = in.readString();
        this.orderTime = in.readString();
        this.updatedAt = in.readString();
        this.orderAmountSaved = in.readString();
        this.orderAmount = in.readString();
        this.orderDeliveryCharges = in.readString();
        this.orderCashback = in.readString();
        this.orderBaseTotal = in.readDouble();
        this.isCashOnDelivery = in.readByte() != 0;
        this.deliveryBoy = in.readString();
        this.deliveryBoyPhone = in.readString();
        this.orderStatusStr = in.readString();
        this.queryType = in.readString();
        this.store_id = in.readString();
        this.store_name = in.readString();
        this.store_latitude = in.readString();
        this.store_longitude = in.readString();
        this.customer_group = in.readString();
        this.createAt = in.readString();
        this.createAtTime = in.readString();
        this.is_pickup = in.readString();
        this.show_payment_link = in.readByte() != 0;
        this.orderNumber = in.readString();
        this.secondary_orders = in.createTypedArrayList(SecondaryOrderBean.CREATOR);
        this.display_status_text = in.readString();
        this.payment_alert = in.readString();
        this.non_sodexo_price = in.readDouble();
        this.sodexo_price = in.readDouble();
    }

    /**
     * Android uses this to rebuild models from a Parcel and to size arrays of them.
     */
    public static final Creator<OrderListModel> CREATOR = new Creator<OrderListModel>() {
        @Override
        public OrderListModel createFromParcel(Parcel source) {
            return new OrderListModel(source);
        }

        @Override
        public OrderListModel[] newArray(int size) {
            return new OrderListModel[size];
        }
    };

    /**
     * Rolling delivery orders have is_pickup "3"
     */
    public boolean isRollingDelivery() {
        // Calling equalsIgnoreCase on the literal returns false for a null is_pickup instead of
        // throwing.
        return "3".equalsIgnoreCase(is_pickup);
    }

    /**
     * Overload that sets the flag; the no-argument form below reads it.
     */
    public void showPaymentLink(boolean show_payment_link) {
        this.show_payment_link = show_payment_link;
    }

    public boolean showPaymentLink() {
        return show_payment_link;
    }
}
