/*
 * Lists wallet payment modes through WalletViewHolder. Each holder gets the mode, whether its
 * method equals selectedMethod ignoring case, and the amount set through setAmount. The listener
 * given to the constructor is handed to every holder that is created. setWallet replaces the list
 * without notifying, so the caller must trigger a refresh afterwards for the rows to change.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.viewholder.WalletViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JuspayWalletAdapter extends RecyclerView.Adapter<WalletViewHolder> {
  String selectedMethod = "";
  private List<PaymentMode> paymentModes = new ArrayList<>();
  private WalletViewHolder.OnWalletCheckedChange walletSelectListener;
  private double amount;

  public JuspayWalletAdapter(WalletViewHolder.OnWalletCheckedChange walletSelectListener) {
    this.walletSelectListener = walletSelectListener;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public void setWallet(List<PaymentMode> methods) {
    paymentModes = methods;
  }

  @NonNull
  @Override
  public WalletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new WalletViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_mode_wallet, parent, false), walletSelectListener);
  }

  @Override
  public void onBindViewHolder(@NonNull WalletViewHolder holder, int position) {
    PaymentMode mode = paymentModes.get(position);
    // The amount is passed through unchanged, so holders get the value last set, which is zero
    // before any setAmount call.
    holder.bindData(mode, selectedMethod.equalsIgnoreCase(mode.method), amount);
  }

  @Override
  public int getItemCount() {
    return paymentModes.size();
  }

}
