/*
 * Shows linked UPI accounts for management, with bank name, logo and the account number prefixed
 * by "a/c ". It uses the same row layout as the account picker. A tap on a row calls onUPISelect,
 * and a tap on the reset-PIN text calls onResetUPIPin, each with the account last bound to that
 * holder. Unlike the picker, there is no enabled flag, so any tap is forwarded whenever a listener
 * is set.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.utils.ImageUtils;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;

import java.util.ArrayList;

public class TurboUPIManageAccountAdapter extends RecyclerView.Adapter<TurboUPIManageAccountAdapter.ViewHolder> {

  /**
   * The caller's list is kept as given, so the row count follows its current size.
   */
  private final ArrayList<UpiAccount> accounts;
  private TurboUPILinkedAccountView.TurboUpiListener turboUpiListener;

  public TurboUPIManageAccountAdapter(ArrayList<UpiAccount> upiAccounts) {
    accounts = upiAccounts;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.cell_turbo_upi_account, viewGroup, false));
  }

  @Override public void onBindViewHolder(
      @NonNull ViewHolder viewHolder, int i) {
    viewHolder.bindView(accounts.get(i));
  }

  @Override public int getItemCount() {
    return accounts.size();
  }

  /**
   * Can be set or replaced at any time, because the handlers read this field when tapped.
   */
  public void setClickListener(
      TurboUPILinkedAccountView.TurboUpiListener turboUpiListener) {
    this.turboUpiListener = turboUpiListener;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView textBankName;
    private final ImageView imageBank;
    private final TextView textBankAccNumber;
    private final TextView textResetUPIPin;

    /**
     * Replaced on each bind, so recycled holders report the account they now show.
     */
    private UpiAccount upiAccount;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);

      // Forwards the whole-row tap to onUPISelect.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (turboUpiListener != null)
            turboUpiListener.onUPISelect(upiAccount);
        }
      });

      textBankName = itemView.findViewById(R.id.text_bank_name);
      imageBank = itemView.findViewById(R.id.image_bank);
      textBankAccNumber = itemView.findViewById(R.id.text_bank_account_number);
      textResetUPIPin = itemView.findViewById(R.id.text_reset_upi_pin);

      // This view's own listener handles the reset-PIN tap, so such taps go to onResetUPIPin.
      textResetUPIPin.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (
              turboUpiListener != null)
            turboUpiListener.onResetUPIPin(upiAccount);
        }
      });
    }

    public void bindView(UpiAccount upiAccount) {
      this.upiAccount = upiAccount;

      textBankName.setText(upiAccount.getBankName());
      // Adds an "a/c " prefix to the account number.
      textBankAccNumber.setText("a/c " +upiAccount.getAccountNumber());
      ImageUtils.loadImage(imageBank.getContext(),imageBank,upiAccount.getBankLogoURL());
    }
  }
}
