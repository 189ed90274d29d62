/*
 * Wraps a purchase-history response: the start and end dates of the history window as strings, and
 * the list of CCTransactionDetailModel entries that Gson reads from the purchaseHistory array.
 */
package com.welririx.models.cctransactiondetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCTransactionDetailPayload {

    @SerializedName("historyStartDate")
    private String historyStartDate;

    @SerializedName("historyEndDate")
    private String historyEndDate;

    @SerializedName("purchaseHistory")
    private List<CCTransactionDetailModel> detailModelList;

    public String getHistoryStartDate() {
        return historyStartDate;
    }

    public String getHistoryEndDate() {
        return historyEndDate;
    }

    public List<CCTransactionDetailModel> getDetailModelList() {
        return detailModelList;
    }
}
