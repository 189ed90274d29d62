/*
 * Backs the wallet screen's tab pager. Each addTabData call appends a tab title and maps it to its
 * transaction list, and getItem hands that list to a new RCBWalletFragment under
 * "wallet_transaction". Only the current page's fragment is resumed.
 */
package com.welririx.wallet.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.wallet.fragments.RCBWalletFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RCBFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> tabNames = new ArrayList<>();
    HashMap<String, ArrayList<WalletTransaction>> tabTransaction = new HashMap<>();

    public RCBFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("wallet_transaction", tabTransaction.get(tabNames.get(position)));
        RCBWalletFragment fragment = new RCBWalletFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position);
    }

    /**
     * The activity adds all tabs before setAdapter. getItemPosition is not overridden, so built
     * pages stay as they are after later changes.
     */
    public void addTabData(String tabName, ArrayList<WalletTransaction> transactions) {
        tabNames.add(tabName);
        tabTransaction.put(tabName, transactions);
    }
}
