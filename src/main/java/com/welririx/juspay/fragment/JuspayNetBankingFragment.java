/*
 * Lists the banks from a net-banking PaymentMode argument and returns the code of the bank the
 * user picks. initArguments fills allBanks, seeds searchedBanks with every bank, and puts the
 * recommended ones into popularBank. initComponents hands searchedBanks to the all-banks adapter
 * and popularBank to the popular adapter. Typing in the search field rebuilds searchedBanks and
 * refreshes the all-banks list. A pick in either list goes through onBankSelect, which finishes
 * the activity with "bank_code".
 */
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.adapter.JuspayAllBankAdapter;
import com.welririx.juspay.adapter.JuspayPopularBankAdapter;
import com.welririx.juspay.listener.OnBankSelected;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.DividerItemDecorator;

import java.util.ArrayList;

public class JuspayNetBankingFragment extends NewBaseFragment implements View.OnClickListener{


    private EditText editBankName;

    private TextView textAllBanks;

    private RecyclerView recyclerPopularBank, recyclerAllBank;
    private JuspayPopularBankAdapter popularBankAdapter;
    private JuspayAllBankAdapter allBankAdapter;
    private ArrayList<PaymentMode> popularBank = new ArrayList<>();
    private String selectedBank, amount;
    /**
     * Amount due after the wallet balance is taken off, worked out in initArguments.
     */
    private double payableAmount;
    private View layoutPopularBank;
    private NestedScrollView nestedScroll;


    /**
     * The selection is pushed to both adapters so the two lists highlight the same bank. Only a
     * non-empty code ends the screen, with the code returned under "bank_code". A null or empty
     * code just updates the highlight.
     */
    private OnBankSelected onBankSelect = bankCode -> {
        selectedBank = bankCode;
        allBankAdapter.setSelectedBank(selectedBank);
        popularBankAdapter.setSelectedBank(selectedBank);

        if (StringUtils.isNotEmpty(selectedBank)){
            Bundle bundle = new Bundle();
            bundle.putString("bank_code",selectedBank);

            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    };

    private ArrayList<PaymentMode> allBanks = new ArrayList<>(), searchedBanks = new ArrayList<>();


    /**
     * Returns the current selection the same way onBankSelect does. A click with nothing selected
     * is ignored.
     */
    private View.OnClickListener onActionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isNotEmpty(selectedBank)) {
                Bundle bundle = new Bundle();
                bundle.putString("bank_code",selectedBank );
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }
    };


    private TextWatcher bankNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The list is cleared and refilled in place rather than reassigned, because this same
            // list object was given to the all-banks adapter in initComponents.
            searchedBanks.clear();
            nestedScroll.postInvalidate();

            // A blank or whitespace-only query restores the full list and shows the popular
            // section again.
            if (s.toString().trim().length()==0){
                searchedBanks.addAll(allBanks);

                layoutPopularBank.setVisibility(View.VISIBLE);
                textAllBanks.setText( "All Banks");
            }
            else {
                layoutPopularBank.setVisibility(View.GONE);
                for (PaymentMode bankModel : allBanks){
                    // Matching is a case-insensitive substring test on the trimmed query. For
                    // example, typing " BaN " matches any title containing "ban", such as "Bank".
                    if (bankModel.title.toLowerCase().contains(s.toString().trim().toLowerCase()))
                        searchedBanks.add(bankModel);
                }

                // The header says whether the filter found anything. The popular section stays
                // hidden while a query is active.
                if (StringUtils.isNotEmpty(searchedBanks))
                    textAllBanks.setText("Searching result");
                else
                    textAllBanks.setText("No bank found");
            }

            // The current selection is passed in so the highlight survives the refilter.
            allBankAdapter.refershDataBase(selectedBank);
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };


    public static Fragment newInstance(Bundle bundle) {
        JuspayNetBankingFragment fragment = new JuspayNetBankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();

    }

    private void initArguments(){

        Bundle bundle = getArguments();
        // With no arguments, every list stays empty and payableAmount stays 0.
        if (bundle != null) {
            PaymentMode netBanking = bundle.getParcelable("payment_mode");
            allBanks.clear();

            if (null != netBanking) {
                // A missing payment_mode leaves allBanks empty, so both lists show nothing.
                allBanks.addAll(netBanking.methods);
            }

            String amount = bundle.getString("AMOUNT");
            String payableAmount = bundle.getString("wallet_balance");
            boolean useWallet = bundle.getBoolean("use_wallet", true);

            // Example: AMOUNT "500" and wallet_balance "120" with use_wallet left at its default
            // of true give 500 - 120 = 380. With use_wallet false the result is 500.
            this.payableAmount = UtilityMethods.parseDouble(amount);
            if (useWallet) {
                this.payableAmount = this.payableAmount - UtilityMethods.parseDouble(payableAmount);
            }


            //prepare popular Bank list
            popularBank.clear();
            // searchedBanks starts with every bank so the full list shows before anything is
            // typed. popularBank keeps only the banks marked isRecommended.
            for (PaymentMode bankModel : allBanks){
                searchedBanks.add(bankModel);
                if (bankModel.isRecommended)
                    popularBank.add(bankModel);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_nb, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
    }

    private void initComponents(View view){

        // Close works like the back button.
        view.findViewById(R.id.text_close).setOnClickListener(this);

        //popular banks
        nestedScroll=view.findViewById(R.id.nested_scroll_view);
        recyclerPopularBank = view.findViewById(R.id.recycler_view_popular_bank);
        popularBankAdapter = new JuspayPopularBankAdapter(getContext(),popularBank,onBankSelect);
        recyclerPopularBank.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerPopularBank.setAdapter(popularBankAdapter);
        recyclerPopularBank.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_line_grey),0));

        //all banks
        layoutPopularBank = view.findViewById(R.id.layout_popular_bank);
        textAllBanks = view.findViewById(R.id.text_all_banks);
        editBankName = view.findViewById(R.id.edit_bank_name);
        // The watcher is registered here, while allBankAdapter is only created a few lines below.
        // Its handler uses that adapter, so it must not fire before initComponents has finished.
        editBankName.addTextChangedListener(bankNameWatcher);
        recyclerAllBank = view.findViewById(R.id.recycler_view_all_bank);
        allBankAdapter = new JuspayAllBankAdapter(getContext(),searchedBanks,onBankSelect);
        recyclerAllBank.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerAllBank.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_line_grey)));
        recyclerAllBank.setAdapter(allBankAdapter);

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null)
            return;

        switch (v.getId()){
            case R.id.text_close:
                getActivity().onBackPressed();
                break;
        }
    }
}
