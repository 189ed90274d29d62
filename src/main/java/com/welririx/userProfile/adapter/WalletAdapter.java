/*
 * Binds linked wallets into RecyclerView rows, each with the wallet name, an available-balance
 * note, an icon chosen by name and an unlink control. A tap on unlink passes the bind-time
 * position and the wallet at that index to onWalletClick of the listener given to the constructor.
 * The list is kept by reference.
 */
package com.welririx.userProfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.userProfile.listener.OncardClickListener;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    double payableAmount;
    private ViewHolder holder;
    private ArrayList<PaymentMode> paymentModes;
    private Context context;
    private List<Wallet> walletlist;
    private PaymentModeClickListener clickListener;
    private OncardClickListener oncardClickListener;

    public WalletAdapter(Context context, List<Wallet> walletlist, OncardClickListener onBtnClickListener) {
        this.context = context;
        this.walletlist = walletlist;
        this.oncardClickListener = onBtnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayouutRecord = LayoutInflater.from(context).inflate(R.layout.list_item_saved_wallet_layout, parent, false);
        holder = new ViewHolder(itemLayouutRecord);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder walletHolder = (ViewHolder) holder;

        walletHolder.tvWalletName.setText(walletlist.get(position).getWallet());

        // getWallet must not be null here, since equalsIgnoreCase is called on it. The one name
        // matched here, ignoring case, gets empty balance text; every other wallet shows its
        // balance in the note, so a balance printing as 250 yields "(Avl Bal ₹250)".
        if(walletlist.get(position).getWallet().equalsIgnoreCase("SIMPL")){
            walletHolder.tvWalletValue.setText("");
        }else {
            walletHolder.tvWalletValue.setText("(Avl Bal ₹"+walletlist.get(position).getCurrentBalance()+")");
        }


        // The listener captures the bind-time position and looks the wallet up in the list only
        // when tapped, so it reads whatever is at that index at that moment.
        walletHolder.tvUnlinkWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oncardClickListener.onWalletClick(position,walletlist.get(position));
            }
        });

        // The icon resource is looked up from the wallet name.
        walletHolder.ivCardIamge.setImageResource(JuspayUtility.getImageForMethod(walletlist.get(position).getWallet()));
    }

    @Override
    public int getItemCount() {
        return walletlist.size();
    }


    /**
     * Finds the name, balance, unlink and icon views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWalletValue, tvUnlinkWallet,tvWalletName;

        public ImageView ivCardIamge;

        public ViewHolder(View view) {
            super(view);
            findId();
        }

        private void findId() {

            ivCardIamge = itemView.findViewById(R.id.iv_card_iamge);
            tvWalletValue = itemView.findViewById(R.id.tv_wallet_value);
            tvWalletName = itemView.findViewById(R.id.tv_wallet_name);
            tvUnlinkWallet = itemView.findViewById(R.id.tv_unlink_wallet);
        }
    }
}
