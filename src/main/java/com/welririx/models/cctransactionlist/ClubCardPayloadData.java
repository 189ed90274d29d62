/*
 * Holds one month of a card's points activity: the points burnt, earned and lapsed and the
 * shopping amount as float totals, plus three lists of CCPointsData line items. Gson fills the
 * mapped fields. Callers set totalNumberOfPurchases and transactionType afterwards, and the three
 * lists have setters so callers can replace them after parsing.
 */
package com.welririx.models.cctransactionlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubCardPayloadData {
    @SerializedName("month")
    private String month;
    /**
     * The key ends in invoices, plural, while the per-item key in CCPointsData is
     * points_burnt_for_invoice; each class must match its own spelling.
     */
    @SerializedName("points_burnt_for_invoices")
    private float pointsBurntForMonth;
    @SerializedName("Points_earned_for_the_month")
    private float pointsEarnedForMonth;
    @SerializedName("points_lapsed_for_the_month")
    private float pointsLapsedForMonth;
    /**
     * Mapped from shopping_amount as a float, while CCPointsData reads the same key as a String.
     */
    @SerializedName("shopping_amount")
    private float shoppingAmountForMonth;
    @SerializedName("pointsCreditedData")
    private List<CCPointsData> pointsCreditedDataList;
    @SerializedName("pointsLapsedData")
    private List<CCPointsData> pointsLapsedDataList;
    @SerializedName("pointsConsumedData")
    private List<CCPointsData> pointsConsumedDataList;
    /**
     * Has no SerializedName, so Gson fills it only from a key named exactly
     * totalNumberOfPurchases. Otherwise it is 0 until setTotalNumberOfPurchases is called, and
     * transactionType below behaves the same way.
     */
    private int totalNumberOfPurchases;
    private int transactionType;

    public float getPointsEarnedForMonth() {
        return pointsEarnedForMonth;
    }

    public float getPointsLapsedForMonth() {
        return pointsLapsedForMonth;
    }

    public float getPointsBurntForMonth() {
        return pointsBurntForMonth;
    }

    public float getShoppingAmountForMonth() {
        return shoppingAmountForMonth;
    }

    public List<CCPointsData> getPointsCreditedDataList() {
        return pointsCreditedDataList;
    }

    public List<CCPointsData> getPointsLapsedDataList() {
        return pointsLapsedDataList;
    }

    public String getMonth() {
        return month;
    }

    public List<CCPointsData> getPointsConsumedDataList() {
        return pointsConsumedDataList;
    }

    public int getTotalNumberOfPurchases() {
        return totalNumberOfPurchases;
    }

    public void setTotalNumberOfPurchases(int totalNumberOfPurchases) {
        this.totalNumberOfPurchases = totalNumberOfPurchases;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setPointsCreditedDataList(List<CCPointsData> pointsCreditedDataList) {
        this.pointsCreditedDataList = pointsCreditedDataList;
    }

    public void setPointsLapsedDataList(List<CCPointsData> pointsLapsedDataList) {
        this.pointsLapsedDataList = pointsLapsedDataList;
    }

    public void setPointsConsumedDataList(List<CCPointsData> pointsConsumedDataList) {
        this.pointsConsumedDataList = pointsConsumedDataList;
    }
}
