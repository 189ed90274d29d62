package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.BankAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.adapter.MyBankAccountAdapter;
import com.welririx.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the accounts the chosen bank holds for the user's number (turboUPI.myBankAccounts). The
 * tapped row's index returns as SELECTED_INDEX.
 */
public class TurboMyBankAccountsFragment extends NewBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(Bundle bundle) {
        TurboMyBankAccountsFragment fragment = new TurboMyBankAccountsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turbo_my_bank_accounts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        ArrayList<BankAccount> accounts = Constants.GlobalVariables.turboUPI.myBankAccounts;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyBankAccountAdapter(accounts != null ? accounts : new ArrayList<>(), (position, bankAccount) -> {
            if (getActivity() == null || position < 0)
                return;
            Intent intent = new Intent();
            intent.putExtra("SELECTED_INDEX", position);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }));
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null && v.getId() == R.id.text_close)
            getActivity().onBackPressed();
    }
}
