package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.adapter.JuspayWalletAdapter;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.viewholder.WalletViewHolder;
import com.welririx.views.customviews.DividerItemDecorator;
import com.welririx.utils.AppConstants;

import java.util.ArrayList;

/**
 * Lists the wallet methods of the "wallet" payment mode. Picking a linked wallet finishes the
 * activity with it as "wallet"; an unlinked one opens the link fragment.
 */
public class JuspayWalletsFragment extends NewBaseFragment implements View.OnClickListener,
        WalletViewHolder.OnWalletCheckedChange {

    private final JuspayWalletAdapter walletAdapter = new JuspayWalletAdapter(this);
    private final ArrayList<PaymentMode> wallets = new ArrayList<>();
    private double payableAmount;

    public static Fragment newInstance(Bundle bundle) {
        JuspayWalletsFragment fragment = new JuspayWalletsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("wallets")) {
            wallets.addAll(bundle.getParcelableArrayList("wallets"));
            // AMOUNT is already the payable amount after any wallet balance use.
            payableAmount = bundle.getDouble("AMOUNT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_wallets, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_line_grey), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        walletAdapter.setWallet(wallets);
        walletAdapter.setAmount(payableAmount);
        recyclerView.setAdapter(walletAdapter);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null && v.getId() == R.id.text_close)
            getActivity().onBackPressed();
    }

    @Override
    public void onWalletSelect(int position, Wallet wallet, boolean checked) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("wallet", wallet);
        finishWith(bundle);
    }

    @Override
    public void onWalletSelect(int position, String wallet, boolean checked) {
        Bundle bundle = new Bundle();
        bundle.putString("wallet_name", wallet);
        finishWith(bundle);
    }

    @Override
    public void onWalletLink(PaymentMode paymentMode) {
        if (getActivity() instanceof NewBaseActivity) {
            NewBaseActivity activity = (NewBaseActivity) getActivity();
            Bundle args = new Bundle();
            args.putParcelable("payment_mode", paymentMode);
            activity.replaceFragment(activity.getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_LINK, args), true, false, "FRAGMENT_JUSPAY_WALLET_LINK");
        }
    }

    private void finishWith(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
