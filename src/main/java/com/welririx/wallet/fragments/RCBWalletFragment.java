/*
 * Displays wallet transactions grouped by month. initArguments reads the list from the arguments
 * and builds a flat list in which a synthetic header item comes before each run of transactions
 * from a new month. onViewCreated then hands that flat list to RCBAdapter. The fragment lifecycle
 * calls onCreateView before onViewCreated, so the list is built before the adapter receives it.
 */
package com.welririx.wallet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.utils.DateTimeUtils;
import com.welririx.wallet.adapters.RCBAdapter;

import java.util.ArrayList;

public class RCBWalletFragment extends Fragment
{
    private ArrayList<WalletTransaction> walletTransactions;
    private RCBAdapter adapter;

    /**
     * Holds the header items and the real transactions in display order. This same list object is
     * passed to the adapter.
     */
    private ArrayList<WalletTransaction> allWalletTransactions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        initArguments();
        return inflater.inflate(R.layout.fragment_rcb_wallet, container, false);
    }

    private void initArguments()
    {
        // Cleared because onCreateView runs again whenever the view is recreated, and without
        // clearing, every header and item would be added a second time.
        allWalletTransactions.clear();
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            walletTransactions = arguments.getParcelableArrayList("wallet_transaction");
            // Starting from an empty string gives the first transaction a header, as long as its
            // formatted month is not empty.
            String oldMonth = "";
            // Insert a month header item before each new month
            for (WalletTransaction transaction : walletTransactions)
            {
                // A header is added only when the month differs from the previous item's month,
                // compared without regard to case. The input should therefore be in date order:
                // months A, A, B, A produce the headers A, B, A.
                String newMonth = DateTimeUtils.formatDate(transaction.getTransactionDate(), "MMM''yy");
                if (!oldMonth.equalsIgnoreCase(newMonth))
                {
                    // The header is a new WalletTransaction that carries only the header flag and
                    // its text.
                    WalletTransaction tranHeader = new WalletTransaction();
                    tranHeader.setHeader(true);
                    tranHeader.setHeaderText(newMonth);

                    allWalletTransactions.add(tranHeader);
                    oldMonth = newMonth;
                }
                allWalletTransactions.add(transaction);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new RCBAdapter(allWalletTransactions);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
