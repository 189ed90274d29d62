/*
 * Shows the wallet transactions passed in the fragment arguments in a vertical RecyclerView backed
 * by MonthSummaryAdapter. The list is read in onCreate, so it is already in place when
 * onCreateView builds the adapter.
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
import com.welririx.wallet.adapters.MonthSummaryAdapter;

import java.util.ArrayList;

public class MonthWalletFragment extends Fragment {

    /**
     * The arguments holding the list must be set on the returned fragment before onCreate runs,
     * because initArgument reads them there.
     */
    public static MonthWalletFragment newInstance(int index) {
        return new MonthWalletFragment();
    }

    private ArrayList<WalletTransaction> walletTransactions;
    private MonthSummaryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgument();
    }


    private void initArgument()
    {
        // The arguments must be non-null at this point, and the key must match the one the caller
        // used when it put the list in.
        walletTransactions=getArguments().getParcelableArrayList("wallet_transaction");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_new_wallet, container, false);

        RecyclerView recyclerView= ((RecyclerView) v.findViewById(R.id.rv_transaction));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new MonthSummaryAdapter(walletTransactions);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return v;
    }
}
