package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.AllBanks;
import com.razorpay.upi.Bank;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.adapter.TurboUPIAllBankAdapter;
import com.welririx.juspay.adapter.TurboUPIPopularBankAdapter;
import com.welririx.juspay.listener.OnUPIBankSelected;
import com.welririx.utils.Constants;

import java.util.ArrayList;

/**
 * Bank picker for UPI Turbo onboarding: the popular banks above a searchable list of all banks,
 * both from turboUPI.allBanks. The chosen bank's id returns as "bank_code".
 */
public class TurboUPIBankingFragment extends NewBaseFragment implements View.OnClickListener {

    private final ArrayList<Bank> popularBanks = new ArrayList<>();
    private final ArrayList<Bank> allBanks = new ArrayList<>();
    private final ArrayList<Bank> searchedBanks = new ArrayList<>();
    private TurboUPIAllBankAdapter allBankAdapter;
    private View layoutPopularBank;
    private TextView textAllBanks;

    private final OnUPIBankSelected onBankSelected = bank -> {
        if (bank == null || getActivity() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("bank_code", bank.getId());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    };

    private final TextWatcher bankNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String query = s.toString().trim().toLowerCase();
            searchedBanks.clear();
            if (query.length() == 0) {
                searchedBanks.addAll(allBanks);
                layoutPopularBank.setVisibility(View.VISIBLE);
                textAllBanks.setText("All Banks");
            } else {
                layoutPopularBank.setVisibility(View.GONE);
                for (Bank bank : allBanks) {
                    if (bank.getName() != null && bank.getName().toLowerCase().contains(query))
                        searchedBanks.add(bank);
                }
                textAllBanks.setText(searchedBanks.isEmpty() ? "No bank found" : "Searching result");
            }
            allBankAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    public static Fragment newInstance(Bundle bundle) {
        TurboUPIBankingFragment fragment = new TurboUPIBankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllBanks banks = Constants.GlobalVariables.turboUPI.allBanks;
        if (banks != null) {
            if (banks.getPopularBanks() != null)
                popularBanks.addAll(banks.getPopularBanks());
            if (banks.getBanks() != null)
                allBanks.addAll(banks.getBanks());
        }
        searchedBanks.addAll(allBanks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turbo_upi_banking, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        layoutPopularBank = view.findViewById(R.id.layout_popular_bank);
        layoutPopularBank.setVisibility(popularBanks.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView recyclerPopular = view.findViewById(R.id.recycler_view_popular_bank);
        recyclerPopular.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerPopular.setAdapter(new TurboUPIPopularBankAdapter(getContext(), popularBanks, onBankSelected));

        textAllBanks = view.findViewById(R.id.text_all_banks);
        ((EditText) view.findViewById(R.id.edit_bank_name)).addTextChangedListener(bankNameWatcher);
        RecyclerView recyclerAll = view.findViewById(R.id.recycler_view_all_bank);
        recyclerAll.setLayoutManager(new LinearLayoutManager(getContext()));
        allBankAdapter = new TurboUPIAllBankAdapter(getContext(), searchedBanks, onBankSelected);
        recyclerAll.setAdapter(allBankAdapter);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null && v.getId() == R.id.text_close)
            getActivity().onBackPressed();
    }
}
