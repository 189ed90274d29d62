/*
 * Lists the pay-later options passed under "paylaters" through a wallet adapter, with this
 * fragment as the adapter's change listener. Either select callback finishes the activity with an
 * OK result, carrying the Wallet object or just its name. The link callback instead swaps in the
 * wallet-link fragment when the host is a JuspayWalletListActivity. The amount due is AMOUNT minus
 * the wallet balance when use_wallet is set, and it is handed to the adapter.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.activity.JuspayWalletListActivity;
import com.welririx.juspay.adapter.JuspayWalletAdapter;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.viewholder.WalletViewHolder;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.DividerItemDecorator;

import java.util.ArrayList;

public class JuspayPaylatersFragment extends NewBaseFragment implements
        View.OnClickListener, WalletViewHolder.OnWalletCheckedChange{

    private Bundle bundle ;
    private double payableAmount;

    private RecyclerView recyclerView;
    /**
     * The adapter is built when the field is initialised, with this fragment as its callback
     * target, so it exists before any view is created.
     */
    private JuspayWalletAdapter walletAdapter = new JuspayWalletAdapter(this);
    private ArrayList<PaymentMode> wallets = new ArrayList<>();
    private Wallet selectedWallet;

    public static JuspayPaylatersFragment newInstance(Bundle bundle) {
        JuspayPaylatersFragment fragment = new JuspayPaylatersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reading arguments before super.onCreate works because newInstance already stored them
        // through setArguments.
        initArguments();
        super.onCreate(savedInstanceState);

    }

    private void initArguments(){

        bundle =getArguments();
        if(bundle != null){
            // Without a "paylaters" key the list stays empty and payableAmount stays 0.
            if(bundle.containsKey("paylaters")){
                wallets.clear();
                wallets.addAll(bundle.getParcelableArrayList("paylaters"));

                // AMOUNT is read here as a double, which is 0 if the key is absent, and the wallet
                // balance is parsed from a string. Example: 800 with a balance of "300" and
                // use_wallet true gives 500.
                double amount = bundle.getDouble("AMOUNT");
                String payableAmount = bundle.getString("wallet_balance");
                boolean useWallet = bundle.getBoolean("use_wallet", true);

                this.payableAmount = amount;
                if (useWallet)
                    this.payableAmount = amount - UtilityMethods.parseDouble(payableAmount);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_paylaters, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view){

        view.findViewById(R.id.text_close).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(),R.drawable.drawable_line_grey), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Data and amount go to the adapter before it is attached, so the first layout already has
        // them.
        walletAdapter.setWallet(wallets);
        walletAdapter.setAmount(payableAmount);
        recyclerView.setAdapter(walletAdapter);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;

        switch (v.getId()){
            case R.id.text_close:
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onWalletSelect(int index, Wallet wallet, boolean isChecked) {
        selectedWallet = wallet;
         Bundle bundle = new Bundle();
        bundle.putParcelable("wallet",wallet);

        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onWalletSelect(int index, String wallet_name, boolean isChecked) {
        selectedWallet = selectedWallet;
        Bundle bundle = new Bundle();
        bundle.putString("wallet_name", wallet_name);

        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onWalletLink(PaymentMode paymentMode) {


        // The link fragment opens only when the host is a JuspayWalletListActivity that is also a
        // NewBaseActivity. Otherwise the tap does nothing.
        if(getActivity() instanceof JuspayWalletListActivity) {
            if (getActivity() instanceof NewBaseActivity) {
                NewBaseActivity newBaseActivity = (NewBaseActivity) getActivity();
                Bundle args = new Bundle();
                // The tapped PaymentMode is passed to the link fragment under "payment_mode".
                args.putParcelable("payment_mode",paymentMode);
                newBaseActivity.replaceFragment(newBaseActivity.getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_LINK,args), false, false, "FRAGMENT_JUSPAY_WALLET_LINK");
            }

        }



    }


}
