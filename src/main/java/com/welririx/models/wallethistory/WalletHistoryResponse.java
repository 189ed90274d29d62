/*
 * Wallet summary with bonus, cashback and refund totals, plus transactions grouped by month.
 */
package com.welririx.models.wallethistory;

import java.util.ArrayList;

public class WalletHistoryResponse {

    public double bonus;
    public double cashBack;
    public double refund;
    public ArrayList<WalletMonthlyTransaction> monthlyTransactions;
}
