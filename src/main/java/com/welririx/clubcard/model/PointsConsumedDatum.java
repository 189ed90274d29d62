/*
 * Describes one row of club card purchase history: month or date, store, shopping dates, invoices,
 * amount, card number, and points burnt, earned and lapsed, all kept as the raw strings Gson reads
 * from JSON. Two fields accept alternate JSON keys, so responses of different shapes fill the same
 * object. Parcelling writes nine of the strings and reads them back in the same fixed order, so
 * any change to one side must also be made to the other.
 */
package com.welririx.clubcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsConsumedDatum implements Parcelable {

    /**
     * Gson fills this from either the month key or the date key; when serialized it is written
     * under month.
     */
    @SerializedName(value = "month", alternate = {"date"})
    @Expose
    private String month;
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("shopping_dates")
    @Expose
    private String shoppingDates;
    @SerializedName("invoices")
    @Expose
    private String invoices;
    /**
     * Amounts and points are strings, not numbers, and nothing here parses or checks them, so a
     * missing key leaves null rather than zero.
     */
    @SerializedName("shopping_amount")
    @Expose
    private String shoppingAmount;
    @SerializedName("loyaltyCardNo")
    @Expose
    private String loyaltyCardNo;
    @SerializedName("points_burnt_for_invoice")
    @Expose
    private String pointsBurntForInvoice;
    @SerializedName("points_earned_for_the_month")
    @Expose
    private String pointsEarnedForTheMonth;
    @SerializedName("points_lapsed_for_the_month")
    @Expose
    private String pointsLapsedForTheMonth;
    /**
     * Filled from total_number_of_purchases or order_count, while serialization uses the first
     * name. The value stays a string, so a caller must parse it before counting.
     */
    @SerializedName(value = "total_number_of_purchases", alternate = {"order_count"})
    @Expose
    private String totalNumberOfPurchases;

    public String getTotalNumberOfPurchases() {
        return totalNumberOfPurchases;
    }

    public void setTotalNumberOfPurchases(String totalNumberOfPurchases) {
        this.totalNumberOfPurchases = totalNumberOfPurchases;
    }

    public String getPointsEarnedForTheMonth() {
        return pointsEarnedForTheMonth;
    }

    public void setPointsEarnedForTheMonth(String pointsEarnedForTheMonth) {
        this.pointsEarnedForTheMonth = pointsEarnedForTheMonth;
    }

    public String getPointsLapsedForTheMonth() {
        return pointsLapsedForTheMonth;
    }

    public void setPointsLapsedForTheMonth(String pointsLapsedForTheMonth) {
        this.pointsLapsedForTheMonth = pointsLapsedForTheMonth;
    }


    /**
     * Reads the nine strings in writeToParcel's order: month, store, shopping dates, invoices,
     * amount, card number, points burnt, earned and lapsed. A new field must go at the same
     * position in both methods, or every later value lands in the wrong field.
     */
    protected PointsConsumedDatum(Parcel in) {
        month = in.readString();
        store = in.readString();
        shoppingDates = in.readString();
        invoices = in.readString();
        shoppingAmount = in.readString();
        loyaltyCardNo = in.readString();
        pointsBurntForInvoice = in.readString();
        pointsEarnedForTheMonth = in.readString();
        pointsLapsedForTheMonth = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so absent JSON values come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(month);
        dest.writeString(store);
        dest.writeString(shoppingDates);
        dest.writeString(invoices);
        dest.writeString(shoppingAmount);
        dest.writeString(loyaltyCardNo);
        dest.writeString(pointsBurntForInvoice);
        dest.writeString(pointsEarnedForTheMonth);
        dest.writeString(pointsLapsedForTheMonth);
    }

    public static final Creator<PointsConsumedDatum> CREATOR = new Creator<PointsConsumedDatum>() {
        @Override
        public PointsConsumedDatum createFromParcel(Parcel in) {
            return new PointsConsumedDatum(in);
        }

        @Override
        public PointsConsumedDatum[] newArray(int size) {
            return new PointsConsumedDatum[size];
        }
    };

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getShoppingDates() {
        return shoppingDates;
    }

    public void setShoppingDates(String shoppingDates) {
        this.shoppingDates = shoppingDates;
    }

    public String getInvoices() {
        return invoices;
    }

    public void setInvoices(String invoices) {
        this.invoices = invoices;
    }

    public String getShoppingAmount() {
        return shoppingAmount;
    }

    public void setShoppingAmount(String shoppingAmount) {
        this.shoppingAmount = shoppingAmount;
    }

    public String getLoyaltyCardNo() {
        return loyaltyCardNo;
    }

    public void setLoyaltyCardNo(String loyaltyCardNo) {
        this.loyaltyCardNo = loyaltyCardNo;
    }

    public String getPointsBurntForInvoice() {
        return pointsBurntForInvoice;
    }

    public void setPointsBurntForInvoice(String pointsBurntForInvoice) {
        this.pointsBurntForInvoice = pointsBurntForInvoice;
    }

}
