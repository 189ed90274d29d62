/*
 * Drawer sub-page for store features, with a back label and four rows: locator, offers, voucher
 * and vault. Back goes to the host's OnFragmentItemClickListener with HOME_PAGE_BACK. Each row
 * calls the matching onStorePage method on NewMainActivity with "Hamburger Menu" as the source
 * tag. The back listener is wired in onCreateView and the rows in onViewCreated.
 */
package com.welririx.views.fragments.navigation.newsolar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.utils.AppConstants.RequestCodes;

public class NavigationDrawerStorePageFragment extends Fragment implements View.OnClickListener {
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private TextView textViewNavigationBack;

    public NavigationDrawerStorePageFragment() {
        // Required empty public constructor
    }

    public static NavigationDrawerStorePageFragment newInstance(Bundle args) {
        NavigationDrawerStorePageFragment fragment = new NavigationDrawerStorePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Captured only when the host implements it; the back click checks for null.
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer_store_page, container, false);
        textViewNavigationBack = view.findViewById(R.id.tv_nav_cat_back);
        textViewNavigationBack.setOnClickListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    /**
     * Each of the four row ids must exist in the store page layout, since the click listener is
     * set on findViewById's result directly.
     */
    private void initView(View view){
        view.findViewById(R.id.layout_store_locator).setOnClickListener(this);
        view.findViewById(R.id.layout_store_offers).setOnClickListener(this);
        view.findViewById(R.id.layout_store_voucher).setOnClickListener(this);
        view.findViewById(R.id.layout_store_vault).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row cases cast the host to NewMainActivity, so this page assumes that activity hosts
        // it; only the back case goes through the listener interface.
        switch (v.getId()){
            case R.id.tv_nav_cat_back:
                // Sends a null view, position -1 and a null bundle, matching the back handling on
                // the other drawer pages.
                if (onFragmentItemClickListener != null) {
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.HOME_PAGE_BACK, null, -1, null);
                }
                break;
            case R.id.layout_store_locator:
                ((NewMainActivity) getActivity()).onStorePageLocator("Hamburger Menu");
                break;
            case R.id.layout_store_offers:
                ((NewMainActivity) getActivity()).onStorePageOffer("Hamburger Menu");
                break;
            case R.id.layout_store_voucher:
                ((NewMainActivity) getActivity()).onStorePageVoucher("Hamburger Menu");
                break;
            case R.id.layout_store_vault:
                ((NewMainActivity) getActivity()).onStorePageVault("Hamburger Menu");
                break;
        }
    }
}
