/*
 * Loads the user's wallet transaction history over the network and derives refund, cashback and
 * bonus balances and per-month groups from it, then shows them above a month list. fetchWalletData
 * sends a GET request. onResponseReceived parses the JSON with Gson into
 * walletTransactionResponse, and onResponseLoaded reads that field. On success it rewrites bonus
 * credit dates, sorts the history newest first, keeps it in allTransactions, and calls
 * parseTransaction and then displayWalletInfo. The balance rows read walletResponse and the
 * presence flags that parseTransaction sets. Load failures open a dialog: Retry fetches again, and
 * its other choices finish the activity.
 */
package com.welririx.wallet.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.wallethistory.WalletHistoryResponse;
import com.welririx.models.wallethistory.WalletMonthlyTransaction;
import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.wallet.adapters.WalletMonthAdapter;
import com.welririx.wallet.model.WalletTransactionResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewWalletActivity extends NewBaseActivity implements View.OnClickListener, OnAlertDialogListener {

    private TextView textTotalPoint, textRefundPoint, textCashBackPoint, textBonusPoint;
    private WalletMonthAdapter monthAdapter;
    private View progressBarWallet, textTransactionMessage;
    /**
     * The sorted history, the same list object as walletTransactionResponse.history; it is handed
     * whole to the per-type detail screen.
     */
    private ArrayList<WalletTransaction> allTransactions;
    /**
     * Built locally by parseTransaction rather than read from the network; it holds the three
     * balances and the month groups.
     */
    private WalletHistoryResponse walletResponse;
    /**
     * Each flag is set once any transaction of that wallet type is seen. The flags gate the
     * balance row taps, so before a successful load those taps do nothing.
     */
    private boolean refundPresent, bonusPresent, cashbackPresent;
    /**
     * Last parsed response, or null when Gson threw; onResponseLoaded treats null as the generic
     * error case.
     */
    private WalletTransactionResponse walletTransactionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_wallet);
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        setTitle("");

        findViewById(R.id.layout_refund).setOnClickListener(this);
        findViewById(R.id.layout_cashback).setOnClickListener(this);
        findViewById(R.id.layout_bonus).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);


        textTotalPoint = findViewById(R.id.text_total_point);
        textRefundPoint = findViewById(R.id.text_refund_point);
        textCashBackPoint = findViewById(R.id.text_cashback_point);
        textBonusPoint = findViewById(R.id.text_bonus_point);
        progressBarWallet = findViewById(R.id.pb_wallet);
        textTransactionMessage = findViewById(R.id.text_transaction_message);

        // An AtomicBoolean serves as a mutable holder because the click lambda can only capture
        // effectively final locals.
        final AtomicBoolean boolExpand = new AtomicBoolean(false);
        final LinearLayout layoutExpand = findViewById(R.id.layout_expand);
        final ImageView imgExpand = findViewById(R.id.iv_expand);

        imgExpand.setOnClickListener(view -> {
            if (!boolExpand.get()) {
                // The arrow rotates to 270 when expanded and back to 90 when collapsed; only
                // expanding sends the analytics event.
                imgExpand.setRotation(270);
                boolExpand.set(true);
                layoutExpand.setVisibility(View.VISIBLE);
                sendFireBaseExpandEvent();
            } else {
                imgExpand.setRotation(90);
                boolExpand.set(false);
                layoutExpand.setVisibility(View.GONE);
            }
        });

        RecyclerView rvWalletList = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        monthAdapter = new WalletMonthAdapter(this);
        rvWalletList.setLayoutManager(manager);
        rvWalletList.setAdapter(monthAdapter);

        fetchWalletData();
    }

    /**
     * The event label carries the balances only after a successful load has built walletResponse.
     * Any exception is printed and swallowed, so a failed event cannot break the expand toggle.
     */
    void sendFireBaseExpandEvent() {
        try {
            FirebaseEventModel eventmodel = new FirebaseEventModel();
            eventmodel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
            eventmodel.setEventName("sq_wallet");
            eventmodel.setEventCategory("SQ Wallet");
            eventmodel.setEventAction("wallet_expand");
            if (walletResponse != null)
                eventmodel.setEventLabel("Refund : " + walletResponse.refund + ", Bonus : " + walletResponse.bonus + ", CashBack : " + walletResponse.cashBack);
            eventmodel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(NewWalletActivity.this, eventmodel, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchWalletData() {
        // The progress bar is hidden again on failure and on load, except when the activity is
        // already finishing.
        showProgressBar(true);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                showProgressBar(false);
                showErrorWalletAlert("There was an error loading your transaction history, please try after some time.");
            }

            @Override
            public void onResponseReceived(String response) {
                try {
                    walletTransactionResponse = new Gson().fromJson(response, WalletTransactionResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    walletTransactionResponse = null;
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                // No UI work is done once the activity is finishing.
                if (isFinishing())
                    return;

                showProgressBar(false);
                // Success needs flag 1 and a non-null history. Otherwise the server's Result text
                // is shown if it is non-empty, else a generic message; every path ends in the
                // retry dialog or the display.
                if (walletTransactionResponse != null && walletTransactionResponse.flag == 1 && walletTransactionResponse.history != null) {

                    // A bonus credit with a non-empty start date takes that start date as its
                    // transaction date, so it sorts and groups by month under when it started.
                    for (WalletTransaction transaction : walletTransactionResponse.history)
                        if ("bonus".equalsIgnoreCase(transaction.getWalletType()) && "credit".equalsIgnoreCase(transaction.getTransactionType()) && StringUtils.isNotEmpty(transaction.getStartDate()))
                            transaction.setTransactionDate(transaction.getStartDate());

                    // Dates sort newest first: when the left date is after the right one the
                    // comparator returns -1, which places it earlier. Equal dates return 0, and
                    // Collections.sort is stable, so their server order is kept.
                    Collections.sort(walletTransactionResponse.history, (transaction, t1) -> {
                        Date date = DateTimeUtils.getDate(transaction.getTransactionDate());
                        Date date1 = DateTimeUtils.getDate(t1.getTransactionDate());
                        return date.equals(date1) ? 0 : date.after(date1) ? -1 : 1;
                    });

                    allTransactions = walletTransactionResponse.history;
                    parseTransaction();
                    displayWalletInfo();
                } else if (walletTransactionResponse != null && StringUtils.isNotEmpty(walletTransactionResponse.Result)) {
                    showErrorWalletAlert(walletTransactionResponse.Result);
                } else {
                    showErrorWalletAlert("Some error occured");
                }
            }
        }, "https://api.shop.example/v2/users/credit", Request.Method.GET, null, false);
    }

    private void showProgressBar(boolean show) {
        if (show) {
            progressBarWallet.setVisibility(View.VISIBLE);
        } else {
            progressBarWallet.setVisibility(View.GONE);
        }
    }

    /**
     * The request code WALLET_RESPONSE routes the dialog's callbacks back to this activity. Retry
     * is the positive choice, and the dialog cannot be cancelled, so the user must pick a button.
     */
    private void showErrorWalletAlert(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", message);
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", RequestCodes.WALLET_RESPONSE);
        bundle.putString("welriRixAlertNegativeMessage", null);
        bundle.putString("welriRixAlertPositiveMessage", "Retry");
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, bundle, this);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle data) {
        // Dismissal is guarded so a dialog that is already gone is not dismissed again.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Declining the retry leaves the screen, since no wallet data is available to show.
        if (requestCode == RequestCodes.WALLET_RESPONSE)
            finish();
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle data) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Retry runs the whole load again, including the progress bar and a fresh parse.
        if (requestCode == RequestCodes.WALLET_RESPONSE)
            fetchWalletData();
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle data) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Closing the dialog any other way also leaves the screen, the same as the negative
        // choice.
        if (requestCode == RequestCodes.WALLET_RESPONSE)
            finish();
    }

    /**
     * Needs parseTransaction to have run first. Negative balances are clamped to 0 and written
     * back into walletResponse, so the detail screen also gets the clamped value. The total is
     * summed after clamping: refund −150 becomes 0, and with cashback 200 and bonus 50 the total
     * shows 250.
     */
    private void displayWalletInfo() {
        if (walletResponse.refund < 0)
            walletResponse.refund = 0;

        if (walletResponse.bonus < 0)
            walletResponse.bonus = 0;

        if (walletResponse.cashBack < 0)
            walletResponse.cashBack = 0;

        double totalWalletPoint = walletResponse.refund + walletResponse.cashBack + walletResponse.bonus;
        textTotalPoint.setText(UtilityMethods.noDecimalRupees(totalWalletPoint));
        textRefundPoint.setText(UtilityMethods.noDecimalRupees(walletResponse.refund));
        textCashBackPoint.setText(UtilityMethods.noDecimalRupees(walletResponse.cashBack));
        textBonusPoint.setText(UtilityMethods.noDecimalRupees(walletResponse.bonus));

        monthAdapter.setData(walletResponse.monthlyTransactions);
        monthAdapter.notifyDataSetChanged();

        // An empty month list shows the no-transactions message instead.
        if (StringUtils.isNotEmpty(walletResponse.monthlyTransactions))
            textTransactionMessage.setVisibility(View.GONE);
        else
            textTransactionMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds walletResponse and resets the flags on every call, so a retry starts from zero. A
     * credit raises its type's balance only for refund, cashback or bonus, but every credit counts
     * toward the month's credited total and credit list. Refund debits are always spent. Cashback
     * and bonus debits with status expired go to the expired total and list, and other debits of
     * those types count as spent. Both kinds of debit lower the balance, and every transaction
     * joins its month's full list.
     */
    private void parseTransaction() {
        walletResponse = new WalletHistoryResponse();
        walletResponse.monthlyTransactions = new ArrayList<>();
        refundPresent = false;
        cashbackPresent = false;
        bonusPresent = false;

        for (WalletTransaction wallettransaction : allTransactions) {
            // The history is already sorted newest first, so month buckets are created in
            // newest-first order and the adapter shows the latest month at the top.
            WalletMonthlyTransaction monthlyTransaction = getMonthlyTransaction(wallettransaction.getTransactionDate());
            if ("credit".equalsIgnoreCase(wallettransaction.getTransactionType())) {
                if ("refund".equalsIgnoreCase(wallettransaction.getWalletType())) {
                    refundPresent = true;
                    walletResponse.refund += wallettransaction.getCreditAmount();
                } else if (wallettransaction.getWalletType().equalsIgnoreCase("cashback")) {
                    cashbackPresent = true;
                    walletResponse.cashBack += wallettransaction.getCreditAmount();
                } else if (wallettransaction.getWalletType().equalsIgnoreCase("bonus")) {
                    bonusPresent = true;
                    walletResponse.bonus += wallettransaction.getCreditAmount();
                }

                // For example, a 100 cashback credit raises cashBack by 100 and its month's
                // credited by 100.
                monthlyTransaction.credited += wallettransaction.getCreditAmount();
                monthlyTransaction.credit.add(wallettransaction);
            } else if (wallettransaction.getTransactionType().equalsIgnoreCase("debit")) {
                // The switch matches wallet types ignoring case, as the credits above do. A debit of
                // any other type changes no balance and goes to no spent or expired list.
                switch (wallettransaction.getWalletType().toLowerCase(Locale.ROOT)) {
                    case "refund":
                        refundPresent = true;
                        walletResponse.refund -= wallettransaction.getDebitAmount();
                        monthlyTransaction.debit.add(wallettransaction);
                        monthlyTransaction.spent += wallettransaction.getDebitAmount();
                        break;

                    case "cashback":
                        cashbackPresent = true;
                        // For example, a 30 cashback debit with status expired adds 30 to the
                        // month's expired and lowers cashBack by 30, without counting as spent.
                        if (wallettransaction.getTransactionStatus() != null && wallettransaction.getTransactionStatus().equalsIgnoreCase("expired")) {
                            monthlyTransaction.expired += wallettransaction.getDebitAmount();
                            monthlyTransaction.expire.add(wallettransaction);
                            walletResponse.cashBack -= wallettransaction.getDebitAmount();
                        } else {
                            walletResponse.cashBack -= wallettransaction.getDebitAmount();
                            monthlyTransaction.debit.add(wallettransaction);
                            monthlyTransaction.spent += wallettransaction.getDebitAmount();
                        }
                        break;

                    case "bonus":
                        bonusPresent = true;
                        if (wallettransaction.getTransactionStatus() != null && wallettransaction.getTransactionStatus().equalsIgnoreCase("expired")) {
                            monthlyTransaction.expired += wallettransaction.getDebitAmount();
                            monthlyTransaction.expire.add(wallettransaction);
                            walletResponse.bonus -= wallettransaction.getDebitAmount();
                        } else {
                            walletResponse.bonus -= wallettransaction.getDebitAmount();
                            monthlyTransaction.debit.add(wallettransaction);
                            monthlyTransaction.spent += wallettransaction.getDebitAmount();
                        }
                        break;

                }
            }
            monthlyTransaction.allTransactions.add(wallettransaction);
        }

    }

    /**
     * The month key is the date formatted as month name, an apostrophe and a two-digit year, since
     * '' is a literal quote in the pattern. Lookup is a linear case-insensitive scan. A new bucket
     * keeps the first date seen for that month, which under newest-first order is that month's
     * latest date. Its four lists start empty so parseTransaction can add without null checks.
     */
    private WalletMonthlyTransaction getMonthlyTransaction(String date) {
        String formattedDate = DateTimeUtils.formatDate(date, "MMMM''yy");
        WalletMonthlyTransaction monthlyTransaction = null;
        for (WalletMonthlyTransaction monthTransaction : walletResponse.monthlyTransactions)
            if (monthTransaction.formattedDate.equalsIgnoreCase(formattedDate)) {
                monthlyTransaction = monthTransaction;
                break;
            }

        if (monthlyTransaction == null) {
            monthlyTransaction = new WalletMonthlyTransaction();
            monthlyTransaction.allTransactions = new ArrayList<>();
            monthlyTransaction.credit = new ArrayList<>();
            monthlyTransaction.debit = new ArrayList<>();
            monthlyTransaction.expire = new ArrayList<>();
            monthlyTransaction.formattedDate = formattedDate;
            monthlyTransaction.dateString = date;
            walletResponse.monthlyTransactions.add(monthlyTransaction);
        }

        return monthlyTransaction;
    }

    /**
     * Each balance row opens WalletRCBPointsActivity with the full sorted list, the wallet type
     * and that type's clamped balance. It does so only when that type appeared and the history is
     * non-empty. The back row defers to onBackPressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_refund:
                if (refundPresent && walletTransactionResponse != null && StringUtils.isNotEmpty(walletTransactionResponse.history)) {
                    Bundle bundle = new Bundle();
                    // The whole list goes with a wallet_type key; any filtering by type is left to
                    // the receiving screen.
                    bundle.putParcelableArrayList("wallet_transaction", allTransactions);
                    bundle.putString("wallet_type", "refund");
                    bundle.putDouble("wallet_balance", walletResponse.refund);
                    Intent intentTransaction = new Intent(this, WalletRCBPointsActivity.class);
                    intentTransaction.putExtras(bundle);
                    startActivity(intentTransaction);
                }
                break;


            case R.id.layout_cashback:
                if (cashbackPresent && walletTransactionResponse != null && StringUtils.isNotEmpty(walletTransactionResponse.history)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("wallet_transaction", allTransactions);
                    bundle.putString("wallet_type", "cashback");
                    bundle.putDouble("wallet_balance", walletResponse.cashBack);
                    Intent intentTransaction = new Intent(this, WalletRCBPointsActivity.class);
                    intentTransaction.putExtras(bundle);
                    startActivity(intentTransaction);
                }

                break;


            case R.id.layout_bonus:
                if (bonusPresent && walletTransactionResponse != null && StringUtils.isNotEmpty(walletTransactionResponse.history)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("wallet_transaction", allTransactions);
                    bundle.putString("wallet_type", "bonus");
                    bundle.putDouble("wallet_balance", walletResponse.bonus);
                    Intent intentTransaction = new Intent(this, WalletRCBPointsActivity.class);
                    intentTransaction.putExtras(bundle);
                    startActivity(intentTransaction);
                }

                break;

            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }
}
