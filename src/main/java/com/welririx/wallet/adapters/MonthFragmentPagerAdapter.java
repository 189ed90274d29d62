/*
 * Pages a list of named tabs, each shown by a new MonthWalletFragment that receives its
 * transactions as arguments under "wallet_transaction". Tab order follows the order of addTabData
 * calls, and the map finds each list by tab name.
 */
package com.welririx.wallet.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.wallet.fragments.MonthWalletFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MonthFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> tabNames = new ArrayList<>();
    HashMap<String, ArrayList<WalletTransaction>> tabTransaction = new HashMap<>();

    public MonthFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Adding a name twice appends a second tab but overwrites the map entry, so both tabs show the
     * later list.
     */
    public void addTabData(String tabName, ArrayList<WalletTransaction> transactions) {
        tabNames.add(tabName);
        tabTransaction.put(tabName, transactions);
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("wallet_transaction", tabTransaction.get(tabNames.get(position)));
        MonthWalletFragment fragment = new MonthWalletFragment();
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

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be rebuilt through getItem after notifyDataSetChanged.
        return POSITION_NONE;
    }

}
